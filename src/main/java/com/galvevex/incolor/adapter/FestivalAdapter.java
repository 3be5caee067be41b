/*
 * Shows a list of festivals in a RecyclerView, each card with a formatted title, a cover image and
 * up to four stage progress bars. onCreateViewHolder inflates one card layout and attaches a click
 * listener that hands the tapped FestivalItem to the ItemCallback set through setListener.
 * bindFestival finds the FestivalProgress with the same festival id in FestivalManager's list and
 * passes its counts to ItemViewHolder. ItemViewHolder first resets every stage with showStages,
 * then fills in the current stage with showProgress. The festival list is kept as the reference
 * passed to the constructor.
 */
package com.galvevex.incolor.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.callback.ItemCallback;
import com.galvevex.incolor.R;
import com.galvevex.incolor.manager.FestivalManager;
import com.galvevex.incolor.manager.TextFormatter;
import com.galvevex.incolor.bean.festival.FestivalItem;
import com.galvevex.incolor.bean.festival.FestivalProgress;
import com.galvevex.incolor.manager.ImageLoader;

import java.util.ArrayList;

public class FestivalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; getItemCount, bindFestival and the click handler all treat null as an empty
     * list.
     */
    private final ArrayList<FestivalItem> festivals;
    /**
     * Optional; while it is null, taps on cards do nothing.
     */
    private ItemCallback<FestivalItem> listener;


    public FestivalAdapter(ArrayList<FestivalItem> categories) {
        this.festivals = categories;
    }


    @Override
    public int getItemCount() {
        if(festivals != null){
            return festivals.size();
        }
        return 0;
    }


    // 需要同时实现onCreateViewHolder 和 onBindViewHolder
    // onCreateViewHolder 提供理解为：render 这些类型的布局 给 ViewHolder
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getItemViewType always returns 1 and onCreateViewHolder only builds ItemViewHolder, so
        // this check just guards the cast.
        if (holder instanceof ItemViewHolder){
            bindFestival((ItemViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the main activity from AppBaseApp as context and attachToRoot false,
        // because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.explore_festival_item, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(view);
        // 设置点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // The position is read at tap time rather than captured at creation, because
                    // one holder is reused for many rows. It is -1 (NO_POSITION) while the holder
                    // is not bound to an item, and the range check below rejects that.
                    int index = holder.getAdapterPosition();
                    if (festivals!=null && index >=0 && index < festivals.size()){
                        listener.onItemSelected(festivals.get(holder.getAdapterPosition()));
                    }
                }
            }
        });
        return holder;
    }

    private void bindFestival(ItemViewHolder holder, int position) {
        if (festivals == null || festivals.isEmpty()){
            return;
        }
        // The bean feeds the title, the cover and the progress lookup below. The cover's
        // GranularRoundedCorners rounds only the top-left and top-right corners by the
        // dp_16_app_dbt size, and leaves both bottom radii at 0.
        FestivalItem festivalBean = festivals.get(position);
        // 设置标题
        holder.title.setText(TextFormatter.getInstance().format(festivalBean.getName()));
        // 设置封面
        ImageLoader.load(
                holder.cover,
                festivalBean.getCoverUrl(),
                null,
                null,
                new GranularRoundedCorners(
                        AppBaseApp.cur().getResources().getDimensionPixelSize(R.dimen.dp_16_app_dbt),
                        AppBaseApp.cur().getResources().getDimensionPixelSize(R.dimen.dp_16_app_dbt),
                        0f,
                        0f
                )

        );
        // 设置进度
        ArrayList<FestivalProgress> progresses = FestivalManager.getInstance().getProgresses();
        // Scans every record with no early exit, so when several records share this festival's id
        // the last one wins. Null entries are skipped.
        FestivalProgress target = null;
        if (!progresses.isEmpty()){
            for (FestivalProgress progress : progresses){
                if (progress != null && progress.getFestivalsId() == festivalBean.getFestivalsId()){
                    target = progress;
                }
            }
        }
        // With no matching progress record the stages are shown as not started, so a recycled
        // holder does not keep the visibility, text and bars the previous festival left.
        if (target != null){
            // The number of visible stages comes from the size of the getChildCount list. With 3
            // entries, only stages 1 to 3 are shown.
            ArrayList<Integer> ids = festivalBean.getChildCount();
            int groups = target.getDoneGroupCount();
            // showStages must run before showProgress: it resets every stage to 0/4 or 4/4, and
            // showProgress then overwrites the one stage in progress. For groups = 1 and imgs = 2,
            // stage 1 reads 4/4 at 100 and stage 2 reads 2/4 at 50.
            holder.showStages(ids.size(), groups);
            int imgs = target.getDoneItemCount();
            holder.showProgress(ids.size(), imgs, groups);
        } else {
            int size = festivalBean.getChildCount().size();
            holder.showStages(size, 0);
            holder.showProgress(size, 0, 0);
        }


    }

    /**
     * The click handler reads this field at tap time, so a listener set after binding still
     * applies to cards already on screen.
     */
    public void setListener(ItemCallback<FestivalItem> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // All cards share one layout, so a single constant view type is enough.
        return 1;
    }

    /**
     * Looks up the card's views once per inflated layout, so binding needs no further findViewById
     * calls.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        final TextView title;
        final ImageView cover;

        /**
         * Stage 1 has no group view, so it is always shown. Stages 2 to 4 are hidden by showStages
         * when the festival has fewer stages.
         */
        private final View stage2Group;
        private final View stage3Group;
        private final View stage4Group;

        final TextView stage1Text;
        final ProgressBar stage1Progress;
        private final TextView stage2Text;
        private final ProgressBar stage2Progress;
        private final ImageView stage2Icon;
        private final View stage2Number;
        private final TextView stage3Text;
        private final ProgressBar stage3Progress;
        private final ImageView stage3Icon;
        private final View stage3Number;
        private final TextView stage4Text;
        private final ProgressBar stage4Progress;
        private final ImageView stage4Icon;
        private final View stage4Number;
        /**
         * These are the backgrounds the layout gave each stage group. They are kept so showStages
         * can restore them after setBackgroundResource has replaced them on an unlocked stage.
         */
        private final Drawable stage2Background;
        private final Drawable stage3Background;
        private final Drawable stage4Background;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.festival_item_title);
            cover = itemView.findViewById(R.id.festival_item_iv);
            stage2Group = itemView.findViewById(R.id.festival_item_g_2);
            stage3Group = itemView.findViewById(R.id.festival_item_g_3);
            stage4Group = itemView.findViewById(R.id.festival_item_g_4);
            stage1Text = itemView.findViewById(R.id.festival_item_g_1_progress_tv);
            stage1Progress = itemView.findViewById(R.id.festival_item_g_1_progress);
            stage2Text = itemView.findViewById(R.id.festival_item_g_2_progress_tv);
            stage2Progress = itemView.findViewById(R.id.festival_item_g_2_progress);
            stage2Icon = itemView.findViewById(R.id.festival_item_g_2_iv);
            stage2Number = itemView.findViewById(R.id.festival_item_g_2_number);
            stage3Text = itemView.findViewById(R.id.festival_item_g_3_progress_tv);
            stage3Progress = itemView.findViewById(R.id.festival_item_g_3_progress);
            stage3Icon = itemView.findViewById(R.id.festival_item_g_3_iv);
            stage3Number = itemView.findViewById(R.id.festival_item_g_3_number);
            stage4Text = itemView.findViewById(R.id.festival_item_g_4_progress_tv);
            stage4Progress = itemView.findViewById(R.id.festival_item_g_4_progress);
            stage4Icon = itemView.findViewById(R.id.festival_item_g_4_iv);
            stage4Number = itemView.findViewById(R.id.festival_item_g_4_number);
            // These must be read here, before any bind replaces the backgrounds.
            stage2Background = stage2Group.getBackground();
            stage3Background = stage3Group.getBackground();
            stage4Background = stage4Group.getBackground();

        }

        /**
         * Every stage is set to shown or hidden and to done or not done here, so recycled holders
         * carry no state over. Stage n+1 is unlocked once groups >= n: for
         * groups = 2, stages 1 and 2 read "4/4" at 100 and stages 2 and 3 swap icon for number.
         */
        public void showStages(int size, int groups) {
            // Visibility depends on size alone. Size 2 shows stages 1 and 2 and hides 3 and 4,
            // while size 0 or 1 leaves only stage 1.
            if (size < 4){
                stage4Group.setVisibility(View.GONE);
            } else {
                stage4Group.setVisibility(View.VISIBLE);
            }
            if (size < 3){
                stage3Group.setVisibility(View.GONE);
            } else {
                stage3Group.setVisibility(View.VISIBLE);
            }
            if (size < 2){
                stage2Group.setVisibility(View.GONE);
            } else {
                stage2Group.setVisibility(View.VISIBLE);
            }

            /*********** 完成状态的更新 *************/
            if (groups >= 4){
                stage4Text.setText("4/4");
                stage4Progress.setProgress(100);
            } else {
                stage4Text.setText("0/4");
                stage4Progress.setProgress(0);
            }
            if (groups >= 3){
                stage4Icon.setVisibility(View.GONE);
                stage4Number.setVisibility(View.VISIBLE);
                stage4Group.setBackgroundResource(R.drawable.shape_festival_guanqia_bg);
                stage3Text.setText("4/4");
                stage3Progress.setProgress(100);
            } else {
                stage4Icon.setVisibility(View.VISIBLE);
                stage4Number.setVisibility(View.GONE);
                stage4Group.setBackground(stage4Background);
                stage3Text.setText("0/4");
                stage3Progress.setProgress(0);
            }
            if (groups >= 2){
                stage3Icon.setVisibility(View.GONE);
                stage3Number.setVisibility(View.VISIBLE);
                stage3Group.setBackgroundResource(R.drawable.shape_festival_guanqia_bg);
                stage2Text.setText("4/4");
                stage2Progress.setProgress(100);
            } else {
                stage3Icon.setVisibility(View.VISIBLE);
                stage3Number.setVisibility(View.GONE);
                stage3Group.setBackground(stage3Background);
                stage2Text.setText("0/4");
                stage2Progress.setProgress(0);
            }
            if (groups >= 1){
                stage2Icon.setVisibility(View.GONE);
                stage2Number.setVisibility(View.VISIBLE);
                stage2Group.setBackgroundResource(R.drawable.shape_festival_guanqia_bg);
                stage1Text.setText("4/4");
                stage1Progress.setProgress(100);
            } else {
                stage2Icon.setVisibility(View.VISIBLE);
                stage2Number.setVisibility(View.GONE);
                stage2Group.setBackground(stage2Background);
                stage1Text.setText("0/4");
                stage1Progress.setProgress(0);
            }
        }

        /**
         * Writes the count of done items into the first unfinished stage only. Groups 0 targets
         * stage 1, 1 targets stage 2, 2 targets stage 3, and 3 or more targets stage 4. A negative
         * groups value changes nothing.
         */
        public void showProgress(int size, int imgs, int groups) {

            if (groups >= 3){
                stage4Text.setText(imgs + "/4");
                // Integer math multiplies before dividing, so imgs = 3 gives 300 / 4 = 75 rather
                // than 0. Both the text and the bar assume four items per stage.
                stage4Progress.setProgress(imgs * 100 / 4);
            }
            else if (groups >= 2){
                stage3Text.setText(imgs + "/4");
                stage3Progress.setProgress(imgs * 100 / 4);
            }
            else if (groups >= 1){
                stage2Text.setText(imgs + "/4");
                stage2Progress.setProgress(imgs * 100 / 4);
            }
            else if (groups >= 0){
                stage1Text.setText(imgs + "/4");
                stage1Progress.setProgress(imgs * 100 / 4);
            }
        }
    }
}
