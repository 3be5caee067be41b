/*
 * Subclass of RequestOptions whose overrides only forward to the superclass and cast the result
 * back, so option chains keep returning ImageRequestOptions. ImageRequestManager.setRequestOptions
 * creates one of these and applies plain options onto it. Each cast is sound only while the
 * superclass returns this object or a copy of the same runtime class; otherwise it throws
 * ClassCastException.
 */
package app.imageload;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import load.CacheKey;
import load.Option;
import load.Transformation;

public final class ImageRequestOptions extends RequestOptions
{
    @NonNull
    @Override
    @CheckResult
    public <Y> ImageRequestOptions set(@NonNull Option<Y> option, @NonNull Y value)
    {
        return (ImageRequestOptions) super.set(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy)
    {
        return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestOptions signature(@NonNull CacheKey key)
    {
        return (ImageRequestOptions) super.signature(key);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestOptions TSBzz()
    {
        return (ImageRequestOptions) super.TSBzz();
    }

    /**
     * ImageRequestManager.setRequestOptions calls this on a new instance to copy in plain
     * RequestOptions; the merge rules belong to the superclass.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> o)
    {
        return (ImageRequestOptions) super.apply(o);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestOptions decode(@NonNull Class<?> clazz)
    {
        return (ImageRequestOptions) super.decode(clazz);
    }

    @Override
    @CheckResult
    public ImageRequestOptions clone()
    {
        return (ImageRequestOptions) super.clone();
    }

    /**
     * Width and height go through unchecked; any rules for zero or negative values are the
     * superclass's.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageRequestOptions override(int width, int height)
    {
        return (ImageRequestOptions) super.override(width, height);
    }

    @NonNull
    @Override
    public ImageRequestOptions aoQVG()
    {
        return (ImageRequestOptions) super.aoQVG();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestOptions Hc(@DrawableRes int drawableRes)
    {
        return (ImageRequestOptions) super.Hc(drawableRes);
    }

    /**
     * The FloatRange annotation bounds val to 0.0 through 1.0 for lint only, with no runtime check
     * here.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageRequestOptions ZHu(@FloatRange(from = 0.0D, to = 1.0D) float val)
    {
        return (ImageRequestOptions) super.ZHu(val);
    }

    @SafeVarargs
    @NonNull
    @Override
    @CheckResult
    public final ImageRequestOptions cjH(@NonNull Transformation<Bitmap>... transformations)
    {
        return (ImageRequestOptions) super.cjH(transformations);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestOptions pEYcz(boolean flag)
    {
        return (ImageRequestOptions) super.pEYcz(flag);
    }

    /**
     * Takes a single transformation, unlike cjH which takes any number.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageRequestOptions ZA(@NonNull Transformation<Bitmap> transformation)
    {
        return (ImageRequestOptions) super.ZA(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy)
    {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestOptions EXbb()
    {
        return (ImageRequestOptions) super.EXbb();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestOptions q()
    {
        return (ImageRequestOptions) super.q();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestOptions priority(@NonNull Priority priority)
    {
        return (ImageRequestOptions) super.priority(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestOptions IL(boolean flag)
    {
        return (ImageRequestOptions) super.IL(flag);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestOptions GXtkN()
    {
        return (ImageRequestOptions) super.GXtkN();
    }

    @NonNull
    @Override
    public ImageRequestOptions Ers()
    {
        return (ImageRequestOptions) super.Ers();
    }
}
