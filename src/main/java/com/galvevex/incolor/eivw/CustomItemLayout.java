/*
 * A ConstraintLayout that inflates its own child layout and forwards bind calls to the
 * CustomItemView found in it, tagging that view with the item's id.
 */
package com.galvevex.incolor.eivw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvevex.incolor.R;
import com.galvevex.incolor.model.ItemEntity;

public class CustomItemLayout extends ConstraintLayout {

    private CustomItemView itemView;


    public CustomItemLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CustomItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        // attachToRoot true adds the inflated views directly under this layout, so the
        // findViewById on the next line can find the item view. Every constructor runs this before
        // bind can be used.
        LayoutInflater.from(context).inflate(R.layout.qw1163209945, this, true);
        itemView = findViewById(R.id.custom_item_view);
    }


    public void bind(ItemEntity item, Integer sectionNumber, Integer itemNumber) {
        itemView.bind(item, sectionNumber, itemNumber);
        // item must be non-null, because its id is read for the tag.
        itemView.setTag(item.getId());

    }

}
