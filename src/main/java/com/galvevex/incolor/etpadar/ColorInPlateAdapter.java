/*
 * Backs a RecyclerView of paint-group plates. Each plate is drawn as a circular progress ring in
 * its group's color, with the group number, a gift marker and a marker for near-white colors.
 * Selection lives in each PaintGroup's selected flag, and selectedPosition records an index beside
 * it. getItemViewType turns the flag into view type 1, so a selection change followed by
 * notifyDataSetChanged makes the list inflate the other layout for those rows. A tap first reports
 * the position to any registered listener, then moves the selection to that plate; selectByGroup
 * picks a plate by group number instead.
 */
package com.galvevex.incolor.etpadar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.PaintGroup;
import com.galvevex.incolor.eivmotsucw.CircleProgressView;

import java.util.List;

import app.zalrador.ClickGuard;

public class ColorInPlateAdapter extends RecyclerView.Adapter<ColorInPlateAdapter.ColorInPlateViewHolder> {

    private List<PaintGroup> plates;
    private Context context;
    public interface OnPlateItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Optional; taps still change the selection while it is null.
     */
    private OnPlateItemClickListener listener;
    public void setOnPlateItemClickListener(OnPlateItemClickListener listener) {
        this.listener = listener;
    }
    private int selectedPosition = 0; // 默认选中第一个颜色
    /**
     * Flags only the plate at position and clears the rest, then rebinds every row so the view
     * types follow. An empty list leaves selectedPosition as it was.
     */
    private void selectItem(int position) {
        for (int i = 0; i < plates.size(); i++) {
            plates.get(i).setSelected(i == position);
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }
    public ColorInPlateAdapter(Context context, List<PaintGroup> items) {
        this.context = context;
        this.plates = items;
    }

    /**
     * Flags every plate with a matching group and clears the others. selectedPosition ends on the
     * last match and is left unchanged when nothing matches. For groups 3, 5, 7 and group 5, index
     * 1 is selected.
     */
    public void selectByGroup(int group) {
        for (int i = 0; i < plates.size(); i++) {
            PaintGroup colorItem = plates.get(i);
            if (colorItem.getGroup() == group) {
                colorItem.setSelected(true);
                selectedPosition = i;
            } else {
                colorItem.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ColorInPlateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When the context is an Activity, whatever view holds focus there loses it before a plate
        // is inflated.
        if (context != null && context instanceof Activity) {
            View focusView = ((Activity) context).getCurrentFocus();
            if (focusView != null) {
                focusView.clearFocus();
            }
        }
        View view;
        // Type 1 is a selected plate; ClickGuard.useAlternateLayout then picks one of two layouts
        // for each type.
        if (viewType==1){
            if(ClickGuard.useAlternateLayout())
                view = LayoutInflater.from(context).inflate(R.layout.qw01037364649, parent, false);
            else
                view = LayoutInflater.from(context).inflate(R.layout.qw243582893, parent, false);
        }
        else {
            if(ClickGuard.useAlternateLayout())
                view = LayoutInflater.from(context).inflate(R.layout.qw658880236, parent, false);
            else
                view = LayoutInflater.from(context).inflate(R.layout.qw01779909512, parent, false);
        }

        return new ColorInPlateViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (plates == null) {
            return 0;
        }
        return plates.size();
    }

    @Override
    public int getItemViewType(int position) {
        PaintGroup plate = plates.get(position);
        if(plate.isSelected()){
            return 1;
        }
        return 0;
    }

    private boolean isNearWhite(int color) {
        int tolerance = 30; // 调整这个值来实现增大或减小白色的范围
        // White has 255 in each channel, so with a tolerance of 30 every channel must exceed 225.
        // 0xFFF0F0F0 differs by 15 per channel and counts; 0xFFE0E0E0 differs by 31 and does not.
        // Alpha is ignored.
        int rDiff = Color.red(color) - Color.red(Color.WHITE);
        int gDiff = Color.green(color) - Color.green(Color.WHITE);
        int bDiff = Color.blue(color) - Color.blue(Color.WHITE);

        return (Math.abs(rDiff) < tolerance &&
                Math.abs(gDiff) < tolerance &&
                Math.abs(bDiff) < tolerance);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorInPlateViewHolder holder, int position) {
        PaintGroup colorItem = plates.get(position);

        // 设置背景
        if (colorItem.isSelected()) {
            // Set both ways on every bind so a recycled row never keeps another plate's state.
            ColorInPlateViewHolder.getBackground(holder).setSelected(true);
        } else {
            ColorInPlateViewHolder.getBackground(holder).setSelected(false);
        }

        // 设置免费标识
        if (colorItem.isGift()) {
            ColorInPlateViewHolder.getGiftIcon(holder).setVisibility(View.VISIBLE);
        } else {
            ColorInPlateViewHolder.getGiftIcon(holder).setVisibility(View.GONE);
        }

        // 设置进度和颜色
        int color = colorItem.getOriginColor();
        if (color == 0) { // 如果颜色为0
            color = Color.WHITE; // 使用白色
        }

        if (isNearWhite(color)) { // 判断颜色是否接近白色
            ColorInPlateViewHolder.getWhiteIcon(holder).setVisibility(View.VISIBLE); // 显示白色标识
            ColorInPlateViewHolder.getNumberText(holder).setTextColor(Color.GRAY);  // 将字体染为灰色

        } else {
            // INVISIBLE keeps the marker's space in the layout, unlike the GONE used for the gift
            // icon.
            ColorInPlateViewHolder.getWhiteIcon(holder).setVisibility(View.INVISIBLE);
            ColorInPlateViewHolder.getNumberText(holder).setTextColor(Color.WHITE);  // 将字体染为白色
        }
        // Uses the substituted color, so a plate with color 0 is drawn white and shows the
        // near-white marker.
        ColorInPlateViewHolder.getProgress(holder).setBgColor(color);


        // The cast covers the product, so the division is floating point. A total of 200 with 50
        // unpainted gives 150 * 100 / 200 = 75.0. A total of 0 gives NaN or an infinity, not an
        // exception.
        float progress = (float) ((colorItem.getTotalSize() - colorItem.getUnPaintSize()) * 100) / colorItem.getTotalSize();
        ColorInPlateViewHolder.getProgress(holder).setPercentage(progress);

        // 设置序号
        ColorInPlateViewHolder.getNumberText(holder).setText(String.valueOf(colorItem.getGroup()));

        // 设置点击事件
        ColorInPlateViewHolder.getContainer(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before selectItem, so during the callback the flags and
                // getSelectedPosition still show the old selection. The rebind in selectItem then
                // refreshes each row's captured position.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
                ColorInPlateAdapter.this.selectItem(position);  // 调用外部类的selectItem方法
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
    /**
     * Stores the index only. No flag changes and nothing is redrawn, so the value can disagree
     * with the plates.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }


    /**
     * Ids are positions, so an id belongs to the slot, not to the plate in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Finds the same six view ids in whichever layout was inflated; the adapter reads them through
     * the static accessors below.
     */
    static class ColorInPlateViewHolder extends RecyclerView.ViewHolder {


        private TextView numberText;
        private ConstraintLayout container;
        private CircleProgressView progress;
        private RelativeLayout background;
        private ImageView giftIcon;
        private ImageView whiteIcon;

        public static ImageView getGiftIcon(ColorInPlateViewHolder plateHolder) {
            return plateHolder.giftIcon;
        }

        public static TextView getNumberText(ColorInPlateViewHolder plateHolder) {
            return plateHolder.numberText;
        }

        public static CircleProgressView getProgress(ColorInPlateViewHolder plateHolder) {
            return plateHolder.progress;
        }

        public static ImageView getWhiteIcon(ColorInPlateViewHolder plateHolder) {
            return plateHolder.whiteIcon;
        }

        public static ConstraintLayout getContainer(ColorInPlateViewHolder plateHolder) {
            return plateHolder.container;
        }

        public static RelativeLayout getBackground(ColorInPlateViewHolder plateHolder) {
            return plateHolder.background;
        }

        public ColorInPlateViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_plate_container);
            background = itemView.findViewById(R.id.rl_plate_bg);
            numberText = itemView.findViewById(R.id.tv_number);
            progress = itemView.findViewById(R.id.color_plate_progress);
            giftIcon = itemView.findViewById(R.id.iv_gift);
            whiteIcon = itemView.findViewById(R.id.iv_for_white);

        }
    }


}
