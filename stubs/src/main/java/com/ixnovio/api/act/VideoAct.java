// Stand-in for the in-house API-ad SDK's video ad screen, com.ixnovio.api.act.VideoAct (the
// in-house ad service cannot be had here).
package com.ixnovio.api.act;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixnovio.api.video.VideoSubscribeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays the downloaded video ("videoPath") and tells the view that showed it, on the event bus,
 * of a touch on the video, of its end, and of the close that its end lets the player make.
 */
public class VideoAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout screen = new FrameLayout(this);
        screen.setBackgroundColor(Color.BLACK);
        VideoView video = new VideoView(this);
        screen.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView close = new TextView(this);
        close.setText("X");
        close.setGravity(Gravity.CENTER);
        close.setTextColor(Color.WHITE);
        close.setVisibility(View.GONE);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        screen.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        setContentView(screen);

        video.setOnTouchListener((v, event) -> {
            if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                EventBus.getDefault().post(VideoSubscribeEvent.clickEvent);
            }
            return true;
        });
        video.setOnCompletionListener(player -> {
            EventBus.getDefault().post(VideoSubscribeEvent.completeEvent);
            close.setVisibility(View.VISIBLE);
        });
        close.setOnClickListener(v -> {
            EventBus.getDefault().post(VideoSubscribeEvent.closeEvent);
            finish();
        });
        video.setVideoPath(getIntent().getStringExtra("videoPath"));
        video.start();
    }
}
