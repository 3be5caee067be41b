package com.galvevex.incolor.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.incolor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a single line of text per item. texts starts as an empty list, so there are no rows until
 * it holds items.
 */
public class MainAdapter extends RecyclerView.Adapter<MainViewHolder>{

    private List<String> texts = new ArrayList<>();
    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.qw0470366100, viewGroup, false
        );
        return new MainViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The size of the list is the number of rows.
        return texts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder mainViewHolder, int i) {
        mainViewHolder.textView.setText(texts.get(i));
    }

}
