/*
 * Three-cover home item that extends ThreeItemView with today and daily badge views taken from its
 * own layout. showDailyText hides all four badge views whatever text it is given.
 */
package com.galvevex.incolor.eivmotsucw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvevex.incolor.R;

import org.jetbrains.annotations.NotNull;

public class DailyThreeItemView extends ThreeItemView {

    private final ImageView todayImage;
    private final TextView todayText;
    private final ImageView dailyImage;
    private final TextView dailyText;

    public DailyThreeItemView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);


        // These run after super() has inflated home_item_view_three_daily, so the ids resolve
        // within that layout, and showDailyText uses them without null checks.
        todayImage = findViewById(R.id.iv_today);
        todayText = findViewById(R.id.tv_today);
        dailyImage = findViewById(R.id.iv_daily);
        dailyText = findViewById(R.id.tv_daily);
    }

    /**
     * text is ignored; every today and daily view is hidden, and the daily ones as GONE so they
     * take no space.
     */
    public void showDailyText(String text) {
        todayImage.setVisibility(View.INVISIBLE);
        todayText.setVisibility(View.INVISIBLE);
        dailyImage.setVisibility(View.GONE);
        dailyText.setVisibility(View.GONE);
    }

    /**
     * ThreeItemView's constructor invokes this before this subclass's fields exist, so it returns
     * only a constant layout id.
     */
    @Override
    protected int getInflateLayout() {
        return R.layout.home_item_view_three_daily;
    }
}
