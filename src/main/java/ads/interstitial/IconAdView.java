/*
 * Shows a dimmed full-screen overlay with a centred panel that holds a top bar, a close button and
 * a grid of icon items, sized for phone or tablet and for the current orientation.
 * receiveIconAdsData stores the incoming list, sorts it by ascending priority in place, pushes it
 * to the adapter if one exists, and tells the listener on the first delivery only. showIconAds
 * builds the overlay through createIconView and attaches it to the Activity, so the list must
 * already have been received. Clicking close detaches the overlay, notifies the listener, cancels
 * queued requests tagged with TAG and drops the adapter.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.ixnovio.api.base.BaseView;
import com.ixnovio.api.icon.IconsAdapter;

import app.ads.AdsLogger;
import ads.api.AdEventListener;
import app.recommend.IconItem;

import java.util.List;

public class IconAdView extends BaseView {

    /**
     * Adapter type string handed to the BaseView constructor.
     */
    private static final String ADAPTER_TYPE = "icon";

    /**
     * Created by each createIconView call and cleared in onClose; receiveIconAdsData updates it
     * only while it is non-null.
     */
    private IconsAdapter iconsAdapter;

    /**
     * Set on the first close click so later clicks return early and the listener hears onClosedAd
     * once.
     */
    private volatile boolean isClose = false;
    /**
     * Makes onReceiveIconsSuccess fire only for the first list received; later lists still update
     * the field and the adapter.
     */
    private volatile boolean isReceived = false;

    /**
     * Same reference as the caller's list, so the in-place sort is visible to the caller too.
     */
    private List<IconItem> iconItems;

    private volatile AdEventListener iconListener;

    public IconAdView(Context context, int apiId, String positionType, String locationId,
                      AdEventListener iconListener) {
        super(context, ADAPTER_TYPE, apiId, positionType, locationId, iconListener);
        this.iconListener = iconListener;
    }

    @Override
    public void receiveIconAdsData(List<IconItem> mIconItems) {
        log("receiveIconAdsData: " + mIconItems);
        this.iconItems = mIconItems;
        bubbleSort(mIconItems);

        if (iconsAdapter != null) {
            iconsAdapter.setIconItems(iconItems);
        }

        if (!isReceived) {
            iconListener.onReceiveIconsSuccess(null, iconItems);
            isReceived = true;
        }
    }

    /**
     * Ascending by priority; a swap happens only when the left item is strictly greater, so equal
     * priorities keep their order. Priorities [3,1,2] become [1,3,2], then [1,2,3] after the first
     * pass. A list with zero or one item skips the outer loop.
     */
    private void bubbleSort(List<IconItem> list) {
        for(int i = 0; i < list.size() - 1; i++){
            for(int j = 0; j < list.size() - i - 1; j++){
                if(list.get(j).getPriority() > list.get(j+1).getPriority()){
                    IconItem iconItem = list.get(j);
                    list.set(j, list.get(j+1));
                    list.set(j+1, iconItem);
                }
            }
        }
    }

    /**
     * The overlay consumes taps so they never reach views underneath, and tapping the dim area
     * does not close it. Alpha 180 of 255 makes the dark grey mostly opaque. ctx must be an
     * Activity for the cast that adds the overlay.
     */
    public void showIconAds() {
        log("showIconAds");

        final RelativeLayout rl = new RelativeLayout(ctx);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
                return;
            }
        });
        rl.setBackgroundColor(Color.argb(180, 30, 30, 30));

        createIconView(rl);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT);
        ((Activity) ctx).addContentView(rl, rlp);
    }

    /**
     * Builds the centred panel inside rl and wires the close button to remove rl, so rl must be
     * the overlay added by showIconAds.
     */
    private void createIconView(RelativeLayout rl) {
        RelativeLayout container = new RelativeLayout(ctx);
        final IconLayoutConfig iconLayoutConfig = IconLayoutConfig.create(ctx);
        log("icon container: isPad: " + iconLayoutConfig.isPad + ", landscape: " + iconLayoutConfig.isLandscape);

        RelativeLayout topBar = new RelativeLayout(ctx);
        topBar.setId(View.generateViewId());
        // Height used when the drawable cannot be loaded.
        int topBarHeight = CommonUtil.dip2px(ctx, 62);
        try {
            int id = CtUrlHelper.getIdByName("drawable", iconLayoutConfig.topBarResName);
            Drawable topDrawable = ctx.getResources().getDrawable(id);
            topBar.setBackground(topDrawable);
            int drawableW = topDrawable.getIntrinsicWidth();
            // Scales the height so the bar keeps the drawable's aspect ratio at the panel width.
            // With w 918 and a 600x120 drawable: 918*120/600 = 183. Integer division truncates.
            topBarHeight = iconLayoutConfig.w * topDrawable.getIntrinsicHeight() / drawableW;
            log("topBar w: " + iconLayoutConfig.w + ", h: " + topBarHeight);
        } catch (Exception e) {
            // Any failure here, including a zero intrinsic width, keeps the 62dp height and
            // replaces the background with solid blue.
            log("icon top background get fail: " + e);
            topBar.setBackgroundColor(Color.BLUE);
        }

        RelativeLayout.LayoutParams rlt = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, topBarHeight);
        rlt.addRule(RelativeLayout.CENTER_HORIZONTAL);

        container.addView(topBar, rlt);

        // Drawable-backed view when the resource resolves; otherwise a white box showing "X".
        View iconClose;
        try {
            Drawable drawable = ctx.getResources().getDrawable(
                  CtUrlHelper.getIdByName("drawable", iconLayoutConfig.iconCloseResName));
            iconClose = new View(ctx);
            iconClose.setBackground(drawable);
        } catch (Exception e) {
            TextView textView = new TextView(ctx);
            textView.setId(View.generateViewId());
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText("X");
            textView.setTextColor(Color.BLUE);
            iconClose = textView;
        }
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClose) return;

                isClose = true;
                log("点击关闭");
                // Clears the overlay's children and removes the overlay from its parent, which
                // undoes addContentView.
                if (rl != null) {
                    rl.removeAllViews();
                    ViewGroup parent = (ViewGroup) rl.getParent();
                    if (parent != null) {
                        parent.removeView(rl);
                    }
                }
                // The listener is told before the request queue is cancelled and the adapter
                // dropped.
                iconListener.onClosedAd(null);
                onClose();
            }
        });

        // A 20dp square pinned 8dp from the top-right corner of the panel, drawn over the top bar.
        RelativeLayout.LayoutParams rlClose = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 20), CommonUtil.dip2px(ctx, 20));
        rlClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlClose.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        rlClose.setMargins(0, CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0);

        container.addView(iconClose, rlClose);

        RelativeLayout iconContent = new RelativeLayout(ctx);
        iconContent.setBackgroundColor(iconLayoutConfig.iconContentBackgroundColor);
        RelativeLayout.LayoutParams rlvContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Fills the panel below the top bar, which needs the id generated for topBar.
        rlvContainer.addRule(RelativeLayout.BELOW, topBar.getId());

        container.addView(iconContent, rlvContainer);

        final int spanCount = iconLayoutConfig.spanCount;
        RecyclerView rlv = new RecyclerView(ctx);
        // A new adapter replaces any earlier one each time the overlay is built.
        iconsAdapter = new IconsAdapter(ctx, iconListener, volleySingleton);
        GridLayoutManager layoutManager = new GridLayoutManager(ctx, spanCount);
        rlv.setAdapter(iconsAdapter);
        rlv.setLayoutManager(layoutManager);
        rlv.setVerticalScrollBarEnabled(true);
        iconContent.addView(rlv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        iconsAdapter.setIconViewInfo(iconLayoutConfig);
        // The adapter gets the layout config before the items.
        iconsAdapter.setIconItems(iconItems);

        // Reports one impression per non-null item when the grid is built. A null list throws
        // here, so receiveIconAdsData must run first.
        for (IconItem item : iconItems) {
            if (item != null) iconListener.onShowIconView(item.getId());
        }

        // Panel size comes from the config in pixels and is centred in the dim layer.
        RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(iconLayoutConfig.w, iconLayoutConfig.h);
        containerLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(container, containerLp);
    }

    /**
     * Cancels queued requests tagged with TAG on the shared queue. With the adapter set to null,
     * later receiveIconAdsData calls skip the adapter update.
     */
    private void onClose() {
        volleySingleton.getRequestQueue().cancelAll(TAG);
        if (iconsAdapter != null) {
            iconsAdapter = null;
        }
    }


    /**
     * Four presets chosen by tablet check and orientation: column count, top-bar drawable name and
     * panel size as fractions of the screen.
     */
    public static class IconLayoutConfig {
        // phone top bar picture of the icon view
        private static final String ICON_TOP_BAR = "icon_back_bar";
        // phone top bar picture for icon view landscape
        private static final String ICON_TOP_BAR_LAND = "icon_back_bar_land";
        // pad top bar picture for icon view
        private static final String ICON_TOP_BAR_TAB = "icon_back_bar_tab";
        // pad top bar picture for icon view landscape
        private static final String ICON_TOP_BAR_TAB_LAND = "icon_back_bar_land_tab";

        // column count of the icon grid
        public int spanCount;

        /**
         * Recorded for logging; layout decisions use the other fields.
         */
        public boolean isLandscape;

        public boolean isPad;

        public String topBarResName;
        public String iconCloseResName;

        /**
         * Panel width and height in pixels. They are set only by the factory methods, so a config
         * built with the bare constructor leaves them at 0.
         */
        public int w;
        public int h;

        public int iconContentBackgroundColor;

        /**
         * Defaults match the phone portrait preset except w and h.
         */
        public IconLayoutConfig() {
            this.spanCount = 2;
            this.isLandscape = false;
            this.isPad = false;
            this.topBarResName = ICON_TOP_BAR;
            this.iconCloseResName = "icon_close";
            this.iconContentBackgroundColor = Color.rgb(203, 220, 252);
        }

        /**
         * The tablet check comes first, then orientation, giving four outcomes.
         */
        public static IconLayoutConfig create(Context context) {
            boolean isLandscape = context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;

            if (DevicesUtils.isTablet(context)) {
                return isLandscape ? tableLandscape(context) : table(context);
            } else {
                return isLandscape ? phoneLandscape(context) : phone(context);
            }
        }

        public static IconLayoutConfig phone(Context c) {
            IconLayoutConfig config = new IconLayoutConfig();
            config.isPad = false;
            config.isLandscape = false;

            config.spanCount = 2;
            config.topBarResName = ICON_TOP_BAR;

            // Truncated fraction of the screen: a width of 1080 gives (int)(0.85*1080) = 918.
            config.w = (int) (0.85 * CommonUtil.getScreenWidth(c));
            config.h = (int) (0.85 * CommonUtil.getScreenHeight(c));

            return config;
        }

        public static IconLayoutConfig phoneLandscape(Context c) {
            IconLayoutConfig config = new IconLayoutConfig();

            config.isPad = false;
            config.isLandscape = true;

            // Landscape presets use 4 columns instead of 2.
            config.spanCount = 4;
            config.topBarResName = ICON_TOP_BAR_LAND;

            config.w = (int) (0.68 * CommonUtil.getScreenWidth(c));
            config.h = (int) (0.82 * CommonUtil.getScreenHeight(c));

            return config;
        }

        public static IconLayoutConfig table(Context c) {
            IconLayoutConfig config = new IconLayoutConfig();

            config.isPad = true;
            config.isLandscape = false;

            config.spanCount = 2;
            config.topBarResName = ICON_TOP_BAR_TAB;

            config.w = (int) (0.78 * CommonUtil.getScreenWidth(c));
            config.h = (int) (0.8 * CommonUtil.getScreenHeight(c));

            return config;
        }

        public static IconLayoutConfig tableLandscape(Context c) {
            IconLayoutConfig config = new IconLayoutConfig();
            config.isPad = true;
            config.isLandscape = true;

            config.spanCount = 4;
            config.topBarResName = ICON_TOP_BAR_TAB_LAND;

            config.w = (int) (0.7 * CommonUtil.getScreenWidth(c));
            config.h = (int) (0.85 * CommonUtil.getScreenHeight(c));

            return config;
        }
    }

    /**
     * Prefixes each message with TAG and logs through the debug logger.
     */
    private void log(String message) {
        AdsLogger.LogDByDebug(TAG + " " + message);
    }

    /**
     * Serves both as the log prefix and as the tag whose requests onClose cancels.
     */
    private static final String TAG = "iconView";
}
