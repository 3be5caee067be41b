/*
 * Measures how long a fragment stays resumed and reports it as "mode_gaming" events. While
 * resumed, one reusable runnable reports 60 every 60 seconds and restarts the clock; pausing
 * removes it and reports the remainder in whole seconds.
 */
package com.galvevex.incolor.gape;

import com.galvevex.incolor.page.BaseFragment;

import app.bridge.AdManager;

import java.util.HashMap;

public class PlayTimeFragment extends BaseFragment {

    private Runnable tick;
    public long startTime;

    @Override
    public void onPause() {
        super.onPause();
        if (tick!=null) getUiHandler().removeCallbacks(tick);
        // For example, a 125 s stay gives two 60 reports, then 5 on pause. A 500 ms remainder
        // still passes the check and reports 0.
        int duration = (int) (System.currentTimeMillis() - startTime);
        if (duration > 0)
            reportDuration(duration / 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tick!=null)
        {
            // Removing first keeps a repeated resume from scheduling two ticks.
            getUiHandler().removeCallbacks(tick);
        }
        else
        {
            // 每 60 秒上报一次时长并重新计时
            tick=new Runnable() {
                @Override
                public void run() {
                    reportDuration(60);
                    startTime = System.currentTimeMillis();
                    getUiHandler().postDelayed(tick, 60000);
                }
            };
        }

        startTime=System.currentTimeMillis();
        getUiHandler().postDelayed(tick, 60000);
    }

    public void reportDuration(int duration)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_name","1");
        params.put("mode_name","1");
        params.put("_duration",duration);
        AdManager.trackEvent("mode_gaming", params);
    }
}
