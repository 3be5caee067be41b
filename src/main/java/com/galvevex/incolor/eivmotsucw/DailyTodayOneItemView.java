/*
 * Variant of DailyOneItemView that changes only the inflated layout. Every lookup and behavior is
 * inherited, so this layout must supply all the ids that DailyOneItemView and OneItemView read.
 */
package com.galvevex.incolor.eivmotsucw;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvevex.incolor.R;

import org.jetbrains.annotations.NotNull;

public class DailyTodayOneItemView extends DailyOneItemView {

    public DailyTodayOneItemView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflateLayout() {
        return R.layout.home_item_view_one_daily_toady;
    }
}
