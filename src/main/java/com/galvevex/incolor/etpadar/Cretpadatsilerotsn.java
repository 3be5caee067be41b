/*
 * Shows a list of CardItem cards, each with a title, body text and a clickable button icon. Icon
 * taps are forwarded, with the card and its position, to a CardClickListener. Styling depends on
 * position and type. The first card gets its own icon and shows its top background only when it is
 * an AD card. TASK cards show their button text, and AD cards show the ad view.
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

public class Cretpadatsilerotsn extends RecyclerView.Adapter<Cretpadatsilerotsn.CategoryViewHolder> {
    private ArrayList<CardItem> items;
    private CardClickListener itemClickListener;

    /**
     * Both are held by reference; a null list shows no rows and a null listener makes icon taps do
     * nothing.
     */
    public Cretpadatsilerotsn(ArrayList<CardItem> items, CardClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the main activity taken from AppBaseApp.cur(), not with parent's context,
        // so layout theming follows that activity.
        View holderView = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.qw1395957400, parent, false);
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
        holder.bind(item, position);
        holder.bindClickListener(item,position,itemClickListener);
    }


    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final View topBgView;
        private final TextView titleView;
        private final TextView contentView;
        private final ImageView buttonIcon;
        private final View adView;
        private final TextView buttonTextView;

        public CategoryViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            topBgView = itemView.findViewById(R.id.top_bg_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            contentView = itemView.findViewById(R.id.content_tv);
            buttonIcon = itemView.findViewById(R.id.btn_iv);
            adView = itemView.findViewById(R.id.ad_iv);
            buttonTextView = itemView.findViewById(R.id.btn_tv);
        }

        /**
         * Every view touched here is set on each call, so a recycled holder drops the previous
         * card's look. Position 0 decides the top background and icon; any other position always
         * hides the background.
         */
        public void bind(CardItem item, int position) {
            if (position==0){
                if ("AD".equals(item.getType())){
                    topBgView.setVisibility(View.VISIBLE);
                }
                else{
                    topBgView.setVisibility(View.GONE);

                }
                buttonIcon.setImageResource(R.mipmap.qw1786629826);

            }
            else {
                topBgView.setVisibility(View.GONE);
                buttonIcon.setImageResource(R.mipmap.qw1121819261);
            }
            titleView.setText(item.getTitle());
            contentView.setText(item.getContent());
            // Both extras start hidden, and a type other than TASK or AD leaves them hidden. The
            // string comparison also copes with a null type.
            adView.setVisibility(View.GONE);
            buttonTextView.setVisibility(View.GONE);
            if ("TASK".equals(item.getType())) {
                buttonTextView.setText(item.getButtonText());
                buttonTextView.setVisibility(View.VISIBLE);
            }else  if ("AD".equals(item.getType())) {
                buttonTextView.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Replaces any earlier listener on the icon; the tap reports the item and position
         * captured at this bind.
         */
        public void bindClickListener(CardItem item,int position,CardClickListener itemClickListener){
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
