/*
 * Lists FacebookFreshItem entries in a SafeRecyclerView that uses a CenterLinearLayoutManager and
 * a FacebookFreshAdapter. onViewCreated builds the list, the adapter, the item spacing and the
 * click handling. lazyInit then refreshes the adapter 200 ms later. Clicking an item logs a use
 * event named after the item and opens its post URL through NavHelper. The item list starts empty,
 * and this class itself adds nothing to it.
 */
package com.galvevex.incolor.page;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.content.decor.FacebookFreshItem;
import com.galvevex.incolor.eivmotsucw.SafeRecyclerView;
import com.galvevex.incolor.eivw.CenterLinearLayoutManager;
import com.galvevex.incolor.view.SpaceItemDecoration;
import com.galvevex.incolor.adapter.FacebookFreshAdapter;

import app.util2.DensityUtil;
import app.util2.Logger2;

import app.listeners.ResultCallback;

import java.util.ArrayList;

import app.zalrador.Analytics;
import app.zalrador.NavHelper;

public class FacebookFreshFragment extends BaseLazyFragment {
    private FacebookFreshAdapter adapter;
    private SafeRecyclerView recyclerView;
    /**
     * A new empty list is created for each view in initRecyclerView, and that list is handed to
     * the adapter.
     */
    private ArrayList<FacebookFreshItem> itemList;

    public static FacebookFreshAdapter getAdapter(FacebookFreshFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        Analytics.reportUiOpen(null, "fb_active_fresh", "");
    }

    public void initRecyclerView(View view) {
        this.recyclerView = (SafeRecyclerView) view.findViewById(R.id.bonus_daily_des_rv);
        // The layout manager gets the main activity from AppBaseApp as its context, not this
        // fragment's context.
        CenterLinearLayoutManager linearLayoutManager = new CenterLinearLayoutManager(AppBaseApp.cur().getMainAct());
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.itemList = new ArrayList();
        this.adapter = new FacebookFreshAdapter(this.itemList);
        this.recyclerView.setAdapter(this.adapter);
        int itemHorMargin = DensityUtil.dpToPx(AppBaseApp.cur(), 10.0f);
        int itemVerMargin = DensityUtil.dpToPx(AppBaseApp.cur(), 5.0f);
        // Rect(left, top, right, bottom) gives 10 dp on the left and right and nothing above or
        // below; for example, at density 2.0 that is 20 px on each side.
        Rect rect = new Rect(itemHorMargin, 0, itemHorMargin, 0);
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(rect));
        this.adapter.setResultListener(new ResultCallback<FacebookFreshItem>() {
            public void onResult(FacebookFreshItem result) {
                // The event name is "click_fb_fresh_" followed by the item's name, and then the
                // item's post URL is opened.
                Analytics.reportElementUse(null,"click_fb_fresh_" + result.getName());
                NavHelper.openFacebook(result.getPostUrl());
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.logDebug("onCreateView:" + getClass().getSimpleName());
        return inflater.inflate(R.layout.qw01276479099, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
    }

    public void lazyInit() {
        super.lazyInit();
        // The runnable fetches the adapter when it runs after 200 ms, so it refreshes whichever
        // adapter the current view created.
        getUiHandler().postDelayed(new Runnable() {
            public void run() {

                FacebookFreshFragment.getAdapter(FacebookFreshFragment.this).notifyDataSetChanged();
            }
        }, 200);
    }
}
