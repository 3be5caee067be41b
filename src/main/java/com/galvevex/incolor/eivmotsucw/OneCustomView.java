/*
 * Single-cover card inflated from custom_item_view_one that holds a cover image and an ad badge.
 * bind uses the file name of the item's small image to choose between a bundled cover and an
 * online one. It then shows the ad badge only while UnlockManager2 reports the item as locked.
 * Each constructor inflates the layout and then runs initViews, so the fields are set however the
 * view is created.
 */
package com.galvevex.incolor.eivmotsucw;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.manager.UnlockManager2;
import com.galvevex.incolor.util.CacheKeyUtil;
import com.galvevex.incolor.util.CoverLoader;
import com.galvevex.incolor.util.ImageConfig;
import com.galvevex.incolor.manager.ImageLoader;

public class OneCustomView extends ConstraintLayout {

    private CustomImageView categoryView;
    private ImageView adView;

    public OneCustomView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_item_view_one, this, true);
        initViews(this, context, null);
    }

    public void bind(final SourceItemEntity item, boolean hideNew, Integer width, Integer height) {
        String smallImg = ImageLoader.formatImagePath(item.getSmallImg());
        // The length check skips paths made only of slashes, because String.split drops trailing
        // empty strings and returns an empty array for them. An empty path loads no image at all.
        if (!TextUtils.isEmpty(smallImg) && smallImg.split("/").length > 0) {
            smallImg = smallImg.trim();
            String[] temp = smallImg.split("/");
            String fileName = temp[temp.length - 1];
            // bundled images are looked up by file name
            if (ImageConfig.covers.contains("," + fileName + ",")) {
                smallImg = CacheKeyUtil.getLocalPath(fileName);
                CoverLoader.load(categoryView, smallImg, width, height);
            } else {
                CoverLoader.loadOnline(categoryView, smallImg, width, height);
            }
        }

        // The ad badge depends only on the unlock state, which is looked up by the item id as text
        // together with its ad-unlock flag.
        boolean unlocked = UnlockManager2.getInstance().isUnlocked(String.valueOf(item.id), item.isAdsUnlock);
        if (unlocked) {
            adView.setVisibility(GONE);
        } else {
            adView.setVisibility(VISIBLE);
        }
    }

    @Override
    public Object getTag() {
        return super.getTag();
    }

    public void unbind() {
    }

    public OneCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.custom_item_view_one, this, true);
        initViews(this, context, attrs);
    }

    public OneCustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.custom_item_view_one, this, true);
        initViews(this, context, attrs);
    }

    /**
     * This must run after inflation, since it finds the cover and ad views in the inflated tree.
     */
    private void initViews(OneCustomView oneCustomView, Context context, AttributeSet attrs) {
        ConstraintLayout containerView = findViewById(R.id.category_container);
        categoryView = findViewById(R.id.iv_category);
        adView = findViewById(R.id.iv_ad);
    }
}
