/*
 * Shows a list of views that already exist in a RecyclerView, wrapping each one in a new
 * RelativeLayout holder. getItemViewType returns the position, so each position has its own view
 * type and a holder is only reused for its own position.
 */
package com.jh.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdsLogger;

import java.util.ArrayList;
import java.util.List;

public class IconViewAdapter extends RecyclerView.Adapter<IconViewAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }

    private List<View> itemViews = new ArrayList<>();

    public IconViewAdapter(final List<View> itemViews) {
        // The list is kept by reference, so later changes to it show only after a notify call.
        this.itemViews = itemViews;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        return new ViewHolder(new RelativeLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        // A view can have only one parent, so it is detached from its current parent, which may be
        // an earlier holder, before it is added here.
        final View itemView = itemViews.get(position);
        ViewGroup parent = (ViewGroup) itemView.getParent();
        if (parent != null) {
            parent.removeView(itemView);
        }
        RelativeLayout view = (RelativeLayout) viewHolder.itemView;
        view.addView(itemView);
    }

    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return itemViews.size();
    }

    private void log(String msg) {
        AdsLogger.LogDByDebug("IconViewAdapter " + msg);
    }
}
