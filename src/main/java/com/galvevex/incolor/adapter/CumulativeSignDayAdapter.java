/*
 * Shows a read-only list of cumulative sign-in rewards in a RecyclerView, one row per SignInAward
 * from the list passed to the constructor. onCreateViewHolder inflates a single row layout, and
 * ItemViewHolder looks up its views once. onBindViewHolder hands the award at each position to
 * bind, which fills in the text, the icon and the signed-in styling. Rows have no click handling,
 * and no method here changes the list.
 */
package com.galvevex.incolor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.zalrador.TextFormatter;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.bonus.SignInAward;

import java.util.ArrayList;

/**
 * Adapter for cumulative sign-in rewards; rows are display only, with no click handling.
 */
public class CumulativeSignDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference as passed in, not copied; a null list yields zero rows.
     */
    private ArrayList<SignInAward> items;

    public CumulativeSignDayAdapter(ArrayList<SignInAward> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one constant view type is enough.
        return 1;
    }

    @Override
    public int getItemCount() {
        return items != null ?items.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            if (items != null && !items.isEmpty()) {
                SignInAward cumulativeSignDay = items.get(position);
                ((ItemViewHolder)holder).bind(cumulativeSignDay);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the main activity from AppBaseApp as context; attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.qw1487351489, parent, false);
        return new ItemViewHolder(view);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View background;
        private final TextView topText;
        private final TextView bottomText;
        private final ImageView icon;
        private final View okIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.bg_cl);
            topText = itemView.findViewById(R.id.top_tv);
            bottomText = itemView.findViewById(R.id.bottom_tv);
            icon = itemView.findViewById(R.id.mid_iv);
            okIcon = itemView.findViewById(R.id.mid_ok_iv);
        }

        public void bind(SignInAward cumulativeSignDay) {
            topText.setText(TextFormatter.format(AppBaseApp.cur().getResources().getString(R.string.tuse_text_152), cumulativeSignDay.getAccCount()));
            // Vip awards get their own icon and label string. Any other award type uses a
            // different label and picks between two icons: the first only when the accumulated
            // count is exactly 15, so 15 gets one icon and 7 or 30 get the other.
            if ("Vip".equals(cumulativeSignDay.getAwardType())) {
                icon.setImageResource(R.mipmap.qw0268662771);
                bottomText.setText(TextFormatter.format(AppBaseApp.cur().getResources().getString(R.string.tuse_text_151), cumulativeSignDay.getAwardCount()));
            } else {
                bottomText.setText(TextFormatter.format(AppBaseApp.cur().getResources().getString(R.string.tuse_text_322), cumulativeSignDay.getAwardCount()));
                if (cumulativeSignDay.getAccCount() == 15) {
                    icon.setImageResource(R.mipmap.qw01812940806);
                } else {
                    icon.setImageResource(R.mipmap.qw01813864327);
                }
            }
            // Both branches set the check mark, the background and both text colors, so a recycled
            // holder never keeps the previous row's signed or unsigned styling.
            if (cumulativeSignDay.isSignState()) {
                okIcon.setVisibility(View.VISIBLE);
                background.setBackgroundResource(R.drawable.qw0579650254);
                topText.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.tuse_color_33));
                bottomText.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.tuse_color_33));
            } else {
                okIcon.setVisibility(View.GONE);
                background.setBackgroundResource(R.drawable.qw481415888);
                topText.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.tuse_color_7));
                bottomText.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.tuse_color_7));
            }
        }
    }
}
