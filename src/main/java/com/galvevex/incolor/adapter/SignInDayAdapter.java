/*
 * Shows sign-in days in a RecyclerView and reports a tapped day through a ResultCallback.
 * onCreateViewHolder inflates the row and attaches one click listener per holder, which looks up
 * the day by the holder's adapter position when the click happens. onBindViewHolder passes the day
 * and its position to bind, which sets the background, the two labels and the check mark.
 */
package com.galvevex.incolor.adapter;

import app.listeners.ResultCallback;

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
import com.galvevex.incolor.bean.bonus.SignInDay;

import java.util.ArrayList;

public class SignInDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A null list yields zero rows and makes clicks do nothing.
     */
    private ArrayList<SignInDay> items;
    private ResultCallback<SignInDay> listener;

    @Override
    public int getItemViewType(int position) {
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
                SignInDay signInDay = items.get(position);
                ((ItemViewHolder)holder).bind(signInDay,position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.qw2104307474, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at creation,
                // because a holder is reused for different rows. It can be -1 (no position) while
                // the list is changing, and the range check filters that out.
                int pos = viewHolder.getAdapterPosition();
                if (items != null && pos >= 0 && pos < items.size() && listener != null) {
                    listener.onResult(items.get(pos));
                }
            }
        });
        return viewHolder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View background;
        private final TextView topText;
        private final TextView bottomText;
        private final ImageView midIcon;
        private final View okIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.bg_cl);
            topText = itemView.findViewById(R.id.top_tv);
            bottomText = itemView.findViewById(R.id.bottom_tv);
            midIcon = itemView.findViewById(R.id.mid_iv);
            okIcon = itemView.findViewById(R.id.mid_ok_iv);
        }

        public void bind(SignInDay signInDay,int position) {
            // Only the row at position 0 gets the alternate background; every other row gets the
            // same default.
            if (position == 0) {
                background.setBackgroundResource(R.mipmap.qw01663429235);
            } else {
                background.setBackgroundResource(R.mipmap.qw01017729178);
            }
            topText.setText(TextFormatter.format(AppBaseApp.cur().getResources().getString(R.string.tuse_text_293), signInDay.getDay()));
            // The bottom label is formatted with the constant 1, not with a value from the day.
            bottomText.setText(TextFormatter.format(AppBaseApp.cur().getResources().getString(R.string.tuse_text_149), 1));
            // Both branches set visibility, so a recycled holder doesn't keep an earlier row's
            // check mark.
            if (signInDay.isSignState()) {
                okIcon.setVisibility(View.VISIBLE);
            } else {
                okIcon.setVisibility(View.GONE);
            }
        }
    }
}
