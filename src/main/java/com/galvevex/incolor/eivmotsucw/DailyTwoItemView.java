/*
 * Two-cover home item built on TwoItemView that adds today and daily badges. showDailyText
 * replaces the today badge with the daily badge carrying the given text.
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

public class DailyTwoItemView extends TwoItemView {

    private final ImageView todayImage;
    private final TextView todayText;
    private final ImageView dailyImage;
    private final TextView dailyText;

    public DailyTwoItemView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);

        // These are looked up after super() inflated home_item_view_two_daily. showDailyText
        // dereferences them without null checks, so the layout must define all four ids.
        todayImage = findViewById(R.id.iv_today);
        todayText = findViewById(R.id.tv_today);
        dailyImage = findViewById(R.id.iv_daily);
        dailyText = findViewById(R.id.tv_daily);
    }

    /**
     * Swaps the today badge for the daily badge showing text; hidden views keep their space.
     */
    public void showDailyText(String text) {
        todayImage.setVisibility(View.INVISIBLE);
        todayText.setVisibility(View.INVISIBLE);
        dailyImage.setVisibility(View.VISIBLE);
        dailyText.setVisibility(View.VISIBLE);
        dailyText.setText(text);
    }

    /**
     * TwoItemView's constructor calls this before subclass fields are assigned, so it must not
     * depend on instance state.
     */
    @Override
    protected int getInflateLayout() {
        return R.layout.home_item_view_two_daily;
    }
}
