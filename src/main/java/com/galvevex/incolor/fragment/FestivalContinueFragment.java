/*
 * Shows the continue-coloring screen for one festival group. onCreate reads the festival, the
 * image to color and the group's title and text from the arguments, and onViewCreated binds the
 * views and click handlers. lazyInit needs both to have run: it loads three cached images by the
 * festival's cache key, then sets the texts and the music icon. Tapping the large image opens
 * coloring for the source item, while the music button only flips local state and posts pause or
 * play events instead of driving the player directly.
 */
package com.galvevex.incolor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.manager.TextFormatter;
import app.media.MusicPlayer;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.festival.FestivalItem;
import com.galvevex.incolor.page.BaseFragment;
import com.galvevex.incolor.util.EventUtils;
import app.zalrador.NavHelper;
import com.galvevex.incolor.util.CacheKeyUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 节日分组的继续填色页
 */
public class FestivalContinueFragment extends BaseFragment {
    /**
     * Reads the festival from the "Festival" argument; lazyInit loads the three images only when
     * this is non-null.
     */
    private FestivalItem festival;
    /**
     * Image opened for coloring when the large image is tapped; while it is null the tap does
     * nothing.
     */
    private SourceItemEntity sourceItem;
    private ImageView musicSwitch;
    private boolean musicOn;
    private ImageView continueContainer;
    private ImageView topImage;
    private TextView titleView;
    /**
     * Replaced in onCreate by the argument values, which Bundle.getString returns as null when the
     * key is missing.
     */
    private String groupName = "";
    private String groupContent = "";
    private TextView contentView;
    private ImageView bottomImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            festival = (FestivalItem) getArguments().getSerializable("Festival");
            sourceItem = (SourceItemEntity) getArguments().getSerializable("sourceItemEntity");
            getArguments().getString("lastUIName");
            groupName = getArguments().getString("groupName");
            groupContent = getArguments().getString("groupContent");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_festival_continue, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        continueContainer = view.findViewById(R.id.continue_container);
        topImage = view.findViewById(R.id.iv_top);
        musicSwitch = view.findViewById(R.id.iv_music_switch);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        TextView continueButton = view.findViewById(R.id.tv_continue);
        ImageView iconArrow = view.findViewById(R.id.iv_arrow);
        bottomImage = view.findViewById(R.id.iv_bottom);
        continueContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sourceItem != null) {
                    // Navigates toward coloring through action_continueToColorIn with the tapped
                    // container as the view and "continue" as the source tag.
                    NavHelper.navigateWithViewBundle(sourceItem, "continue", false, false, continueContainer, R.id.action_continueToColorIn);
                }
            }
        });
        musicSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this screen musicOn means the music is paused. It starts from
                // MusicPlayer.isPaused() in lazyInit, so the off icon shows while it is
                // true.
                musicOn = !musicOn;
                musicSwitch.setImageResource(musicOn ? R.mipmap.christmas_icon_avn_music_off : R.mipmap.christmas_icon_avn_music);
                updateMusic(musicOn);
            }
        });
    }

    /**
     * Maps the inverted flag to events: true means paused on this screen, so it posts pause, and
     * false posts play. FestivalFragment.updateMusic uses the opposite mapping because its flag
     * means music on.
     */
    private void updateMusic(boolean musicOn) {
        if (musicOn) {
            EventUtils.post("event_pause_festival_music");
        } else {
            EventUtils.post("event_play_festival_music");
        }
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        // Without a festival, the images, texts and music icon all keep their layout defaults.
        if (festival != null) {
            String key = CacheKeyUtil.getKey(festival);
            String topImagePath = CacheKeyUtil.getContinueImagePath(key);
            String bottomImagePath = CacheKeyUtil.getContinueBottomImagePath(key);
            // The path from getContinueImagePath fills the large tappable container, while the one
            // from getContinueTopImagePath fills the top image view.
            String bgImagePath = CacheKeyUtil.getContinueTopImagePath(key);
            // Glide is bound to the main activity from AppBaseApp rather than to this fragment, so
            // these loads follow that activity's lifecycle.
            Glide.with(AppBaseApp.cur().getMainAct()).load(topImagePath).into(continueContainer);
            Glide.with(AppBaseApp.cur().getMainAct()).load(bottomImagePath).into(bottomImage);
            Glide.with(AppBaseApp.cur().getMainAct()).load(bgImagePath).into(topImage);
            titleView.setText(TextFormatter.getInstance().format(groupName));
            contentView.setText(TextFormatter.getInstance().format(groupContent));
            // Reads the shared player's paused state so the icon reflects current playback rather
            // than a per-screen default.
            musicOn = MusicPlayer.getInstance().isPaused();
            musicSwitch.setImageResource(musicOn ? R.mipmap.christmas_icon_avn_music_off : R.mipmap.christmas_icon_avn_music);
        }
    }
}
