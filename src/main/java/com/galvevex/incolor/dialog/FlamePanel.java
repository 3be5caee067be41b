/*
 * Builds a bottom panel with two four-column grids, one of flame items and one of decal items,
 * switched by two tabs and starting on the decal tab. Construction inflates the layout invisibly,
 * wires both grids and fills them from FlameManager and DecalStore callbacks. show slides the
 * panel into a holder, and dismiss slides it out and detaches it. Tapping an unlocked item makes
 * sure its image file is local, showing a loading state on that row meanwhile. Only a non-empty
 * local path completes the pick. Flame picks become the tracked selection and are reported through
 * the AdEventListener, and decal picks are reported through it too.
 */
package com.galvevex.incolor.dialog;

import app.listeners.AdEventListener;
import app.listeners.ResultCallback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beautify.BeautifyRepository;
import app.beautify.DecalStore;
import app.beautify.FlameManager;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.eivmotsucw.SafeRecyclerView;
import com.galvevex.incolor.view.SpaceItemDecoration;
import com.galvevex.incolor.adapter.DecalAdapter;
import com.galvevex.incolor.adapter.FlameAdapter;

import app.util2.DensityUtil;
import app.zalrador.NavHelper;

import java.util.ArrayList;

public class FlamePanel implements View.OnClickListener {

    private View rootView;
    private TextView flameTab;
    private RecyclerView flameRecyclerView;
    private SafeRecyclerView decalRecyclerView;
    private TextView decalTab;
    private AdEventListener panelCallback;
    private FlameAdapter flameAdapter;
    private DecalAdapter decalAdapter;
    /**
     * 0 shows the flame tab and 1 the decal tab; showFlameTab and showDecalTab do nothing unless
     * this already holds their value, so it is set before either is called.
     */
    private int currentTab;
    private SourceItemEntity config;
    private ArrayList<WallpaperItem> flameItems, decalItems;
    /**
     * Currently applied flame, first read from FlameManager for this config's id; the flame select
     * listener reads its uid, so it is expected to be non-null before an unlocked flame is tapped.
     */
    private WallpaperItem selectedFlame;
    /**
     * Receives true when the flame adapter's dialog listener fires, just before the panel
     * dismisses.
     */
    private ResultCallback<Boolean> resultListener;
    /**
     * config must be non-null because tab setup reads its id; when the constructor returns, the
     * panel is built and loading items but stays transparent until show.
     */
    public FlamePanel(SourceItemEntity config) {
        this.config = config;
        createView();
    }

    @Override
    public void onClick(View v) {
        // Tab clicks set currentTab first, because the show methods check it.
        if (v.getId() == R.id.f_flame_setting_flame) {
            this.currentTab = 0;
            showFlameTab();
        } else if (v.getId() == R.id.f_flame_setting_decal) {
            this.currentTab = 1;
            showDecalTab();
        } else if (v.getId() == R.id.reset_tv && panelCallback != null) {

            // The reset action is forwarded only when a panel callback is set; otherwise the click
            // is ignored.
            panelCallback.onRequest();

        }
    }

    public void createView(){
        rootView = LayoutInflater.from(AppBaseApp.cur().getMainAct()).inflate(R.layout.qw01594697506, null, false);
        // Starts fully transparent; show fades it to opaque.
        rootView.setAlpha(0);
        initViews();
        // Must follow initViews, since the load callbacks append to the lists and notify the
        // adapters that the tab setup creates.
        loadItems();
    }

    private void initViews() {
        initFlameTab();
        initDecalTab();
        initCloseButton();
        onCreated();
        // Runs only after both tabs exist, because showing one tab also hides the other tab's
        // views; the click goes through onClick, which sets currentTab to 1.
        this.decalTab.performClick(); //默认选中decal tab
    }

    private void initFlameTab() {
        flameTab = rootView.findViewById(R.id.f_flame_setting_flame);
        flameTab.setOnClickListener(this);
        flameRecyclerView = rootView.findViewById(R.id.flame_select_flame_rv);
        // Four columns, vertical scrolling only.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppBaseApp.cur().getMainAct(), 4, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        flameRecyclerView.setLayoutManager(gridLayoutManager);
        flameItems = new ArrayList<>();
        selectedFlame = FlameManager.getInstance().getCompletedItem(config.getId());
        flameAdapter = new FlameAdapter(flameItems, config);
        // Whatever value the adapter passes, the result listener receives true, and the panel then
        // dismisses.
        flameAdapter.setDialogListener(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean isChanged) {
                if (resultListener != null) {
                    resultListener.onResult(true);
                }
                dismiss();
            }
        });
        flameRecyclerView.setAdapter(flameAdapter);
        int s10 = DensityUtil.dpToPx(AppBaseApp.cur(), 10);
        int s5 = DensityUtil.dpToPx(AppBaseApp.cur(), 5);
        // Left and right get the converted 5 dp value, top gets nothing and bottom gets the
        // converted 10 dp value.
        flameRecyclerView.addItemDecoration(new SpaceItemDecoration(new Rect(s5, 0, s5, s10)));

        flameAdapter.setSelectListener(new ResultCallback<WallpaperItem>() {
            @Override
            public void onResult(final WallpaperItem item) {
                //已解锁
                if (FlameManager.getInstance().isUnlockedUid(item.getUId())) {
                    // Locked items have no effect, and tapping the flame that is already selected
                    // also does nothing.
                    if (item.getUId().equals(selectedFlame.getUId())) {
                        return;
                    }
                    // Runs either at once or when the download finishes; it always clears the
                    // row's loading state, and a null or empty path counts as failure, so the
                    // selection only changes on success.
                    ResultCallback<String> resultCallback = new ResultCallback<String>() {
                        @Override
                        public void onResult(String localPath) {
                            onFlameLoaded(item);
                            if (!TextUtils.isEmpty(localPath)) {
                                selectFlame(item);
                            }
                        }
                    };
                    // Wallpaper configs use the wallpaper-sized image path and others the big
                    // path; a local hit calls the callback synchronously without ever showing the
                    // loading state.
                    if (NavHelper.isWallpaperItem(config)) {
                        if (BeautifyRepository.getInstance().isLocalAvailable(item.getBigPathWallpaper())) {
                            resultCallback.onResult(item.getBigPathWallpaper());
                        } else {
                            markFlameLoading(item);
                            BeautifyRepository.getInstance().ensureLocalFile(item.getBigPathWallpaper(), resultCallback);
                        }
                    } else {
                        if (BeautifyRepository.getInstance().isLocalAvailable(item.getBigPath())) {
                            resultCallback.onResult(item.getBigPath());
                        } else {
                            markFlameLoading(item);
                            BeautifyRepository.getInstance().ensureLocalFile(item.getBigPath(), resultCallback);
                        }
                    }

                }
            }
        });
    }

    /**
     * Flame items come from loadAdapterItems for wallpaper configs and from fetchItems otherwise;
     * a null list leaves the grid untouched, and null or hidden items are dropped.
     */
    private void loadItems() {
        ResultCallback<ArrayList<WallpaperItem>> resultCallback = new ResultCallback<ArrayList<WallpaperItem>>() {
            @Override
            public void onResult(ArrayList<WallpaperItem> wallpaperItems) {
                if (wallpaperItems != null) {
                    for (WallpaperItem item : wallpaperItems) {
                        if (item != null && !item.isHid()) {
                            flameItems.add(item);
                        }
                    }
                    flameAdapter.notifyDataSetChanged();
                }
            }
        };
        if (NavHelper.isWallpaperItem(config)) {
            FlameManager.getInstance().loadAdapterItems(resultCallback);
        } else {
            FlameManager.getInstance().fetchItems(resultCallback);
        }

        DecalStore.getInstance().fetchDecals(new ResultCallback<ArrayList<WallpaperItem>>() {
            @Override
            public void onResult(ArrayList<WallpaperItem> wallpaperItems) {
                if (wallpaperItems != null) {
                    for (WallpaperItem item : wallpaperItems) {
                        if (item != null && !item.isHid()) {
                            decalItems.add(item);
                        }
                        // Stale loading flags are cleared on every non-null decal, hidden ones
                        // included, so no row starts in a loading state.
                        if (item != null && item.isLoading()) {
                            item.setLoading(false);
                        }
                    }
                    decalAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void onCreated() {

    }

    private void initDecalTab() {
        decalTab = rootView.findViewById(R.id.f_flame_setting_decal);
        decalTab.setOnClickListener(this);
        decalRecyclerView = rootView.findViewById(R.id.flame_select_decal_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppBaseApp.cur().getMainAct(), 4, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        decalRecyclerView.setLayoutManager(gridLayoutManager);
        decalItems = new ArrayList<>();
        decalAdapter = new DecalAdapter(decalItems, config);
        decalRecyclerView.setAdapter(decalAdapter);
        int s10 = DensityUtil.dpToPx(AppBaseApp.cur(), 10);
        int s5 = DensityUtil.dpToPx(AppBaseApp.cur(), 5);
        decalRecyclerView.addItemDecoration(new SpaceItemDecoration(new Rect(s5, 0, s5, s10)));
        decalAdapter.setSelectListener(new ResultCallback<WallpaperItem>() {
            @Override
            public void onResult(final WallpaperItem item) {
                // Only unlocked decals respond to a tap.
                if (DecalStore.getInstance().isUnlocked(item)) {
                    // Clears the loading state first, then reports the decal only for a non-empty
                    // path.
                    ResultCallback<String> resultCallback = new ResultCallback<String>() {
                        @Override
                        public void onResult(String localPath) {
                            clearDecalLoading(item);
                            if (!TextUtils.isEmpty(localPath)) {
                                onDecalLoaded(item);

                            }
                        }
                    };
                    if (BeautifyRepository.getInstance().isLocalAvailable(item.getBigPath())) {
                        resultCallback.onResult(item.getBigPath());
                    } else if (!item.isLoading()) {
                        markDecalLoading(item);
                        BeautifyRepository.getInstance().ensureLocalFile(item.getBigPath(), resultCallback);
                    }
                }
            }
        });
    }

    /**
     * Same effect as tapping a tab, for callers outside the panel.
     */
    public void selectFlameTab() {
        this.currentTab = 0;
        showFlameTab();
    }

    public void selectDecalTab() {
        this.currentTab = 1;
        showDecalTab();
    }

    private void initCloseButton() {
        rootView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setResultListener(ResultCallback<Boolean> resultCallback) {
        resultListener = resultCallback;
    }

    public void setPanelCallback(AdEventListener resetResultCallBack) {
        panelCallback = resetResultCallBack;
    }

    /**
     * Does nothing unless currentTab is 0; showDecalTab likewise needs 1.
     */
    private void showFlameTab() {
        if (this.currentTab == 0) {
            selectTab(flameTab, flameRecyclerView);
            deselectTab(decalTab, decalRecyclerView);
        }
    }

    private void showDecalTab() {
        if (this.currentTab == 1) {
            selectTab(decalTab, decalRecyclerView);
            deselectTab(flameTab, flameRecyclerView);
        }
    }

    /**
     * Reverses show: from its resting position the panel slides 300 px down while fading out over
     * 300 ms, and is then removed if its parent is a FrameLayout.
     */
    public void dismiss() {
        rootView.setTranslationY(0);
        ObjectAnimator trans = ObjectAnimator.ofFloat(rootView, "translationY", 0, 300);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(trans, alpha);
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewParent parent = rootView.getParent();
                if (parent instanceof FrameLayout) {
                    ((FrameLayout) parent).removeView(rootView);
                }
            }
        });
        // Both panel callbacks fire immediately, onDismiss and then onShow, without waiting for
        // the slide-out to end.
        if (panelCallback != null) {
            panelCallback.onDismiss();
        }
        if (panelCallback != null) {
            panelCallback.onShow();
        }
    }

    /**
     * Replaces whatever the holder contains with the panel pinned to its bottom at full width and
     * content height, then raises it from 300 px below while fading it in over 500 ms.
     */
    public void show(FrameLayout holder) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        holder.removeAllViews();
        holder.addView(rootView, params);
        rootView.setTranslationY(300);
        ObjectAnimator trans = ObjectAnimator.ofFloat(rootView, "translationY", 300, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(trans, alpha);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * Marks a tab as active through its background and shows its grid.
     */
    public void selectTab(TextView tab, RecyclerView content) {
        tab.setBackgroundResource(R.drawable.qw1368919569);
        content.setVisibility(View.VISIBLE);
    }

    public void deselectTab(TextView tab, RecyclerView content) {
        tab.setBackgroundResource(R.drawable.qw1369843090);
        // GONE rather than INVISIBLE, so the hidden grid takes no space.
        content.setVisibility(View.GONE);
    }

    public void markFlameLoading(WallpaperItem item) {
        // Rows are found with indexOf, so an item not in flameItems is left untouched, its loading
        // flag included.
        int p = flameItems.indexOf(item);
        if (p >= 0) {
            item.setLoading(true);
            flameAdapter.notifyItemChanged(p);
        }
    }

    public void onFlameLoaded(WallpaperItem item) {
        int pos = flameItems.indexOf(item);
        if (pos >= 0) {
            item.setLoading(false);
            flameAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * Does nothing for an item that is not in the list.
     */
    public void selectFlame(WallpaperItem item) {
        int pos = flameItems.indexOf(item);
        if (pos >= 0) {
            flameAdapter.setSelectedId(item.getUId());
            item.setLoading(false);
            flameAdapter.notifyItemChanged(pos);
            // The previous selection's row is refreshed before selectedFlame is reassigned,
            // because its position could no longer be found afterwards.
            flameAdapter.notifyItemChanged(flameItems.indexOf(selectedFlame));
            selectedFlame = item;
            flameAdapter.setSelectedId(item.getUId());
            if (panelCallback != null) {
                // Reports the newly applied flame through onSuccess.
                panelCallback.onSuccess(item);
            }
        }
    }

    public void markDecalLoading(WallpaperItem item) {
        // As with flames, a decal missing from decalItems keeps its flag unchanged.
        int pos = decalItems.indexOf(item);
        if (pos >= 0) {
            item.setLoading(true);
            decalAdapter.notifyItemChanged(pos);
        }
    }

    public void clearDecalLoading(WallpaperItem item) {
        int pos = decalItems.indexOf(item);
        if (pos >= 0) {
            item.setLoading(false);
            decalAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * In the select flow, clearDecalLoading has already reset this row; this refreshes it again
     * and passes the decal to the panel callback's onFailure.
     */
    public void onDecalLoaded(WallpaperItem item) {
        int pos = decalItems.indexOf(item);
        if (pos >= 0) {
            item.setLoading(false);
            decalAdapter.notifyItemChanged(pos);
            if (panelCallback != null) {
                panelCallback.onFailure(item);
            }
        }
    }
}
