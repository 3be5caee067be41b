/*
 * Home list item with a single cover that adds a today badge and a daily badge on top of
 * OneItemView's cover, ad, diamond and new-badge logic. The superclass constructor inflates the
 * layout chosen by getInflateLayout, so the lookups here run against that already-inflated tree.
 * showDailyText switches the item from the today badge to the daily one.
 */
package com.galvevex.incolor.eivmotsucw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.galvevex.incolor.R;

import org.jetbrains.annotations.NotNull;

public class DailyOneItemView extends OneItemView {

    private final View todayBg;
    private final ImageView todayImage;
    private final TextView todayText;
    private final ImageView dailyImage;
    private final TextView dailyText;

    public DailyOneItemView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);

        // These lookups must follow super(), which inflated the layout. The layout must define
        // every id here, because showDailyText uses these views without null checks.
        todayBg = findViewById(R.id.rl_today);
        todayImage = findViewById(R.id.iv_today);
        todayText = findViewById(R.id.tv_today);
        dailyImage = findViewById(R.id.iv_daily);
        dailyText = findViewById(R.id.tv_daily);
        LottieAnimationView lottie = findViewById(R.id.daily_today_lottie);
    }

    /**
     * Shows the daily badge with text and hides the today badge; INVISIBLE keeps the today views'
     * space in the layout.
     */
    public void showDailyText(String text) {
        customView.setVisibility(View.VISIBLE);
        todayBg.setVisibility(View.INVISIBLE);
        todayImage.setVisibility(View.INVISIBLE);
        todayText.setVisibility(View.INVISIBLE);
        dailyImage.setVisibility(View.VISIBLE);
        dailyText.setVisibility(View.VISIBLE);
        dailyText.setText(text);
    }

    /**
     * OneItemView's constructor calls this before this class's fields are assigned, so it must
     * only return a constant layout id.
     */
    @Override
    protected int getInflateLayout() {
        return R.layout.home_item_view_one_daily;
    }
}
