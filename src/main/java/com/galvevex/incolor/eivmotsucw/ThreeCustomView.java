/*
 * Three-cover card inflated from custom_item_view_three that draws one cover image. bind asks
 * ImageLoader for the small-image path keyed by the item id as text and passes it, with the
 * requested size, to CoverLoader.load. Unlike OneCustomView, it has no online branch and no ad
 * badge. Every constructor inflates the layout before initViews, so the lookups find the layout's
 * children.
 */
package com.galvevex.incolor.eivmotsucw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.util.CoverLoader;
import com.galvevex.incolor.manager.ImageLoader;

public class ThreeCustomView extends ConstraintLayout {

    private CustomImageView categoryView;

    public ThreeCustomView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_item_view_three, this, true);
        initViews(this, context, null);
    }

    public void bind(final SourceItemEntity item, boolean hideNew, Integer width, Integer height) {
        // Concatenating with "" turns the numeric id into the string key that getSmallImgPath
        // takes.
        String biTag = "" + item.getId();
        String smallImg = ImageLoader.getSmallImgPath(biTag);
        CoverLoader.load(categoryView, smallImg, width, height);
    }

    public void unbind() {
    }

    public ThreeCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.custom_item_view_three, this, true);
        initViews(this, context, attrs);
    }

    public ThreeCustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.custom_item_view_three, this, true);
        initViews(this, context, attrs);
    }

    private void initViews(ThreeCustomView threeCustomView, Context context, AttributeSet attrs) {

        ConstraintLayout containerView = findViewById(R.id.category_container);
        categoryView = findViewById(R.id.iv_category);
        CustomImageView completeView = findViewById(R.id.iv_complete);
    }
}
