/*
 * Fills a grid of daily coloring pictures with month header rows, featured-day cards and picture
 * cards. A picture card's layout depends on how far the current user has colored it.
 * getItemViewType maps each list object to a type from 1 to 5. onCreateViewHolder inflates the
 * layout for that type, and the holder looks up only the views that layout owns. onBindViewHolder
 * then fills those views, and it hands featured-day rows to bindDayItem. Clicks report the adapter
 * position to the ItemClickListener set through setListener. A locked featured picture is unlocked
 * by tapping its cover, which plays an animation before the cover is redrawn.
 */
package com.galvevex.incolor.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.UserInfo;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.entity.PaintState;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.bean.daily.MonthInfo;
import com.galvevex.incolor.bean.daily.DailyItem;
import com.galvevex.incolor.callback.Callback;
import com.galvevex.incolor.eivmotsucw.ThreeItemView;
import com.galvevex.incolor.eivmotsucw.DailyOneItemView;
import com.galvevex.incolor.eivmotsucw.DailyTwoItemView;
import com.galvevex.incolor.eivmotsucw.DailyThreeItemView;
import com.galvevex.incolor.eivmotsucw.OneItemView;
import com.galvevex.incolor.eivmotsucw.TwoItemView;
import com.galvevex.incolor.view.GiftIconView;
import com.galvevex.incolor.eivw.CoverContentView;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.FeatureFlags;
import app.beautify.FlameManager;
import app.beautify.PaintProgressCache;
import com.galvevex.incolor.manager.UnlockManager2;
import com.galvevex.incolor.etpadar.ItemClickListener;
import com.galvevex.incolor.manager.UserManager;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DailyAdapter extends RecyclerView.Adapter<DailyAdapter.DailyViewHolder> {

    /**
     * A mixed list of MonthInfo, DailyItem and SourceItemEntity objects. Entries of any other
     * class fail the SourceItemEntity cast in getItemViewType and onBindViewHolder.
     */
    private final List<Object> items;
    private ItemClickListener listener;

    public DailyAdapter(List<Object> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof MonthInfo) {
            return 4;
        }
        if (item instanceof DailyItem) {
            return 5;
        }
        SourceItemEntity currentItem = (SourceItemEntity) item;
        UserInfo currentUser = UserManager.getInstance().getUserInfo();
        PaintState progressInfo = PaintProgressCache.getInstance().loadPaintState(currentUser.userId, currentItem.getId() + "");
        double progress = 0;
        if (progressInfo != null) {
            progress = progressInfo.progress;
        }
        if (progress == 0) {
            return 1;
        } else if (progress >= 1) {
            return 3;
        } else {
            // 正在做的状态
            return 2;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView parent) {
        super.onAttachedToRecyclerView(parent);
        // Requires the RecyclerView to use a GridLayoutManager, because any other manager fails
        // this cast.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Negative positions and positions at or past the end of items both fall back to
                // one span.
                if (position < 0) {
                    return 1;
                }

                if (items.size() > position) {
                    Object item = items.get(position);
                    // Header rows and featured-day rows take two spans each, and every picture
                    // card takes one.
                    if (item instanceof MonthInfo) {
                        return 2;
                    }
                    if (item instanceof DailyItem) {
                        return 2;
                    }
                }
                return 1;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull DailyViewHolder holder, final int position) {
        // Header rows only get their month text, and featured-day rows are handled by bindDayItem.
        // Both return before the picture-card code, so neither gets the container click listeners
        // set below.
        Object item = items.get(position);
        if (item instanceof MonthInfo) {
            MonthInfo header = (MonthInfo) item;
            holder.titleText.setText(header.getMonthStr());
            return;
        }

        if (item instanceof DailyItem) {
            bindDayItem(holder, position, (DailyItem) item);
            return;
        }

        // The lambda captures the position from this bind, and it reads the listener field at
        // click time.
        holder.container.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

        // 是否开启了长按功能
        if (FeatureFlags.isLongClickEnabled()) {
            // The long-click listener is attached only while the flag is on. Returning true
            // consumes the event, so the normal click does not also fire.
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onItemLongClick(position);
                    }
                    return true;
                }
            });
        }

        SourceItemEntity currentItem = (SourceItemEntity) item;
        // Types 4 and 5 have already returned, so the final else branch handles type 3. Each
        // branch tags its item view with the picture id and unbinds it before binding. Type 1
        // binds at 485×485, and types 2 and 3 bind at 512×512.
        if (holder.getViewType() == 1) {
            holder.oneItemView.setTag(currentItem.id);
            holder.oneItemView.unbind();
            holder.oneItemView.bind(currentItem, false, 485, 485);
            // 取消等级限制
            holder.oneItemView.setLevelLock(false);
        } else if (holder.getViewType() == 2) {
            holder.twoItemView.setTag(currentItem.id);
            holder.twoItemView.unbind();
            holder.twoItemView.bind(currentItem, false, 512, 512);
        } else {
            holder.threeItemView.setTag(currentItem.id);
            holder.threeItemView.unbind();
            holder.threeItemView.bind(currentItem, false, 512, 512);
        }
        // The holder fields are typed as the general item views, so they are cast to the daily
        // subclasses to show the item's sort number as text.
        if (holder.getViewType() == 1) {
            ((DailyOneItemView) holder.oneItemView).showDailyText(currentItem.getSort()+"");
        } else if (holder.getViewType() == 2) {
            ((DailyTwoItemView) holder.twoItemView).showDailyText(currentItem.getSort()+"");
        } else {
            ((DailyThreeItemView) holder.threeItemView).showDailyText(currentItem.getSort()+"");
        }
    }

    /**
     * Any focused view in the main activity first loses focus, a step skipped when there is no
     * main activity. Types 1 to 4 each get their own layout, and every other value, in practice 5,
     * gets the featured-day layout. Inflation uses the main activity rather than the parent's
     * context.
     */
    @NotNull
    @Override
    public DailyViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        if (AppBaseApp.cur().getMainAct() != null) {
            View current = ((Activity) AppBaseApp.cur().getMainAct()).getCurrentFocus();
            if (current != null) {
                current.clearFocus();
            }
        }
        // 选择不同的卡片样式
        return viewType == 1 ? new DailyViewHolder(
                        LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.library_page_item_one_daily_f, parent, false), viewType) :
                viewType == 2 ? new DailyViewHolder(
                        LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.library_page_item_two_daily_f, parent, false), viewType) :
                        viewType == 3 ? new DailyViewHolder(
                                        LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.library_page_item_three_daily_f, parent, false), viewType) :
                                viewType == 4 ? new DailyViewHolder(
                                        LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.library_page_item_title_daily_f, parent, false), viewType) :
                                        new DailyViewHolder(LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.daily_f_today, parent, false), viewType);
    }

    /**
     * Binds the featured-day card and reads the unlock state once, using the picture id as a
     * string. An unlocked card reports a click on a tap anywhere on it. A locked card reports
     * clicks only from the color button, and its cover starts the unlock.
     */
    private void bindDayItem(DailyViewHolder holder, int position, DailyItem item) {
        SourceItemEntity wallpaper = item.getSourceItemEntity();
        boolean isUnlock = UnlockManager2.getInstance().isUnlocked(wallpaper.getId() + "", 1);
        if (isUnlock) {
            holder.dayCard.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        } else {
            holder.colorButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });

            holder.todayCover.setOnClickListener(view -> {
                // The unlock state is checked again at tap time because the first tap unlocks the
                // picture without rebinding. A second tap on the same cover therefore reports a
                // click. If the picture is still locked, it is unlocked with the "daily" source.
                // The animation then plays, and when it ends the gift icon is hidden and the cover
                // is rebound.
                if (UnlockManager2.getInstance().isUnlocked(wallpaper.getId() + "", 1)) {
                    listener.onItemClick(position);
                } else {
                    // 插画解锁动画
                    UnlockManager2.getInstance().unlock(null, wallpaper.getId() + "", "daily");

                    holder.playLottie(result -> {
                        // 隐藏礼物icon
                        holder.giftIcon.setVisibility(View.GONE);
                        holder.giftContainer.setBackgroundResource(R.color.transparent);
                        holder.todayCover.bind(item.getSourceItemEntity(), 485, 485);
                    });
                }
            });
        }
        // The label is the month string and the day number joined by one space.
        holder.dayText.setText(item.getMonthStr() + " " + item.getDay());

        // Both today markers are set to visible on every bind (0 is View.VISIBLE), because the
        // completed branch below hides them on a card that may later be reused.
        holder.todayTextView.setVisibility(0);
        holder.todayIconView.setVisibility(0);

        // Progress here comes from ImageLoader, not from the per-user cache used by
        // getItemViewType. At 0, the gift icon shows on a white background only while the picture
        // is locked. At 1 or more, the today markers and the gift icon are hidden. In between,
        // only the gift icon is hidden.
        double progress = ImageLoader.getProgress("" + item.getSourceItemEntity().getId());
        holder.todayCover.bind(item.getSourceItemEntity(), 485, 485);
        if (progress == 0) {
            if (isUnlock) {
                // 隐藏礼物icon
                holder.giftIcon.setVisibility(View.GONE);
                holder.giftContainer.setBackgroundResource(R.color.transparent);
            } else {
                holder.giftIcon.setVisibility(0);
                holder.giftContainer.setBackgroundResource(R.color.white);
                holder.resetGiftIcon();
            }
        } else if (progress >= 1) {
            holder.todayTextView.setVisibility(View.GONE);
            holder.todayIconView.setVisibility(View.GONE);
            holder.giftIcon.setVisibility(View.GONE);
            holder.giftContainer.setBackgroundResource(R.color.transparent);
        } else {
            holder.giftIcon.setVisibility(View.GONE);
            holder.giftContainer.setBackgroundResource(R.color.transparent);
        }

        // 获取填色图大缩略图
        WallpaperItem imageInfo = FlameManager.getInstance().getDefaultItem();
        // The flame image uses the default item, and switches to the picture's completed item only
        // at progress 1 or more. Its big path is loaded into flameIcon.
        if (progress >= 1) {
            imageInfo = FlameManager.getInstance().getCompletedItem(item.getSourceItemEntity().getId());
        }
        com.galvevex.incolor.manager.ImageLoader.getInstance().load(holder.flameIcon, imageInfo.getBigPath());
    }

    /**
     * The click handlers read this field when a click happens, so a listener set after binding
     * still receives clicks.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the views for one row. Apart from container, only the fields that belong to its
     * viewType are looked up, and all the others stay null.
     */
    static class DailyViewHolder extends RecyclerView.ViewHolder {
        int viewType;

        ConstraintLayout container;
        OneItemView oneItemView;
        TwoItemView twoItemView;
        ThreeItemView threeItemView;
        TextView titleText;

        View dayCard;
        TextView dayText;
        CoverContentView todayCover;
        View giftContainer;
        GiftIconView giftIcon;
        View colorButton;
        LottieAnimationView lottieView;
        // 当天图标
        ImageView flameIcon;
        View todayIconView;
        View todayTextView;

        public DailyViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;

            container = itemView.findViewById(R.id.category_container);
            if (viewType == 1) {
                // Type 1 is cast to DailyOneItemView here. Types 2 and 3 are cast to their daily
                // subclasses only when bound.
                oneItemView = (DailyOneItemView) itemView.findViewById(R.id.home_item_view);
            } else if (viewType == 2) {
                twoItemView = itemView.findViewById(R.id.home_item_view);
            } else if (viewType == 3) {
                threeItemView = itemView.findViewById(R.id.home_item_view);
            } else if (viewType == 4) {
                titleText = itemView.findViewById(R.id.daily_f_category_title);
            } else if (viewType == 5) {
                dayCard = itemView.findViewById(R.id.daily_f_cl);
                dayText = itemView.findViewById(R.id.daily_f_day_tv);
                todayCover = itemView.findViewById(R.id.daily_f_today_cover);
                giftContainer = itemView.findViewById(R.id.daily_f_today_gift_cl);
                giftIcon = itemView.findViewById(R.id.daily_f_today_gift_iv);
                colorButton = itemView.findViewById(R.id.daily_f_color_in_btn);
                lottieView = itemView.findViewById(R.id.daily_today_lottie);
                flameIcon = itemView.findViewById(R.id.daily_f_today_flame);
                todayIconView = itemView.findViewById(R.id.daily_f_today_iv);
                todayTextView = itemView.findViewById(R.id.daily_f_today_tv);
            }
        }

        public void resetGiftIcon() {
            giftIcon.reset();
        }

        /**
         * Shows and starts the Lottie view. When the animation ends, it reports true through
         * onDone and hides the view. With a null onDone, the view stays visible after the
         * animation ends.
         */
        public void playLottie(Callback<Boolean> onDone) {
            lottieView.setVisibility(View.VISIBLE);
            lottieView.playAnimation();
            lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (onDone != null) {
                        onDone.onResult(true);
                        lottieView.setVisibility(View.GONE);
                    }
                }
            });
        }

        public int getViewType() {
            return viewType;
        }
    }
}
