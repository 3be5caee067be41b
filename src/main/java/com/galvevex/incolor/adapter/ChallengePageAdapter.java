/*
 * Shows one page per challenge group, each page a two-column grid of the group's source items,
 * built fresh on every bind. Whether a page is locked comes from the progress object: pages past
 * the number of finished groups are locked. A tap in a locked page only shows a toast, while a tap
 * on an item of an open page hands that item to the navigation helper with the two action ids.
 */
package com.galvevex.incolor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import app.zalrador.ClickGuard;
import app.zalrador.NavHelper;
import com.galvevex.incolor.etpadar.ItemClickListener;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.challenge.ChallengeGroup;
import com.galvevex.incolor.bean.challenge.ChallengeProgress;

import java.util.ArrayList;

public class ChallengePageAdapter extends RecyclerView.Adapter<ChallengePageAdapter.ChallengePageViewHolder> {

    private final ArrayList<ChallengeGroup> challenges;
    private final ChallengeProgress progress;

    public ChallengePageAdapter(ArrayList<ChallengeGroup> challenges, ChallengeProgress progress) {
        this.challenges = challenges;
        this.progress = progress;
    }

    @Override
    public void onBindViewHolder(@NonNull ChallengePageViewHolder holder, int position) {
        // Binding needs progress for the lock state; when it is null the holder is left as it was.
        if (progress == null) {
            return;
        }

        if (challenges == null || challenges.isEmpty() || position > (challenges.size() - 1)) {
            return;
        }

        holder.pageRecycler.setLayoutManager(new GridLayoutManager(
                AppBaseApp.cur().getMainAct(), 2));
        ChallengeGroup group = challenges.get(position);
        // The sources are copied into a new list, and the click handler indexes this same snapshot
        // that the grid adapter was given.
        ArrayList<SourceItemEntity> sources = new ArrayList<>(group.getSources());
        final SourceItemAdapter adapter =
                new SourceItemAdapter(AppBaseApp.cur().getMainAct(),
                        sources, false);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (ClickGuard.isFastClick()) {
                    return;
                }

                if (adapter.isLocked()) {
                    ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getMainAct().getResources().getString(
                            R.string.color_in_festival_toast));
                    return;
                }

                if (position < sources.size()) {
                    SourceItemEntity si = sources.get(position);
                  NavHelper.handleItemClick(holder.pageRecycler,si,"unlock_challenge","challenge",
                      false, R.id.action_NemgarfegnellahctToColorIn, R.id.action_NemgarfegnellahctToFinish);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        // Page indices start at 0, so with 2 finished groups pages 0, 1 and 2 stay open and page 3
        // onward is locked. The lock is set before the adapter is attached.
        adapter.setLocked(position > progress.getDoneGroupCount() ? true : false);
        holder.pageRecycler.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports two pages, and onBindViewHolder returns early for
        // them, so both show no grid.
        return (challenges == null || challenges.isEmpty()) ? 2 : challenges.size();
    }

    @NonNull
    @Override
    public ChallengePageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.fragment_challenge_page, parent, false);
        return new ChallengePageViewHolder(v);
    }

    class ChallengePageViewHolder extends RecyclerView.ViewHolder {
        RecyclerView pageRecycler;
        ChallengePageViewHolder(View v) {
            super(v);
            pageRecycler = (RecyclerView) v.findViewById(R.id.challenge_f_pager_rv);
        }
    }
}
