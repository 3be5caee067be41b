/*
 * Shows a row of prop buttons, each with an icon, a selected state and a count label. Selection is
 * stored on the PropItem objects themselves. A tap changes the flags across the whole list,
 * reports positions 0 and 1 to the listener, then rebinds every row to show the new flags.
 */
package com.galvevex.incolor.etpadar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.zalrador.ClickGuard;

import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.PropItem;

import java.util.List;

public class PropAdapter extends RecyclerView.Adapter<PropAdapter.ColorPropPlateViewHolder> {
    /**
     * Kept as given; toggleSelection writes selection flags back into these same items.
     */
    private List<PropItem> items;
    private Context context;
    private PropSelectListener listener;

    public PropAdapter(Context context, List<PropItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ColorPropPlateViewHolder holder, @SuppressLint("RecyclerView")int position) {
        PropItem item = items.get(position);
        holder.imageButton.setImageResource(item.getImgId());
        holder.imageButton.setSelected(item.isSelected());
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // For VIP users, while ClickGuard is enabled, the label is made INVISIBLE rather than
        // GONE, so it keeps its layout space.
        if (ClickGuard.isVipUser() && ClickGuard.isEnabled()) {
            holder.textView.setVisibility(View.INVISIBLE);
        } else {
            holder.textView.setVisibility(View.VISIBLE);
            // A count of 0 is shown as "AD"; any other count is shown as its number, for example 3
            // as "3".
            if (item.getText() == 0) {
                holder.textView.setText("AD");
            } else {
                holder.textView.setText(String.valueOf(item.getText()));
            }
        }
        // A fresh click listener is set on each bind and keeps the position captured at that bind.
        // Taps do nothing until setListener has supplied a non-null listener.
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    toggleSelection(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ColorPropPlateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.qw01217602256, parent, false);
        return new ColorPropPlateViewHolder(view);
    }

    static class ColorPropPlateViewHolder extends RecyclerView.ViewHolder {
        private ImageButton imageButton;
        private TextView textView;

        public ColorPropPlateViewHolder(@NonNull View itemView) {
            super(itemView);
            imageButton = (ImageButton) itemView.findViewById(R.id.ib_color_in_remind);
            textView = (TextView) itemView.findViewById(R.id.tv_below_ib_remind);
        }
    }

    public void setListener(PropSelectListener listener) {
        this.listener = listener;
    }

    public interface PropSelectListener {
        void onPropSelected(int position, PropItem item);
    }

    /**
     * Only the tapped item can flip, and only if its count is above 0; every other item is
     * cleared. Example: counts [2,0,5] with item 0 selected, tap 2: item 0 becomes false and item
     * 2 true; tapping 2 again clears it. Tapping item 1, whose count is 0, leaves every item
     * unselected.
     */
    private void toggleSelection(int position) {
        PropItem temp = items.get(position);
        int totalCount = temp.getText();
        for (int index = 0; index < items.size(); index++) {
            if (index == position && totalCount > 0) {
                boolean checked = items.get(index).isSelected();
                items.get(index).setSelected(!checked);
            } else {
                items.get(index).setSelected(false);
            }
        }
        // Positions 0 and 1 are reported together with their item even when the count is 0 and
        // nothing ended up selected. Position 2 is not reported, and any other position only
        // writes a debug log.
        if (position == 0) {
            listener.onPropSelected(0, temp);
        } else if (position == 1) {
            listener.onPropSelected(1, temp);
        } else if (position != 2) {
            Log.d("Etpadaporprolocr", "changeSelectedState: position exception");
        }
        // A full refresh is needed because the loop above may have changed the flag of every item.
        notifyDataSetChanged();
    }
}
