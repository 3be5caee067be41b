/*
 * Makes typed request chains start as ImageRequestBuilder and keeps the stored default options as
 * ImageRequestOptions. The casts in load, asDrawable and asBitmap hold only if the builder the
 * superclass hands back was made by as, which always builds an ImageRequestBuilder.
 */
package app.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import lifecycle.LifecycleRegistrar;
import lifecycle.RequestManagerTreeNode;

public class ImageRequestManager extends RequestManager
{
     public ImageRequestManager(@NonNull Glide glide, @NonNull LifecycleRegistrar lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context)
    {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable String path) {
        return (ImageRequestBuilder<Drawable>) super.load(path);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.load(file);
    }

    @CheckResult
    @NonNull
    @Override
    public ImageRequestBuilder<Bitmap> asBitmap()
    {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    // Plain options are wrapped so the stored options are always ImageRequestOptions.
    @Override
    public void setRequestOptions(@NonNull RequestOptions options)
    {
        // Options already of the subclass are stored directly; any other RequestOptions are merged
        // into a fresh ImageRequestOptions via apply.
        if(options instanceof ImageRequestOptions)
            super.setRequestOptions(options);
        else
            super.setRequestOptions(new ImageRequestOptions().apply(options));
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass)
    {
        // Uses the glide and context fields inherited from RequestManager and passes this manager
        // as owner, so each builder made here is tied to it.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable Object model)
    {
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }
}
