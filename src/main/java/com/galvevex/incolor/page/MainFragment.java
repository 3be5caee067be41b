/*
 * Hosts the home ViewPager and switches its page on request. A Neveegnahcbatniamt event moves the
 * pager to the event's index in one of two ways: live through EventBus while the fragment is
 * registered (from onCreate to onDestroy), or later from IntentCache when onPageRefresh runs.
 * onPageRefresh also shows the finger guide dialog when ImageLoader asks for it. Resuming and
 * stopping post a MainVisibleEvent with true and false.
 */
package com.galvevex.incolor.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.adapter.MainPagerAdapter;
import com.galvevex.incolor.manager.ImageLoader;
import com.galvevex.incolor.util.IntentCache;
import com.galvevex.incolor.dialog.FingerGuideDialog;
import com.galvevex.incolor.event.Neveegnahcbatniamt;
import com.galvevex.incolor.event.MainVisibleEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 主页
 */
public class MainFragment extends BaseFragment {

    //pager
    private ViewPager pager;
    private MainPagerAdapter pagerAdapter;

    @Override
    public void onPageRefresh() {
        super.onPageRefresh();
        if (ImageLoader.needShowGuide()) {
            FingerGuideDialog finger = new FingerGuideDialog(AppBaseApp.cur().getMainAct());
            finger.show();
        }
        // The cached event is taken out of the cache as it is read, so it is applied once. If the
        // pager does not exist yet, the event is dropped.
        if (IntentCache.cache.containsKey("Neveegnahcbatniamt")) {
            Neveegnahcbatniamt ev = (Neveegnahcbatniamt) IntentCache.cache.remove("Neveegnahcbatniamt");
            if (ev != null && pager != null) {
                pager.setCurrentItem(ev.index, false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. An event that arrives before onViewCreated has set pager is
     * ignored and is not kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Neveegnahcbatniamt event) {
        if (event != null && pager != null) {
            pager.setCurrentItem(event.index, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new MainVisibleEvent(true));
    }

    @Override
    public void onStop() {
        // The hidden state is posted before super.onStop runs.
        EventBus.getDefault().post(new MainVisibleEvent(false));
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pager = view.findViewById(R.id.main_f_pager);
        // Pages are added through the child fragment manager. An offscreen limit of 1 keeps one
        // page on each side of the current one alive. Any page-change listeners already on the
        // pager are removed.
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), 1);
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(1);
        pager.clearOnPageChangeListeners();
    }

}
