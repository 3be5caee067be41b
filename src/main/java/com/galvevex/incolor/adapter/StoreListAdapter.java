/*
 * Renders the store's purchase cards and passes taps on a card's buy area to a CardClickListener
 * together with the item and its position. Each bind fully resets the row from its CardItem. The
 * product id picks the price area: "AD" shows an ad entry or a claim state depending on a feature
 * flag, "DIAM" shows a whole-number diamond cost, and any other id shows a store price. The item
 * kind picks the card background and label. setItems swaps the list and redraws every row, while
 * setClickListener only affects rows bound afterwards.
 */
package com.galvevex.incolor.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.PurchaseManager;
import app.listeners.CardClickListener;
import app.zalrador.FeatureFlags;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;

import java.util.ArrayList;

import app.model.CardItem;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.CategoryViewHolder> {

    private ArrayList<CardItem> items;
    private CardClickListener clickListener;
    public StoreListAdapter(ArrayList<CardItem> items) {
        this.items = items;
    }
    /**
     * Replaces the list reference rather than copying it, then redraws everything because no
     * per-item change information is available.
     */
    public void setItems(ArrayList<CardItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.qw1884581632, parent, false);
        // Every card uses one layout; the view type is passed on but the holder does not read it.
        return new CategoryViewHolder(view, viewType);
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
    public void setClickListener(CardClickListener listener) {
        this.clickListener = listener;
    }
    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        CardItem item = items.get(position);
        holder.bind(item);
        // The click handler is reattached on every bind so it captures the current item and
        // position along with the current listener.
        holder.setClickHandler(item, position, clickListener);
    }
    
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView oldNumText;
        private final ImageView diamondIcon;
        private final TextView nameText;
        private final TextView numText;
        private final ImageView buyBackground;
        private final ImageView adIcon;
        private final TextView adText;
        private final TextView pirText;
        private final ImageView diamondCountIcon;
        private final ImageView itemBackground;
        public CategoryViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            diamondIcon = itemView.findViewById(R.id.store_diamond_iv);
            numText = itemView.findViewById(R.id.store_num_tv);
            oldNumText = itemView.findViewById(R.id.store_old_num_tv);
            buyBackground = itemView.findViewById(R.id.store_buy_bg);
            adIcon = itemView.findViewById(R.id.store_ad_iv);
            adText = itemView.findViewById(R.id.store_ad_tv);
            pirText = itemView.findViewById(R.id.store_pir_tv);
            diamondCountIcon = itemView.findViewById(R.id.store_diam_iv);
            itemBackground = itemView.findViewById(R.id.store_item_bg);
            nameText =  itemView.findViewById(R.id.tv_name);


        }

        @SuppressLint("SetTextI18n")
        public void bind(CardItem item) {
            diamondIcon.setImageResource(item.getIconRes());
            // A count of 5 shows as "x5".
            numText.setText("x" + item.getCount());
            // An old count is shown only when positive, struck through, for example "x3" above
            // "x5"; zero or a negative value hides it.
            if (item.getOldCount() > 0) {
                oldNumText.setVisibility(View.VISIBLE);
                oldNumText.setText("x" + item.getOldCount()); // 原数量显示
                oldNumText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 添加删除线
            } else {
                oldNumText.setVisibility(View.GONE);
            }
            // 初始化状态
            diamondCountIcon.setVisibility(View.GONE);

            if ("AD".equals(item.getProductId())) {
                buyBackground.setBackgroundResource(R.drawable.qw02036697004);
                // 根据开关控制广告入口显示
                if (FeatureFlags.isNotBlockedByConfig()) {
                    adIcon.setVisibility(View.GONE);
                    adText.setVisibility(View.GONE);
                    pirText.setVisibility(View.VISIBLE);

                    // Claimed items show a different string in gray.
                    if (item.isClaimed()) {
                        pirText.setText(R.string.tuse_text_146);
                        pirText.setTextColor(Color.GRAY);
                    } else {
                        pirText.setText(R.string.tuse_text_131);
                    }
                } else {
                    // With the flag off, the ad icon and label replace the price text.
                    adIcon.setVisibility(View.VISIBLE);
                    adText.setVisibility(View.VISIBLE);
                    pirText.setVisibility(View.GONE);
                }
            } else {
                buyBackground.setBackgroundResource(R.drawable.qw02035773483);
                adIcon.setVisibility(View.GONE);
                adText.setVisibility(View.GONE);

                if ("DIAM".equals(item.getProductId())) {
                    pirText.setVisibility(View.VISIBLE);
                    // The price is truncated to an int, so a price of 120.0 shows as "120" next to
                    // the diamond icon.
                    this.pirText.setText((int)(item.getPrice()) + "");
                    diamondCountIcon.setVisibility(View.VISIBLE);
                } else {
                    // Asks PurchaseManager for the store price of this product, with "$" plus the
                    // item price as the fallback, for example "$4.99" for a price of 4.99.
                    String price = PurchaseManager.getInstance().getPrice(item.getProductId(), "$" + item.getPrice());
                    pirText.setVisibility(View.VISIBLE);
                    this.pirText.setText(price);
                }
            }

            // Kind 1 and kind 2 each get their own background and label, and every other kind,
            // zero or negative included, uses the diamond card.
            int type = item.getKind();
            if (type == 1) {
                itemBackground.setBackgroundResource(R.drawable.qw02038544046);
                nameText.setText("提示");
            } else if (type == 2) {
                itemBackground.setBackgroundResource(R.drawable.qw02037620525);
                nameText.setText("自动涂色");
            } else {
                itemBackground.setBackgroundResource(R.drawable.qw02039467567);
                nameText.setText("钻石");
            }



        }
        /**
         * Only the buy background is clickable; a null listener makes taps do nothing.
         */
        public void setClickHandler(CardItem item, int position, CardClickListener clickListener) {
            buyBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItem(item, position);
                    }
                }
            });
        }

    }

}
