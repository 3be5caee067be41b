/*
 * Shows sign-in days in a grid built from a mixed list. SignInDay entries get the full day cell,
 * other entries such as SignReward get the empty cell, and SignReward entries may span several
 * grid columns. Tapping a day cell hands its SignInDay to the ItemCallback set through
 * setListener; taps on other cells are ignored. bindDay picks the cell's background, text, colour
 * and icons from the day's sign state, its date state and whether BonusManager allows a makeup.
 */
package com.galvevex.incolor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.callback.ItemCallback;
import com.galvevex.incolor.R;
import com.galvevex.incolor.manager.BonusManager;
import com.galvevex.incolor.bean.bonus.SignInDay;
import com.galvevex.incolor.bean.bonus.SignReward;
import app.zalrador.ClickGuard;

import java.util.ArrayList;

public class SignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as passed in, and null yields no items. It may hold any object type, but only SignInDay
     * and SignReward are treated specially.
     */
    private final ArrayList<Object> days;
    private ItemCallback<SignInDay> listener;

    public SignAdapter(ArrayList<Object> days) {
        this.days = days;
    }


    @Override
    public int getItemCount() {
        if (days != null) {
            return days.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Items that are not SignInDay, including SignReward entries, use type 1 and the empty
        // layout. Out-of-range positions also fall back to 1.
        if (days != null && position < days.size() && position >= 0
                && days.get(position) instanceof SignInDay) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast needs a GridLayoutManager to be set on the RecyclerView before this adapter is
        // attached; any other manager throws ClassCastException.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A SignReward with spanSize 3 fills three columns. A spanSize of 0 or less falls
                // back to 1, as does every item that is not a reward.
                if (position >= 0 && position < days.size()) {
                    Object o = days.get(position);
                    if (o instanceof SignReward) {
                        int size = ((SignReward) o).spanSize;
                        if (size > 0) {
                            return size;
                        } else {
                            return 1;
                        }
                    }
                }
                return 1;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Type 1 cells are also ItemViewHolder, so it is the instanceof checks below, not the
        // holder class, that limit bindDay to SignInDay items.
        if (holder instanceof ItemViewHolder) {
            if (days != null && !days.isEmpty()) {
                Object o = days.get(position);
                if (o instanceof SignInDay) {
                    SignInDay day = (SignInDay) o;
                    ((ItemViewHolder) holder).bindDay(day);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 1) {
            view = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.adapter_bonus_sign_empty, parent, false);
        } else {
            view = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.adapter_bonus_sign, parent, false);
        }
        // Both layouts share one holder class. Its lookups of ids absent from the empty layout
        // come back null, which is harmless because bindDay only runs for SignInDay items.
        final ItemViewHolder holder = new ItemViewHolder(view);
        // 设置点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time so the click follows the item now in this cell. A value of -1
                // (NO_POSITION) is rejected by the range check.
                int index = holder.getAdapterPosition();

                if (days != null && index >= 0 && index < days.size() && days.get(index) instanceof SignInDay) {
                    if (listener != null) {
                        listener.onItemSelected((SignInDay) days.get(index));
                    }
                }


            }
        });
        return holder;
    }

    public void setListener(ItemCallback<SignInDay> listener) {
        this.listener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final View bgView;
        private final TextView signText;
        private final View adView;
        private final View signPre;
        private final ImageView djIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.bg_cl);
            signText = itemView.findViewById(R.id.sign_tv);
            adView = itemView.findViewById(R.id.ad_iv);
            signPre = itemView.findViewById(R.id.sign_pre_iv);
            djIcon = itemView.findViewById(R.id.dj_iv);
        }

        public void bindDay(SignInDay day) {

            // Hidden first, so that only the signed state or a makeup offer turns them back on and
            // recycled cells do not keep them.
            adView.setVisibility(View.GONE);
            signPre.setVisibility(View.GONE);

            if (day.isSignState()) {
                // 该日已经签到
                bgView.setBackgroundResource(R.drawable.shape_corner_3_storke);
                signText.setText(R.string.color_in_singedin);
                signText.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.dbt_color_in_text11));
                signPre.setVisibility(View.VISIBLE);
            } else {
                // 该日未签到
                if (day.getDateState() == 2) {
                    bgView.setBackgroundResource(R.drawable.shape_corner_3);
                    // Concatenating with an empty string makes a String, so setText shows the
                    // number as text instead of treating it as a string resource id.
                    signText.setText("" + day.getDay());
                    signText.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.dbt_color_in_text6));
                } else if (day.getDateState() == 1) {
                    bgView.setBackgroundResource(R.drawable.shape_corner_3_2);
                    signText.setText(R.string.color_in_signin);
                    signText.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.white));
                } else {
                    // When the date state is neither 2 nor 1, the cell offers a makeup if
                    // BonusManager allows one, adding the ad icon for users whom ClickGuard does
                    // not report as VIP. Otherwise it shows the plain day number on the outlined
                    // background.
                    if (BonusManager.getInstance().canMakeup()){
                        bgView.setBackgroundResource(R.drawable.shape_corner_3_3);
                        signText.setText(R.string.color_in_makeup);
                        signText.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.white));
                        if (!ClickGuard.isVipUser()){
                            adView.setVisibility(View.VISIBLE);
                        }
                        djIcon.setImageResource(R.mipmap.icon_signin_point);
                    }
                    else {
                        bgView.setBackgroundResource(R.drawable.shape_corner_3_storke);
                        signText.setText("" + day.getDay());
                        signText.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.dbt_color_in_text11));
                        djIcon.setImageResource(R.mipmap.icon_signin_point_2);
                    }

                }
            }




        }
    }
}
