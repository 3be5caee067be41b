package com.galvevex.incolor.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.incolor.content.decor.FacebookFreshItem;

import java.util.ArrayList;

import app.listeners.ResultCallback;

/** The Facebook fresh list: one row per post, showing its name; a tap hands the post to the listener. */
public class FacebookFreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<FacebookFreshItem> items;
    private ResultCallback<FacebookFreshItem> resultListener;

    public FacebookFreshAdapter(ArrayList<FacebookFreshItem> items) {
        this.items = items;
    }

    public void setResultListener(ResultCallback<FacebookFreshItem> resultListener) {
        this.resultListener = resultListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FacebookFreshItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.getName());
        holder.itemView.setOnClickListener(v -> {
            if (resultListener != null) {
                resultListener.onResult(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
