/*
 * Presents a story's detail page: a collapsing header with cover image, title and intro, a
 * two-column grid of the story's items, a diamond unlock-all button, and a gift icon that previews
 * the story's flame wallpaper. init binds views and listeners and must run before refreshAll,
 * which fills the header, grid and unlock price from the ItemWrapper passed in. Unlock-all spends
 * diamonds through DiamondStore and asks StoryManager to unlock the sources, then refreshes the
 * grid, button and diamond badge. The Handler supplied at construction is used only to time the
 * auto-dismiss of the preview popup.
 */
package app.coloring;

import app.device.AdSwitchConfig;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.beautify.BeautifyRepository;
import app.beautify.DiamondStore;
import app.beautify.FlameManager;
import app.beautify.StoryManager;
import app.beautify.WatermarkHelper;

import app.zalrador.Analytics;
import app.zalrador.ClickGuard;
import app.zalrador.FeatureFlags;
import app.zalrador.NavHelper;
import app.zalrador.PopupHelper;

import app.listeners.ResultCallback;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.beautify.WallpaperItem;
import com.galvevex.incolor.content.story.StoryProgress;
import com.galvevex.incolor.eivmotsucw.AppBarStateListener;
import com.galvevex.incolor.view.SpacingItemDecoration;
import com.galvevex.incolor.adapter.SourceItemAdapter;

import com.galvevex.incolor.etpadar.ItemClickListener;

import app.util2.DensityUtil;

import java.util.ArrayList;

public class StoryDetailPresenter extends BaseView2<View> {
    private ImageView bgImage;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    private ImageView giftIcon;
    private ImageView giftTopIcon;
    private CollapsingToolbarLayout collapsingToolbar;
    private TextView introText;
    private View unlockAllLayout;
    private TextView unlockAllText;
    private DiamondBadge unlocker;
    private RecyclerView recyclerView;
    public ItemWrapper story;
    private RecyclerView.Adapter adapter;
    private ArrayList<SourceItemEntity> themes;
    private final Handler handler;

    /**
     * Only stores the story and handler; no views are touched until init.
     */
    public StoryDetailPresenter(ItemWrapper story, Handler handler) {
        this.story = story;
        this.handler = handler;
    }

    public void init() {
        // The badge is bound to this view and hidden right away; the unlock-all callback later
        // refreshes its count.
        unlocker = new DiamondBadge();
        unlocker.bind(true, view);
        unlocker.hide();
        bindViews();
        bindRecycler();
        // bindUnlockAll sets unlockAllText, which bindUnlockCount writes during refreshAll, so
        // init has to come first.
        bindUnlockAll();
    }


    private void bindViews() {
        bgImage = (ImageView) findViewById(R.id.iv_bg_top);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        introText = (TextView) findViewById(R.id.tv);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.Collapsing);
        giftTopIcon = (ImageView) findViewById(R.id.story_des_gift_top_iv);
        giftTopIcon.setVisibility(View.GONE);
        giftIcon = (ImageView) findViewById(R.id.story_des_gift_iv);
        giftIcon.setVisibility(View.GONE);
        // The gift icon appears only when the story has a non-empty flame name and flame is
        // enabled.
        if (!TextUtils.isEmpty(story.item.getFlameName()) && FeatureFlags.isFlameEnabled()) {
            giftIcon.setVisibility(View.VISIBLE);
        } else {
            giftIcon.setVisibility(View.GONE);
        }
        appBar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateListener.State state) {
                // A collapsed header swaps the navigation icon and shows the top gift icon under
                // the same two conditions. Any other state restores the other icon and hides the
                // top gift icon.
                if (state == State.COLLAPSED) {
                    getToolbar(StoryDetailPresenter.this).setNavigationIcon(R.mipmap.qw01936683047);
                    if (FeatureFlags.isFlameEnabled()) {
                        if (!TextUtils.isEmpty(story.item.getFlameName())) {
                            getGiftTopIcon(StoryDetailPresenter.this).setVisibility(View.VISIBLE);
                        }
                    } else {
                        getGiftTopIcon(StoryDetailPresenter.this).setVisibility(View.GONE);
                    }
                } else {
                    getToolbar(StoryDetailPresenter.this).setNavigationIcon(R.mipmap.qw1071502234);
                    getGiftTopIcon(StoryDetailPresenter.this).setVisibility(View.GONE);
                }
            }
        });

        // Pushes the toolbar down by the saved notch height. The cast requires the toolbar's
        // layout params to be FrameLayout params.
        int height = AdSwitchConfig.getInstance(AppBaseApp.cur().getMainAct()).getSavedNotchHeight();
        ((FrameLayout.LayoutParams) toolbar.getLayoutParams()).setMargins(0, height, 0, 0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        // One listener serves both gift icons, so either icon opens the same preview.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviewFor(StoryDetailPresenter.this,v);
            }
        };
        giftIcon.setOnClickListener(onClickListener);
        giftTopIcon.setOnClickListener(onClickListener);
    }

    public static ImageView getGiftTopIcon(StoryDetailPresenter host) {
        return host.giftTopIcon;
    }

    /**
     * 绑定Recycler布局
     */
    private void bindRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.customRecyclerview);
        themes = new ArrayList<>();
        adapter = new SourceItemAdapter(AppBaseApp.cur().getMainAct(), themes,false);
        // Two-column vertical staggered grid, with 10dp spacing converted to pixels.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtil.dpToPx(AppBaseApp.cur(), 10f)));
        ((SourceItemAdapter) adapter).setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Fast repeat taps are dropped before onThemeClick, which also bounds-checks the
                // position.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                onThemeClick(position);
            }

            @Override
            public void onItemLongClick(int position) {
                // Positions past the end of the list are ignored.
                if (position < getThemes(StoryDetailPresenter.this).size()) {
                    SourceItemEntity itemInfo = (SourceItemEntity) getThemes(StoryDetailPresenter.this).get(position);
                    NavHelper.copyItemInfo(AppBaseApp.cur(), itemInfo);
                }
            }
        });
    }

    /**
     * These static accessors give the anonymous listeners access to private fields.
     */
    public static ArrayList getThemes(StoryDetailPresenter host) {
        return host.themes;
    }

    public static RecyclerView.Adapter getAdapter(StoryDetailPresenter host) {
        return host.adapter;
    }

    public void dismissToolbar() {
        NavHelper.navigateUpView(toolbar);
    }

    public static Toolbar getToolbar(StoryDetailPresenter host) {
        return host.toolbar;
    }

    public void onBackClick() {
        // Navigates up only once bindViews has set the toolbar.
        if (getToolbar(this) != null) {
            dismissToolbar();
        }
    }

    public void refreshAll(){
        bindStoryInfo();
        bindThemes();
        bindUnlockCount();
    }
    private void bindStoryInfo() {
        NavHelper.loadImageView(bgImage, story.item.getSurfacePlot());
        // The title and intro text go through WatermarkHelper.translate before display.
        collapsingToolbar.setTitle(WatermarkHelper.getInstance().translate(story.item.getStoryName()));
        introText.setText(WatermarkHelper.getInstance().translate(story.item.getIntroduction()));
    }

    /**
     * 绑定Theme视图
     */
    private void bindThemes() {
        // With sources, the list passed to the adapter at construction is cleared and refilled,
        // and the adapter is notified. Without them, a toast is shown and the page navigates up.
        if (story.item.getSources() != null) {
            themes.clear();
            themes.addAll(story.item.getSources());
            adapter.notifyDataSetChanged();
        } else {
            ClickGuard.showToast(AppBaseApp.cur(),R.string.tuse_text_9);
            if (getToolbar(this) != null) {
                dismissToolbar();
            }
        }
    }

    private void bindUnlockCount() {
        // If no progress record comes back, the price text and layout are left as they are.
        StoryProgress progress = StoryManager.getInstance().getOrCreateStory(story.item.getId());
        if (progress == null) {
            return;
        }
        int count = StoryManager.getInstance().getLockedDiamondCost(progress, story.item);
        // A positive cost is shown as the price; a cost of 0 or less hides the unlock-all button.
        if (count > 0) {
            unlockAllText.setText(String.valueOf(count));
        }else{
            getUnlockAllLayout(this).setVisibility(View.GONE);
        }
    }

    public static View getUnlockAllLayout(StoryDetailPresenter host) {
        return host.unlockAllLayout;
    }

    /**
     * 绑定全部解锁
     */
    private void bindUnlockAll() {
        unlockAllLayout = findViewById(R.id.story_diam_unlock_all_ll);
        unlockAllText = (TextView) findViewById(R.id.story_diam_unlock_all_tv);
        unlockAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Balance and cost are read at tap time, so the price reflects the story's
                // progress at the moment of the tap.
                int diamondCount = DiamondStore.getInstance().getDiamondCount();
                // This local StoryProgress shadows the story field, which is why the item is
                // reached through StoryDetailPresenter.this.story.
                StoryProgress story = StoryManager.getInstance().getOrCreateStory(StoryDetailPresenter.this.story.item.getId());
                if (story == null) {
                    return;
                }
                int unlock = StoryManager.getInstance().getLockedDiamondCost(story, StoryDetailPresenter.this.story.item);
                // Example: with 50 diamonds and a cost of 30, 30 are spent and the sources
                // unlocked. With 20 diamonds and a cost of 30, the diamond store opens and a toast
                // is shown instead.
                if (diamondCount >= unlock) {
                    Analytics.logEvent(null, 101, 700,diamondCount);
                    // Diamonds are deducted before the unlock request is made, not in its
                    // callback.
                    DiamondStore.getInstance().spendDiamonds(unlock);
                    StoryManager.getInstance().unlockSources(StoryDetailPresenter.this.story.item, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            // Once unlocking reports back, the grid is redrawn, the button hidden
                            // and the badge count refreshed.
                            getAdapter(StoryDetailPresenter.this).notifyDataSetChanged();
                            getUnlockAllLayout(StoryDetailPresenter.this).setVisibility(View.GONE);
                            getUnlocker(StoryDetailPresenter.this).refreshCount();
                        }
                    });

                } else {
                    NavHelper.navigateToDiamondStore();
                    ClickGuard.showToast(AppBaseApp.cur(), R.string.tuse_text_280);
                }
            }
        });
    }

    public static DiamondBadge getUnlocker(StoryDetailPresenter host) {
        return host.unlocker;
    }

    private void showPreviewPopup(View anchor){
        View previewView = View.inflate(AppBaseApp.cur(), R.layout.qw0176551888, null);
        // The preview background is loaded only when a wallpaper matches the story's flame name;
        // otherwise the popup shows the layout as inflated.
        WallpaperItem paper = FlameManager.getInstance().findByName(this.story.item.getFlameName());
        if (paper != null) {
            ImageView bg = previewView.findViewById(R.id.library_top_vp_bg);
            BeautifyRepository.getInstance().loadImage(bg, paper.getMinPath());
        }
        PopupWindow pw = PopupHelper.showPopupAbove(anchor, previewView);
        // The popup closes itself after two seconds unless it was already dismissed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pw.isShowing()) {
                    pw.dismiss();
                }
            }
        }, 2000);
    }
    public static void showPreviewFor(StoryDetailPresenter host, View anchor) {
        host.showPreviewPopup(anchor);
    }


    public void onThemeClick(int position) {
        // Out-of-range positions are ignored. A valid tap is passed to NavHelper.clickColorIn with
        // fixed unlock_theme and theme labels.
        if (position < themes.size()) {
            SourceItemEntity iteminfo = themes.get(position);
            NavHelper.clickColorIn(recyclerView, iteminfo,"unlock_theme", "theme");
        }
    }
}
