/*
 * Bottom-sheet dialog with three picker grids (mosaic, effect, flame) behind three tab buttons,
 * showing one grid at a time. onCreate inflates the layout. The init methods then look up each tab
 * and RecyclerView and give it a vertical grid and an adapter over an empty list, along with the
 * current pick read from ProjectState, EffectManager or OutlineManager; loadData then fills the
 * lists from the same singletons. A tap on an unlocked item that differs from the current pick
 * refreshes both rows, stores the pick in its singleton and reports it to the optional
 * SelectCallback. Tab clicks record an index in selectedTab and swap tab backgrounds and grid
 * visibility.
 */
package com.galvevex.incolor.dialog;

import app.callback.SelectCallback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.EffectManager;
import app.beautify.OutlineManager;
import app.beautify.ProjectState;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.effect.ResourceItem;
import com.galvevex.incolor.bean.media.MediaItem2;
import com.galvevex.incolor.content.catalog.CatalogEntry;
import com.galvevex.incolor.eivw.RectSpacingItemDecoration;
import com.galvevex.incolor.adapter.CatalogAdapter;
import com.galvevex.incolor.adapter.EffectSelectAdapter;
import com.galvevex.incolor.adapter.MosaicSelectAdapter;

import app.bridge.AdManager;

import app.util2.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;

import app.dialog.ImmersiveDialog;

import app.listeners.ResultCallback;

public class EffectSettingDialog extends ImmersiveDialog implements View.OnClickListener {
    /**
     * Handed unchanged to each of the three adapters; set only by the constructor.
     */
    private SourceItemEntity listener;
    private AppCompatTextView mosaicTab, effectTab, flameTab;
    /**
     * 0 for mosaic, 1 for effect, 2 for flame; written by onClick and read by the show methods.
     */
    private int selectedTab;

    private MosaicSelectAdapter mosaicAdapter;
    private RecyclerView mosaicRecyclerView;
    private ArrayList<MediaItem2> mosaicList;
    /**
     * Current mosaic pick, compared by UId on every tap and replaced only when an unlocked,
     * different mosaic is chosen.
     */
    private MediaItem2 selectedMosaic;

    private CatalogAdapter flameAdapter;
    private RecyclerView flameRecyclerView;
    private ArrayList<CatalogEntry> flameList;
    private CatalogEntry selectedFlame;

    private ResourceItem selectedEffect;
    private RecyclerView effectRecyclerView;
    private ArrayList<ResourceItem> effectList;
    private EffectSelectAdapter effectAdapter;
    /**
     * Optional; while null, picks are still stored in the singletons but not reported.
     */
    private SelectCallback callback;
    /**
     * Must run after setContentView, since every view here is looked up in the inflated layout;
     * leaves mosaicList empty for loadData to fill.
     */
    private void initMosaicTab() {
        mosaicTab = findViewById(R.id.f_flame_setting_mosaic);
        mosaicTab.setOnClickListener(this);
        mosaicRecyclerView = findViewById(R.id.flame_select_mosaic_rv);
        // Three columns with vertical scrolling only; the anonymous overrides keep the grid from
        // scrolling sideways.
        GridLayoutManager mosaicLayoutManager = new GridLayoutManager(AppBaseApp.cur().getMainAct(), 3, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        mosaicRecyclerView.setLayoutManager(mosaicLayoutManager);

        mosaicList = new ArrayList<>();
        // The tap handler reads selectedMosaic.getUId(), so ProjectState must supply a non-null
        // initial selection.
        selectedMosaic = ProjectState.getInstance().getSelectedMosaic();
        mosaicAdapter = new MosaicSelectAdapter(mosaicList, listener, selectedMosaic);
        mosaicRecyclerView.setAdapter(mosaicAdapter);
        // The spacing rect is 5dp on the left, top and right and 10dp at the bottom, converted to
        // pixels for the current density.
        int navigationBarHeight = DensityUtil.dpToPx(AppBaseApp.cur(), 10);
        int minSpace = DensityUtil.dpToPx(AppBaseApp.cur(), 5);
        mosaicRecyclerView.addItemDecoration(new RectSpacingItemDecoration(new Rect(minSpace, minSpace, minSpace, navigationBarHeight)));
        mosaicAdapter.setListener(new ResultCallback<MediaItem2>() {
            @Override
            public void onResult(MediaItem2 mosaic) {
                // Locked mosaics get no highlight, no store and no callback. Tapping the current
                // pick also returns early, so the callback fires only on a real change.
                if (ProjectState.getInstance().isUnlocked(mosaic.getUId())) {
                    if (mosaic.getUId().equals(selectedMosaic.getUId())) {
                        return;
                    }
                    // Both the new row and the old row are refreshed. The old index is read here,
                    // before selectedMosaic is replaced below; swapping these steps would refresh
                    // the new row twice and leave the old highlight in place.
                    mosaicAdapter.notifyItemChanged(mosaic.getIndex());
                    mosaicAdapter.notifyItemChanged(selectedMosaic.getIndex());
                    selectedMosaic = mosaic;
                    // The pick is saved in ProjectState before the callback runs, so a callback
                    // that reads ProjectState sees the new mosaic.
                    ProjectState.getInstance().selectMosaic(selectedMosaic);
                    mosaicAdapter.setSelected(selectedMosaic);
                    if (callback != null) {
                        callback.onMosaicPick(mosaic);
                    }
                }
            }
        });
    }


    private void initFlameTab() {
        flameTab = findViewById(R.id.f_flame_setting_flame);
        flameTab.setOnClickListener(this);
        flameRecyclerView = findViewById(R.id.flame_select_flame_rv);
        // Four columns here, against three for mosaics, again scrolling only vertically.
        GridLayoutManager flameLayoutManager = new GridLayoutManager(AppBaseApp.cur().getMainAct(), 4, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        flameRecyclerView.setLayoutManager(flameLayoutManager);

        flameList = new ArrayList<>();
        selectedFlame = OutlineManager.getInstance().getSelectedOutline();
        flameAdapter = new CatalogAdapter(flameList, listener, selectedFlame);
        flameRecyclerView.setAdapter(flameAdapter);
        int navigationBarHeight = DensityUtil.dpToPx(AppBaseApp.cur(), 10);
        int minSpace = DensityUtil.dpToPx(AppBaseApp.cur(), 5);
        // Unlike the mosaic grid, the top spacing is 0; the sides stay at 5dp and the bottom at
        // 10dp.
        flameRecyclerView.addItemDecoration(new RectSpacingItemDecoration(new Rect(minSpace, 0, minSpace, navigationBarHeight)));
        flameAdapter.setSelectListener(new ResultCallback<CatalogEntry>() {
            @Override
            public void onResult(CatalogEntry flame) {
                // Same flow as the mosaic tab, with OutlineManager deciding the lock and storing
                // the pick.
                if (OutlineManager.getInstance().isOutlineUnlocked(flame.getUId())) {
                    if (flame.getUId().equals(selectedFlame.getUId())) {
                        return;
                    }
                    flameAdapter.notifyItemChanged(flame.getIndex());
                    flameAdapter.notifyItemChanged(selectedFlame.getIndex());
                    selectedFlame = flame;
                    OutlineManager.getInstance().setSelectedOutline(selectedFlame);
                    flameAdapter.setSelected(selectedFlame);
                    if (callback != null) {
                        callback.onFlamePick(flame);
                    }
                }
            }
        });
    }

    private void initEffectTab() {
        effectTab = findViewById(R.id.f_flame_setting_effect);
        effectTab.setOnClickListener(this);
        effectRecyclerView = findViewById(R.id.flame_select_effect_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(AppBaseApp.cur().getMainAct(), 4, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        effectRecyclerView.setLayoutManager(layoutManager);

        effectList = new ArrayList<>();
        // As with the other tabs, this initial effect must not be null, because each tap compares
        // against its UId.
        selectedEffect = EffectManager.getInstance().getSelectedEffect();
        effectAdapter = new EffectSelectAdapter(effectList, listener, selectedEffect);
        effectRecyclerView.setAdapter(effectAdapter);
        int navigationBarHeight = DensityUtil.dpToPx(AppBaseApp.cur(), 10);
        int minSpace = DensityUtil.dpToPx(AppBaseApp.cur(), 5);
        effectRecyclerView.addItemDecoration(new RectSpacingItemDecoration(new Rect(minSpace, 0, minSpace, navigationBarHeight)));
        effectAdapter.setSelectListener(new ResultCallback<ResourceItem>() {
            @Override
            public void onResult(ResourceItem effect) {
                // Same flow again, with EffectManager. Example: tapping an unlocked effect at
                // index 4 while index 1 is selected refreshes rows 4 and 1, saves the new effect
                // and calls onEffectPick.
                if (EffectManager.getInstance().isUnlocked(effect.getUId())) {
                    if (effect.getUId().equals(selectedEffect.getUId())) {
                        return;
                    }
                    effectAdapter.notifyItemChanged(effect.getIndex());
                    effectAdapter.notifyItemChanged(selectedEffect.getIndex());
                    selectedEffect = effect;
                    EffectManager.getInstance().saveSelectedEffect(selectedEffect);
                    effectAdapter.setSelected(selectedEffect);
                    if (callback != null) {
                        callback.onEffectPick(effect);
                    }
                }
            }
        });
    }

    /**
     * The order among the three calls has no effect, but all three must finish before loadData,
     * which uses the lists and adapters they create.
     */
    private void initTabs(){
        initMosaicTab();
        initEffectTab();
        initFlameTab();
    }

    /**
     * Appends to the lists created by the init methods, so a second call would add every item
     * again; each adapter is then told its whole data set changed.
     */
    private void loadData(){
        mosaicList.addAll(ProjectState.getInstance().getMosaics());
        mosaicAdapter.notifyDataSetChanged();
        effectList.addAll(EffectManager.getInstance().getEffects());
        effectAdapter.notifyDataSetChanged();
        flameList.addAll(OutlineManager.getInstance().getOutlines());
        flameAdapter.notifyDataSetChanged();
    }


    /**
     * GONE rather than INVISIBLE, so hidden grids take no space in the sheet.
     */
    public void deselectTab(TextView tab, RecyclerView list) {
        tab.setBackgroundResource(R.drawable.qw1369843090);
        list.setVisibility(View.GONE);
    }

    public void selectTab(TextView tab, RecyclerView list) {
        tab.setBackgroundResource(R.drawable.qw1368919569);
        list.setVisibility(View.VISIBLE);
    }


    /**
     * Acts only while selectedTab is 0; shows the mosaic grid and hides the other two.
     */
    private void showMosaicTab() {
        if (selectedTab == 0) {
            selectTab(mosaicTab, mosaicRecyclerView);
            deselectTab(effectTab, effectRecyclerView);
            deselectTab(flameTab, flameRecyclerView);
        }
    }

    private void showEffectTab(){
        if (selectedTab == 1) {
            selectTab(effectTab, effectRecyclerView);
            deselectTab(mosaicTab, mosaicRecyclerView);
            deselectTab(flameTab, flameRecyclerView);
        }
    }

    private void showFlameTab() {
        if (selectedTab == 2) {
            selectTab(flameTab, flameRecyclerView);
            deselectTab(mosaicTab, mosaicRecyclerView);
            deselectTab(effectTab, effectRecyclerView);
        }
    }
    /**
     * Applies the dialog style resource; listener is kept for the adapters built later in
     * onCreate.
     */
    public EffectSettingDialog(@NonNull Context context, SourceItemEntity listener) {
        super(context, R.style.waiting_dialog_style);
        this.listener = listener;
    }

    /**
     * The sheet enters and leaves with the bottom_dialog_in_out animation style.
     */
    @Override
    public void applyWindowAnimation(Window window) {
        window.setWindowAnimations(R.style.bottom_dialog_in_out);
    }


    /**
     * Read at pick time, so it can be set before or after the dialog is shown.
     */
    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    /**
     * Each tab id writes its index into selectedTab and then calls the matching show method;
     * clicks on any other view change nothing.
     */
    @Override
    public void onClick(View v) {
       if(v.getId() == R.id.f_flame_setting_mosaic){
           selectedTab = 0;
           showMosaicTab();
       }else if(v.getId() == R.id.f_flame_setting_effect){
           selectedTab = 1;
           showEffectTab();
       }else if(v.getId() == R.id.f_flame_setting_flame){
           selectedTab = 2;
           showFlameTab();
       }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTabs, because the init methods look up views in it.
        setContentView(R.layout.qw0235828592);
        setCanceledOnTouchOutside(true);
        // Full-width, transparent sheet anchored to the bottom of the screen
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // FLAG_FULLSCREEN hides the status bar while the sheet is shown.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // initTabs must come before loadData, which writes into the lists and notifies the adapters
    // that initTabs creates.
    initTabs();
        loadData();
        // Sends a ui_open event with ui_name set to window_color_in_setting each time the dialog
        // is created.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ui_name", "window_color_in_setting");
        AdManager.trackEvent("ui_open",map);
    }

}
