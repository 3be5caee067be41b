package com.galvevex.incolor.controller;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.galvevex.incolor.R;
import com.galvevex.incolor.adapter.ChallengePageAdapter;
import com.galvevex.incolor.bean.challenge.ChallengeDetail;
import com.galvevex.incolor.bean.challenge.ChallengeGroup;
import com.galvevex.incolor.bean.challenge.ChallengeProgress;
import com.galvevex.incolor.manager.TextFormatter;

import java.util.ArrayList;

/**
 * The views of one challenge screen: the header (name and text of the challenge), the pager with
 * one page of pictures per group (groups after the finished ones stay locked), the footer naming
 * the group shown, and the count of pictures done.
 */
public class ChallengeView {
    private final ChallengeModel model;
    private TextView titleText;
    private TextView contentText;
    private TextView progressText;
    private TextView groupText;
    private ViewPager2 pager;
    private final ArrayList<ChallengeGroup> groups = new ArrayList<>();
    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            showGroupTitle(position);
        }
    };

    public ChallengeView(ChallengeModel model) {
        this.model = model;
    }

    public void bindViews(View root) {
        titleText = root.findViewById(R.id.challenge_title_tv);
        contentText = root.findViewById(R.id.challenge_content_tv);
        progressText = root.findViewById(R.id.challenge_progress_tv);
        groupText = root.findViewById(R.id.challenge_group_tv);
        pager = root.findViewById(R.id.challenge_pager);
    }

    /** The challenge's own name and text until its detail is loaded. */
    public void setupHeader() {
        if (model == null || model.getItem() == null) {
            return;
        }
        titleText.setText(TextFormatter.getInstance().format(model.getItem().getName()));
        contentText.setText(TextFormatter.getInstance().format(model.getItem().getContent()));
    }

    /** An empty pager (placeholder pages) until the detail is loaded. */
    public void setupList() {
        pager.setAdapter(new ChallengePageAdapter(groups, model == null ? null : model.getProgress()));
    }

    public void setupFooter() {
        pager.registerOnPageChangeCallback(pageCallback);
    }

    public void showDetail() {
        ChallengeDetail detail = model.getDetail();
        if (detail == null) {
            return;
        }
        if (detail.getTitle() != null) {
            titleText.setText(TextFormatter.getInstance().format(detail.getTitle()));
        }
        if (detail.getContent() != null) {
            contentText.setText(TextFormatter.getInstance().format(detail.getContent()));
        }
        groups.clear();
        if (detail.getGroups() != null) {
            groups.addAll(detail.getGroups());
        }
        ChallengeProgress progress = model.getProgress();
        // A group is done when all its pictures are done; the pages up to that count are open.
        int doneGroups = 0;
        for (ChallengeGroup group : groups) {
            boolean done = group.getSources() != null && progress.getDoneSourceIds() != null;
            for (int i = 0; done && i < group.getSources().size(); i++) {
                done = progress.getDoneSourceIds().contains(group.getSources().get(i).id);
            }
            if (done) {
                doneGroups++;
            }
        }
        progress.setDoneGroupCount(doneGroups);
        pager.setAdapter(new ChallengePageAdapter(groups, progress));
        // Opens on the first group still to finish.
        int current = Math.min(progress.getDoneGroupCount(), Math.max(0, groups.size() - 1));
        pager.setCurrentItem(current, false);
        showGroupTitle(current);
    }

    /** Pictures done out of all the pictures of the challenge, e.g. "3/12". */
    public void updateProgress() {
        int total = 0;
        for (ChallengeGroup group : groups) {
            if (group.getSources() != null) {
                total += group.getSources().size();
            }
        }
        ChallengeProgress progress = model.getProgress();
        int done = progress.getDoneSourceIds() == null ? progress.getDoneItemCount() : progress.getDoneSourceIds().size();
        progressText.setText(Math.min(done, total) + "/" + total);
    }

    private void showGroupTitle(int position) {
        if (position >= 0 && position < groups.size()) {
            groupText.setText(TextFormatter.getInstance().format(groups.get(position).getGroupTitle()));
        } else {
            groupText.setText("");
        }
    }

    public void release() {
        if (pager != null) {
            pager.unregisterOnPageChangeCallback(pageCallback);
            pager.setAdapter(null);
        }
    }
}
