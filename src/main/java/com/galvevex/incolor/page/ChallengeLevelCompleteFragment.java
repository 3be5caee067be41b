/*
 * Shows the completion screen for a challenge group. onCreate reads the ChallengeGroup argument
 * and logs a ui_open event whose ui_name includes the group index. onViewCreated wires the close
 * and continue buttons to navigate up, and builds a two-column grid whose adapter shares
 * sourceList. lazyInit then fills the title, the content text and that shared list from the group.
 * This means lazyInit relies on the widgets and list made in onViewCreated and on the group read
 * in onCreate. Tapping a grid item passes that source to NavHelper along with this screen's
 * color-in and finish actions.
 */
package com.galvevex.incolor.page;

import app.core.stats.AnalyticsUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.manager.TextFormatter;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.challenge.ChallengeGroup;
import com.galvevex.incolor.adapter.SourceItemAdapter;
import com.galvevex.incolor.etpadar.ItemClickListener;
import app.zalrador.NavHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class ChallengeLevelCompleteFragment extends BaseFragment {

    private SourceItemAdapter levelAdapter;
    private ArrayList<SourceItemEntity> sourceList;

    private ChallengeGroup challengeGroup;

    private TextView titleText;
    private TextView contentText;

    @Override
    public void lazyInit() {
        super.lazyInit();
        // The group's name and content are passed through the TextFormatter singleton before being
        // shown.
        titleText.setText(TextFormatter.getInstance().format(challengeGroup.getGroupName()));
        contentText.setText(TextFormatter.getInstance().format(challengeGroup.getGroupContent()));

        // The list is cleared and refilled in place, so the adapter keeps the same instance it was
        // given in onViewCreated. Because of the clear, calling this again replaces the entries
        // instead of duplicating them.
        sourceList.clear();
        ArrayList<SourceItemEntity> list = challengeGroup.getSources();
        sourceList.addAll(list);
        levelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            challengeGroup = (ChallengeGroup) getArguments().getSerializable("challengeGroup");
            HashMap<String, Object> map = new HashMap<>();
            if (challengeGroup != null) {
                // The index is appended with no separator, so group index 3 gives
                // "challenge_level_complete3". Without a group, the plain name is used.
                // ui_name_last is always "coloring_finish_challenge".
                map.put("ui_name", "challenge_level_complete" + challengeGroup.getGroupIndex());
            } else {
                map.put("ui_name", "challenge_level_complete");
            }
            map.put("ui_name_last", "coloring_finish_challenge");
            AnalyticsUtils.trackEvent("ui_open", map);
        }

    }

    @Override
    @Nullable
    public  View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_challenge_level_complete, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close and continue buttons do the same thing: both navigate up, anchored on
                // closeView.
                NavHelper.navigateUpView(closeView);
            }
        });

        titleText = (TextView) view.findViewById(R.id.challenge_level_complete_title_tv);
        contentText = (TextView) view.findViewById(R.id.color_finish_gl_challenge_title_content);

        view.findViewById(R.id.bt_continue_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHelper.navigateUpView(closeView);
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.color_finish_gl_challenge_rv);
        // The grid has a span count of 2 and uses the app's main activity as its context.
        GridLayoutManager layoutManager = new GridLayoutManager(AppBaseApp.cur().getMainAct(), 2);
        recyclerView.setLayoutManager(layoutManager);

        sourceList = new ArrayList<>();
        // The adapter holds this exact sourceList object, which is empty until lazyInit fills it.
        levelAdapter = new SourceItemAdapter(AppBaseApp.cur().getMainAct(), sourceList, false);
        recyclerView.setAdapter(levelAdapter);
        levelAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes sourceList, which the adapter shares, so it stays valid only while
                // the list is changed through lazyInit.
                SourceItemEntity source = sourceList.get(pos);
                // The tapped source is handed to NavHelper with the recyclerView as anchor and two
                // destination actions, one to color-in and one to the finish screen. Which action
                // is taken is decided inside NavHelper.
                NavHelper.handleItemClick(recyclerView, source, "unlock_challenge",  "challenge",
                                false, R.id.action_ChallengeLevelCompleteToColorIn, R.id.action_ChallengeLevelCompleteToFinish);
            }

            // Long clicks on items are ignored.
            @Override
            public void onItemLongClick(int pos) {

            }
        });


    }
}
