/*
 * Lists music tracks as cover tiles. It marks the track whose name matches MusicManager2's current
 * name and shows an ad icon on tracks with unlockType 1 that are not yet unlocked. Each bind
 * attaches a fresh click handler to the cover, which passes the track and its bound position to
 * the MusicSelectListener. The handler returns early when ClickGuard reports a fast click.
 */
package com.galvevex.incolor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.callback.MusicSelectListener;
import com.galvevex.incolor.R;
import com.galvevex.incolor.manager.MusicManager2;
import com.galvevex.incolor.bean.MusicBean;
import com.galvevex.incolor.util.CoverLoader;
import app.zalrador.ClickGuard;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.CategoryViewHolder> {

    private final ArrayList<MusicBean> musics;
    private MusicSelectListener listener;

    public MusicAdapter(ArrayList<MusicBean> musics) {
        this.musics = musics;
    }


    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // musics is never null here, because getItemCount reports 0 for a null list and
        // RecyclerView then binds nothing.
        MusicBean music = musics.get(position);
        holder.bindMusic(music);
        // The listener is read at bind time, so one set later reaches a row only after that row is
        // bound again.
        holder.setClickHandler(music, position, listener);
    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    @Override
    public int getItemCount() {
        return musics == null ? 0 : musics.size();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.pix_adapter_mus, parent, false);
        return new CategoryViewHolder(view, viewType);
    }

    public void setListener(MusicSelectListener listener) {
        this.listener = listener;
    }


    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final ImageView bgImage;
        private final ImageView selectedIcon;
        private final ImageView adIcon;

        public CategoryViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.mus_item_bg);
            selectedIcon = itemView.findViewById(R.id.mus_item_selected_iv);
            adIcon = itemView.findViewById(R.id.mus_item_ad_iv);
        }

        public void bindMusic(MusicBean music) {
            CoverLoader.load(MusicManager2.getCoverUrl(music), bgImage);
            // Both branches of each visibility check set the view, so a recycled holder cannot
            // keep the previous track's icons.
            if (MusicManager2.getInstance().getCurrentName().equals(music.getName())) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.GONE);
            }
            // 音乐解锁的
            if (music.getUnlockType() == 1 && !MusicManager2.getInstance().isUnlocked(music.getName())) {
                adIcon.setVisibility(View.VISIBLE);
            } else {
                adIcon.setVisibility(View.GONE);
            }
        }

        public void setClickHandler(MusicBean music, int position, MusicSelectListener listener) {
            // Replaces any earlier listener on the cover, so a recycled holder fires only for the
            // track it was last bound to.
            bgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()){
                        return;
                    }
                    if (listener!=null){
                        listener.onSelect(music, position);
                    }
                }
            });
        }
    }
}
