/*
 * Holds one list row and looks up its tv_text TextView once, so binding only sets the text.
 */
package com.galvevex.incolor.model;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.incolor.R;

public class MainViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public MainViewHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_text);
    }
}
