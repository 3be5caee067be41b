// Stand-in for the in-house API-ad SDK's ad view base, com.ixnovio.api.base.BaseView (the
// in-house ad service, its ad server and its rendering, cannot be had here).
package com.ixnovio.api.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.api.AdData;
import ads.api.AdEventListener;
import ads.api.AdsUrlBuilder;
import app.recommend.IconItem;
import sdk.AdvSdkManager;

/**
 * Stand-in for the view that an in-house API ad is assembled in. The ad is not asked of the ad
 * service: it is filled from the ids that its adapter was configured with, its creative id being
 * the placement (location) id, and its media served from the setting "api.ads.media.host" (a
 * server of this machine under test), else the local host. By position it is an image ("ban",
 * "itst"), a video ("video") or an icon ("icon"), handed to the subclass's hooks on the main
 * thread. It fails only when an id is empty, or when the offline source (api id 21) is asked
 * before the SDK was started.
 */
public class BaseView extends RelativeLayout {

    public enum AdStatus {
        RequestSuccess,
        RequestFail,
        ClickAPI,
        Complete
    }

    public enum CloseButtomType {
        CLOSEBUTTONTYPE_HIDDEN,
        CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW,
        CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Context ctx;
    protected RelativeLayout rootView;
    protected AdData data;
    protected VolleySingleton volleySingleton;
    protected String positionType;
    protected int mApiID;
    protected String mLocationID;

    private final String appId;
    private final AdEventListener listener;
    private boolean loaded;

    /**
     * A touch on the ad's content is a click on the ad.
     */
    protected final OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setAdStatus(AdStatus.ClickAPI);
            }
            return true;
        }
    };

    public BaseView(Context context, String positionType, int apiId, String appId, String locationId,
                    AdEventListener listener) {
        super(context);
        this.ctx = context;
        this.positionType = positionType;
        this.mApiID = apiId;
        this.appId = appId;
        this.mLocationID = locationId;
        this.listener = listener;
        this.rootView = new RelativeLayout(context);
        this.volleySingleton = VolleySingleton.getInstance(context);
    }

    /**
     * Whether the ad turns with the screen: the stand-in's ads are laid out anew instead.
     */
    public void setRotate(boolean rotate) {
    }

    public void load() {
        loaded = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                fill();
            }
        });
    }

    private String mediaUrl(String extension) {
        return System.getProperty("api.ads.media.host", "https://localhost") + "/api/" + mApiID + "/"
                + mLocationID + extension;
    }

    private void fill() {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mLocationID)) {
            setAdStatus(AdStatus.RequestFail, "ad id is empty");
            return;
        }
        if (mApiID == 21 && !AdvSdkManager.getInstance().isStarted()) {
            setAdStatus(AdStatus.RequestFail, "sdk is not initialized");
            return;
        }
        data = new AdData();
        data.setId(mLocationID);
        data.setPositionType(positionType);
        data.setAdapterID(mApiID);
        // an ad with no click action ("0")
        data.setActionType("0");
        data.setUrlAction(new HashMap<String, Object>());
        addRootView(rootView);
        if ("icon".equals(positionType)) {
            List<IconItem> icons = new ArrayList<>();
            icons.add(new IconItem(mLocationID, mediaUrl(".png"), "", 0, "", ""));
            receiveIconAdsData(icons);
        } else if ("video".equals(positionType)) {
            data.setIsVideoAd(true);
            data.setVideoVurl(mediaUrl(".mp4"));
            doVideo();
        } else {
            data.setAdType("img");
            data.setImg(mediaUrl(".png"));
            volleySingleton.addToRequestQueue(new ImageRequest(data.getImg(), bitmap -> addImages(bitmap), 0, 0,
                    ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                    error -> setAdStatus(AdStatus.RequestFail, "image request failed: " + error)));
        }
    }

    public void addRootView(RelativeLayout rlTarget) {
        addView(rlTarget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The subclass has placed the image (and passes null here): the ad is filled.
     */
    public void addImages(Bitmap b) {
        setAdStatus(AdStatus.RequestSuccess);
    }

    public void addIcon(Bitmap b) {
    }

    public void addText(View view, String title, String message) {
    }

    public void doImageTxt(Bitmap b) {
    }

    public void doTxt() {
    }

    public void doVideo() {
    }

    public void receiveIconAdsData(List<IconItem> iconItems) {
    }

    public RelativeLayout.LayoutParams getGifParams(byte[] gifData) {
        return null;
    }

    public RelativeLayout.LayoutParams getHtmlLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * The ad source's logo is an image the service serves: none is shown here.
     */
    public void addLogo(View anchor) {
    }

    /**
     * The "Ad" mark at the top left of the ad.
     */
    public void addAdsFont() {
        TextView mark = new TextView(ctx);
        mark.setText("Ad");
        mark.setTextSize(10);
        mark.setTextColor(Color.WHITE);
        mark.setBackgroundColor(0x80000000);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(ALIGN_PARENT_TOP);
        rootView.addView(mark, lp);
    }

    public CloseButtomType getCloseButtomType() {
        return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
    }

    public int getCloseBtnWidth() {
        return AdsUrlBuilder.changeDensity(ctx, 30);
    }

    public int getCloseBtnHeight() {
        return AdsUrlBuilder.changeDensity(ctx, 30);
    }

    /**
     * The close button at the content's top right, inside it or above it as the type says; with
     * no content view, at the ad's top right.
     */
    public void addCloseButton(View anchor) {
        CloseButtomType type = getCloseButtomType();
        if (type == CloseButtomType.CLOSEBUTTONTYPE_HIDDEN) {
            return;
        }
        TextView close = new TextView(ctx);
        close.setText("X");
        close.setGravity(Gravity.CENTER);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xb0000000);
        LayoutParams lp = new LayoutParams(getCloseBtnWidth(), getCloseBtnHeight());
        if (anchor == null) {
            lp.addRule(ALIGN_PARENT_TOP);
            lp.addRule(ALIGN_PARENT_RIGHT);
        } else {
            lp.addRule(type == CloseButtomType.CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW ? ABOVE : ALIGN_TOP, anchor.getId());
            lp.addRule(ALIGN_RIGHT, anchor.getId());
        }
        close.setOnClickListener(v -> close());
        rootView.addView(close, lp);
    }

    public void setAdStatus(AdStatus status) {
        setAdStatus(status, "");
    }

    public void setAdStatus(AdStatus status, String message) {
        switch (status) {
            case RequestSuccess:
                loaded = true;
                listener.onRecieveSuccess(this, data.getId());
                break;
            case RequestFail:
                loaded = false;
                listener.onRecieveFailed(this, message);
                break;
            case ClickAPI:
                listener.onClicked(this);
                break;
            case Complete:
                listener.onCompleted(this);
                break;
        }
    }

    public boolean isLoadAds() {
        return loaded;
    }

    /**
     * A video is shown through showView, which the video views make start its screen; any other
     * ad is already in this view.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        if (data.getIsVideoAd()) {
            showView();
        } else {
            setVisibility(VISIBLE);
            listener.onDisplayed(this);
        }
    }

    public void showView() {
        listener.onDisplayed(this);
    }

    /**
     * A video is played on a screen of its own: nothing of it stands in this view.
     */
    public void removeVideo() {
    }

    public void close() {
        if (data != null && data.getIsVideoAd()) {
            removeVideo();
        }
        removeFromParent();
        listener.onClosedAd(this);
    }

    public void onDestroy() {
        loaded = false;
        removeFromParent();
    }

    private void removeFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
