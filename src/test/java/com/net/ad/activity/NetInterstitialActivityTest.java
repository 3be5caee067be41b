package com.net.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.common.Taps;
import com.net.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import sdk.core.ads.VideoAdData;
import sdk.core.ads.VideoAdListener;
import sdk.core.ads.VideoAdManager;

@RunWith(RobolectricTestRunner.class)
public class NetInterstitialActivityTest {

    private final List<String> events = new ArrayList<>();

    private final VideoAdListener listener = new VideoAdListener() {
        @Override
        public void onVideoAdPlayShow() {
            events.add("show");
        }

        @Override
        public void onVideoAdPlayClicked() {
            events.add("click");
        }

        @Override
        public void onVideoAdPlayEnd() {
            events.add("end");
        }

        @Override
        public void onVideoAdPlayFailed(int code, String msg) {
            events.add("failed " + code);
        }

        @Override
        public void onVideoAdClosed() {
            events.add("closed");
        }
    };

    private Intent intent(String url) {
        VideoAdData data = new VideoAdData();
        data.adId = "ad1";
        data.material = new VideoAdData.Material();
        data.material.url = url;
        data.material.countDownSeconds = 0;
        VideoAdManager.getInstance().addListener("ad1", listener);
        return new Intent(RuntimeEnvironment.getApplication(), NetInterstitialActivity.class)
                .putExtra("videoData", data)
                .putExtra("isReward", true);
    }

    @Test
    public void showsThenLetsTheUserCloseAfterTheCountdown() throws Exception {
        ActivityController<NetInterstitialActivity> controller =
                Robolectric.buildActivity(NetInterstitialActivity.class, intent("https://ads.service.example/page")).setup();
        NetInterstitialActivity activity = controller.get();
        View close = activity.findViewById(R.id.nm_ad_close);
        // The countdown runs on a timer thread and shows the close button through the main looper.
        for (int i = 0; i < 50 && close.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, close.getVisibility());

        Taps.tap(close);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals("[show, end, closed]", events.toString());
    }

    @Test
    public void closesAtOnceWithoutAPage() {
        NetInterstitialActivity activity = Robolectric.buildActivity(NetInterstitialActivity.class, intent("")).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("[]", events.toString());
    }
}
