/*
 * Shows CardItem cards in a RecyclerView and forwards taps on each card's button icon, with the
 * card and its position, to a CardClickListener. The first card shows two extra views and its own
 * icon. AD cards show the ad view, and every other card shows a button row labelled with its
 * amount.
 */
package com.galvevex.incolor.etpadar;

import a5.CardClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;

import java.util.ArrayList;

import y4.CardItem;

public class Dncretpadatsilerotsj extends RecyclerView.Adapter<Dncretpadatsilerotsj.CategoryViewHolder> {
    private ArrayList<CardItem> items;
    private CardClickListener itemClickListener;

    /**
     * Both are held by reference; a null list shows no rows.
     */
    public Dncretpadatsilerotsj(ArrayList<CardItem> items, CardClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the main activity from AppBaseApp.cur() rather than with the parent's
        // context.
        View holderView = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.qw01240498177, parent, false);
        return new CategoryViewHolder(holderView, viewType);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        CardItem item = items.get(position);
        holder.bind(item, position, getItemCount());
        holder.bindClickListener(item,position,itemClickListener);
    }


    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final View bgView;
        private final TextView titleView;
        private final View zuihuasuanView;
        private final View btnLayout;
        private final ImageView buttonIcon;
        private final View adView;
        private final TextView buttonTextView;

        public CategoryViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            zuihuasuanView = itemView.findViewById(R.id.zuihuasuan_iv);
            btnLayout = itemView.findViewById(R.id.btn_ll);
            buttonIcon = itemView.findViewById(R.id.btn_iv);
            adView = itemView.findViewById(R.id.ad_iv);
            buttonTextView = itemView.findViewById(R.id.btn_tv);
            bgView = itemView.findViewById(R.id.bg_iv);

        }

        /**
         * Every view touched is set on each call, so recycled holders do not carry over another
         * card's state. Only position 0 shows zuihuasuanView and the background, and only it gets
         * the distinct icon.
         */
        public void bind(CardItem item, int position, int itemCount) {
            if (position==0){
                zuihuasuanView.setVisibility(View.VISIBLE);
                bgView.setVisibility(View.VISIBLE);
                buttonIcon.setImageResource(R.mipmap.qw604160230);

            }
            else {
                zuihuasuanView.setVisibility(View.GONE);
                bgView.setVisibility(View.GONE);
                buttonIcon.setImageResource(R.mipmap.qw1121819261);
            }
            titleView.setText(item.getTitle());
            // Both start hidden and exactly one is then shown: the ad view for AD, and the button
            // row for any other type, including a null one.
            btnLayout.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            if ("AD".equals(item.getType())){
                adView.setVisibility(View.VISIBLE);
            }
            else{
                btnLayout.setVisibility(View.VISIBLE);
                // The amount is cast to int before the empty-string concatenation makes it text,
                // so a fractional amount such as 12.9 reads 12.
                buttonTextView.setText("" + (int) item.getAmount());
            }

        }

        /**
         * Sets a new icon listener on each bind; a null listener makes taps do nothing.
         */
        public void bindClickListener(CardItem item, int position, CardClickListener itemClickListener){
            buttonIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        itemClickListener.onCardClick(item,position);
                    }
                }
            });
        }
    }

}
