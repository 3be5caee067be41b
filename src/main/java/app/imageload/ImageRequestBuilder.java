/*
 * Narrows the return type of inherited request-building calls, so a chain started on an
 * ImageRequestBuilder stays typed as one to its end. Every override forwards its arguments
 * unchanged to RequestBuilder and casts the result; none adds behaviour. ImageRequestManager.as
 * creates these builders. The casts hold only while the superclass returns this builder or a copy
 * of the same runtime class; anything else fails with ClassCastException at the call site.
 */
package app.imageload;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

import load.CacheKey;
import load.Option;
import load.Transformation;

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
{
    /**
     * Arguments pass straight to RequestBuilder; the names stand as declared, with the Glide
     * instance in requestManager and the owning RequestManager in treeNode. transcodeClass fixes
     * TranscodeType, for example Drawable.class for chains started by ImageRequestManager.load.
     */
    public ImageRequestBuilder(@NonNull Glide requestManager, @NonNull RequestManager treeNode, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context)
    {
        super(requestManager, treeNode, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> pEYcz(boolean isTransitionEnabled)
    {
        return (ImageRequestBuilder<TranscodeType>) super.pEYcz(isTransitionEnabled);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> priority(@NonNull Priority priority)
    {
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> ImageRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value)
    {
        return (ImageRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> OIP(@Nullable RequestListener<TranscodeType> requestListener)
    {
        return (ImageRequestBuilder<TranscodeType>) super.OIP(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> ZA(@NonNull Transformation<Bitmap> transformation)
    {
        return (ImageRequestBuilder<TranscodeType>) super.ZA(transformation);
    }

    /**
     * Width and height are forwarded as given, so handling of zero or negative sizes is left to
     * the superclass.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> override(int width, int height)
    {
        return (ImageRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> IL(boolean isModelCacheable)
    {
        return (ImageRequestBuilder<TranscodeType>) super.IL(isModelCacheable);
    }

    /**
     * The FloatRange annotation bounds sizeMultiplier to 0.0 through 1.0 for lint only; no value
     * check happens here.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> ZHu(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier)
    {
        return (ImageRequestBuilder<TranscodeType>) super.ZHu(sizeMultiplier);
    }

    /**
     * A String argument picks this overload over load(Object) at compile time, so both overloads
     * need the same cast to keep chains typed.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable String signatureId)
    {
        return (ImageRequestBuilder<TranscodeType>) super.load(signatureId);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> GXtkN()
    {
        return (ImageRequestBuilder<TranscodeType>) super.GXtkN();
    }

    /**
     * Takes any BaseRequestOptions, so both plain RequestOptions and ImageRequestOptions can be
     * merged through it.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options)
    {
        return (ImageRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> EXbb()
    {
        return (ImageRequestBuilder<TranscodeType>) super.EXbb();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy)
    {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone()
    {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass)
    {
        return (ImageRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    /**
     * Used for any model with no narrower overload, for example a StringKey instance.
     */
    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object o)
    {
        return (ImageRequestBuilder<TranscodeType>) super.load(o);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable File file)
    {
        return (ImageRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> signature(@NonNull CacheKey key)
    {
        return (ImageRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> Hc(@DrawableRes int drawableRes)
    {
        return (ImageRequestBuilder<TranscodeType>) super.Hc(drawableRes);
    }

    @Override
    @NonNull
    public ImageRequestBuilder<TranscodeType> Ers()
    {
        return (ImageRequestBuilder<TranscodeType>) super.Ers();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy)
    {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> TSBzz()
    {
        return (ImageRequestBuilder<TranscodeType>) super.TSBzz();
    }
}
