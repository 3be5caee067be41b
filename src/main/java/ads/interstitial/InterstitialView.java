/*
 * Shows a full-screen interstitial over a translucent backdrop that consumes touches. Images, GIFs
 * and HTML are scaled to fit within 80% of the screen in each direction while keeping their aspect
 * ratio. Text and image-text ads are refused with RequestFail. Video ads are prepared by a
 * VideoAdHelper in doVideo, which must run before showView because showView reads that helper to
 * build the Bundle for VideoAct. showView registers the view with AdRegistry, removeVideo
 * unregisters it, and setClsBtn sets the close-button position and size.
 */
package ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.common.UserApp;
import com.ixnovio.api.act.VideoAct;
import com.ixnovio.api.base.BaseView;
import com.ixnovio.api.video.VideoSubscribeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ads.api.AdEventListener;
import ads.api.ApiLogger;
import ads.api.ApiReportManager;
import ads.api.AdsUrlBuilder;
import bus.AdRegistry;
import video.ad.VideoAdHelper;

public class InterstitialView extends BaseView {
    /**
     * 关闭按钮位置：1 显示在广告内容内，2 显示在广告内容外；
     * mWidth 为外部传入的关闭按钮宽度
     */

    private int mClsPosition = 0;
    private int mWidth = 0;
    private static final String ADAPTERTYPE = "itst";

    /**
     * Positions other than 1 or 2 keep the base close-button type. Widths of 10 or less keep the
     * base button size.
     */
    public void setClsBtn(int pos, int width) {
        mClsPosition = pos;
        mWidth = width;
    }

    public InterstitialView(Context context, int apiId, String adsId,
                            String type, AdEventListener mReceiveListener) {
        super(context, ADAPTERTYPE, apiId, adsId, type, mReceiveListener);
    }

    @Override
    public void addRootView(RelativeLayout rlTarget) {
        // 设置半透明背景
        rootView.setBackgroundColor(0xb0000000);

        // Returning true consumes every touch on the backdrop so it never reaches views
        // underneath. The ad image gets its own listener in addImages.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 插屏上不允许有任何点击事件
                return true;
            }
        });

        // 解决组件已存在异常
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        ApiLogger.LogD(ADAPTERTYPE,"addRootView rootView "  + rootView);
        // Unlike the banner, the root fills the parent in both directions to cover the screen.
        addView(rootView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT
        ));

    }

    @Override
    public void addImages(Bitmap b) {
        if (ctx == null || (((Activity) ctx).isFinishing())) {
            return;
        }
        ApiLogger.LogD(ADAPTERTYPE, "图片广告获取成功,开始填充图片广告");
        int w = b.getWidth();
        int h = b.getHeight();
        // The image is fitted inside 80% of the screen. On a 1080x1920 screen the box is 864x1536.
        // A 600x500 image scales by 1.44 to 864x720. A 400x1000 image would be 2160 tall, so it is
        // scaled by height instead: 1.536 gives 614x1536.
        int winWidth = (int) (AdsUrlBuilder.getDeviceSceenWidth(ctx) * 0.8);
        int winHeight = (int) (AdsUrlBuilder.getDeviceSceenHeight(ctx) * 0.8);
        float scale = (float) winWidth / w;

        if (scale * h < winHeight) {
            winWidth = (int) (w * scale);
            winHeight = (int) (h * scale);
        } else {
            scale = (float) winHeight / h;
            winWidth = (int) (w * scale);
            winHeight = (int) (h * scale);
        }
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                winWidth,
                winHeight);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageParams.setMargins(0, 0, 0, 0);

        ImageView adImageView = new ImageView(ctx);
        adImageView.setImageBitmap(b);
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        adImageView.setId(100);
        adImageView.setPadding(0, 0, 0, 0);
        // View添加到广告主界面中
        rootView.addView(adImageView, imageParams);

        // The logo is added only when getDbtApiResponse is false. The ad label and the close
        // button are always added.
        if (!data.getDbtApiResponse()) {
            addLogo(adImageView);
        }
        addAdsFont();
        addCloseButton(adImageView);

        // Only the image takes the click listener, because the backdrop already consumes all of
        // its own touches.
        adImageView.setOnTouchListener(onTouchListener);

        super.addImages(null);
    }

    @Override
    public void doTxt() {
        // Interstitials do not build ads from text, so any fallback to text ends the request as
        // failed.
        setAdStatus(AdStatus.RequestFail, "插屏暂不支持使用文本拼装广告");
    }

    @Override
    public void doImageTxt(Bitmap b) {
        // 插屏广告暂时不支持拼装
        setAdStatus(AdStatus.RequestFail, "插屏暂不支持使用图文拼装广告");
    }

    @Override
    public RelativeLayout.LayoutParams getGifParams(byte[] gifData) {
        Bitmap b = BitmapFactory.decodeByteArray(gifData, 0, gifData.length);
        if (b == null) {
            return null;
        }

        int w = b.getWidth();
        int h = b.getHeight();

        ApiLogger.LogD(ADAPTERTYPE, "width : " + w + " height : " + h);

        // GIFs use the same 80%-of-screen fit as addImages, applied to the first decoded frame's
        // size.
        int winWidth = (int) (AdsUrlBuilder.getDeviceSceenWidth(ctx) * 0.8);
        int winHeight = (int) (AdsUrlBuilder.getDeviceSceenHeight(ctx) * 0.8);
        float scale = (float) winWidth / w;

        if (scale * h < winHeight) {
            winWidth = (int) (w * scale);
            winHeight = (int) (h * scale);

        } else {
            scale = (float) winHeight / h;
            winWidth = (int) (w * scale);
            winHeight = (int) (h * scale);
        }
        RelativeLayout.LayoutParams gifParams = new RelativeLayout.LayoutParams(
                winWidth,
                winHeight);
        gifParams.addRule(RelativeLayout.CENTER_IN_PARENT,
                RelativeLayout.TRUE);
        gifParams.setMargins(0, 0, 0, 0);
        return gifParams;
    }

    @Override
    public RelativeLayout.LayoutParams getHtmlLayoutParams() {
        int width = data.getWidth();
        int height = data.getHeight();
        // Video ads keep the base HTML layout. Other ads without a positive width and height from
        // the data are treated as 480x700.
        if (data.getIsVideoAd()) {
            return super.getHtmlLayoutParams();
        } else {
            if (width <= 0 || height <= 0) {
                width = 480;
                height = 700;
            }
            int winWidth = (int) (AdsUrlBuilder.getDeviceSceenWidth(ctx) * 0.8);
            int winHeight = (int) (AdsUrlBuilder.getDeviceSceenHeight(ctx) * 0.8);

            // For example, on a 1080x1920 screen the default 480x700 scales by 1.8. That gives a
            // height of 1260, which is below 1536, so the result is 864x1260.
            float scale = (float) winWidth / width;

            if (scale * height < winHeight) {
                winWidth = (int) (width * scale);
                winHeight = (int) (height * scale);
            } else {
                scale = (float) winHeight / height;
                winWidth = (int) (width * scale);
                winHeight = (int) (height * scale);
            }

            RelativeLayout.LayoutParams htmlParams = new RelativeLayout.LayoutParams(
                    winWidth,
                    winHeight);
            htmlParams.addRule(RelativeLayout.CENTER_IN_PARENT,
                    RelativeLayout.TRUE);
            htmlParams.setMargins(0, 0, 0, 0);
            ApiLogger.LogD(ADAPTERTYPE, "html webview size:" + winWidth + "-" + winHeight);
            return htmlParams;
        }
    }


    // ====================== 自定义视频广告支持 BEGIN =====================

    private VideoAdHelper mVideoController;

    @Override
    public void doVideo() {
        ApiLogger.LogD(ADAPTERTYPE, "开始处理视频做插屏广告");
        // Reports the handling start here. The listener reports success or failure before it sets
        // the ad status.
        ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_handle_data, positionType, mApiID, mLocationID);
        mVideoController = new VideoAdHelper(ctx);
        mVideoController.setVideoData(data);
        mVideoController.setVideoStateListener(new VideoAdHelper.VideoStateListener() {
            @Override
            public void LoadSuccess(Boolean result) {
                if (result) {
                    ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_handle_data_success, positionType, mApiID, mLocationID);
                } else {
                    ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_handle_data_fail, positionType, mApiID, mLocationID, ApiReportManager.HandleImageError_Type, "视频解析失败");
                }
                // A failed video load becomes RequestFail, and a successful load becomes
                // RequestSuccess.
                setAdStatus(result ? AdStatus.RequestSuccess : AdStatus.RequestFail);
            }
        });
        mVideoController.load();
    }

    @Override
    public void removeVideo() {
        ApiLogger.LogD(ADAPTERTYPE, "removeVideo");
        super.removeVideo();
        // Undoes the registration made in showView, so video events stop reaching this view.
        AdRegistry.getInstance().unregister(this);
    }

    /**
     * Delivered on the main thread, which close() and setAdStatus need for UI work. Event values
     * other than these three are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoSubscribe(VideoSubscribeEvent event) {
        switch (event) {
            case closeEvent:
                close();
                break;
            case clickEvent:
                setAdStatus(AdStatus.ClickAPI, "");
                break;
            case completeEvent:
                setAdStatus(AdStatus.Complete);
                break;
        }
    }

    @Override
    public void showView() {
        ApiLogger.LogD(ADAPTERTYPE, "showView");
        // Registered before the activity starts so that close, click and complete events from the
        // video screen reach onVideoSubscribe.
        AdRegistry.getInstance().register(this);
        // Each value comes from the helper loaded in doVideo and is passed to VideoAct under a
        // fixed key. The key names here must match the names the receiving activity looks up.
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", mVideoController.getFilePath());
        bundle.putInt("videoDura", mVideoController.getVideoDura());
        bundle.putSerializable("videoPgtMap", mVideoController.getPgtMap());
        bundle.putSerializable("videoEvtMap", mVideoController.getEvtMap());
        bundle.putString("cadStart", mVideoController.getCadStartFile());
        bundle.putString("cadEnd", mVideoController.getCadEndFile());
        bundle.putString("dpUrl", mVideoController.getDeepLink());
        bundle.putSerializable("dpUrlList", mVideoController.getDeepLinkList());
        bundle.putInt("urlAtt", mVideoController.getUrlAtt());
        bundle.putString("urlAtu", mVideoController.getUrlAtu());
        bundle.putInt("clickPosType", mVideoController.getClickPosType());
        bundle.putSerializable("trackMap", mVideoController.getTrackMap());
        bundle.putString("positionType", positionType);
        bundle.putInt("apiId", mApiID);
        bundle.putString("dlpkg", mVideoController.getDlPkg());
        bundle.putInt("keep", mVideoController.getKeepTime());
        bundle.putString("icon", mVideoController.getIconFile());
        bundle.putString("title", mVideoController.getTitle());
        bundle.putString("subtitle", mVideoController.getSubhead());
        bundle.putString("text", mVideoController.getText());
        bundle.putBoolean("isOffline", mVideoController.isOffline());
        bundle.putString("videoMaterialId", mVideoController.getId());
        // The video plays in its own activity, and the base showView runs after it has been
        // launched.
        UserApp.startActivityForResult(ctx, VideoAct.class, false, bundle);
        super.showView();
    }

    // ====================== 自定义视频广告支持 END =====================


    @Override
    public CloseButtomType getCloseButtomType() {
        // Position 1 puts the close button inside the ad content, and position 2 puts it outside.
        // Any other value defers to the base class.
        if (mClsPosition == 1) {
            // 关闭按钮放在广告内容里面
            return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_IN_ADVIEW;
        } else if (mClsPosition == 2) {
            // 关闭按钮放在广告内容窗口之外
            return CloseButtomType.CLOSEBUTTONTYPE_NORMAL_OUT_ADVIEW;
        }
        return super.getCloseButtomType();
    }

    @Override
    public int getCloseBtnWidth() {
        // A width set through setClsBtn is used only when it is above 10.
        return mWidth > 10 ? mWidth : super.getCloseBtnWidth();
    }

    @Override
    public int getCloseBtnHeight() {
        if (mWidth <= 10) {
            // Matches getCloseBtnWidth: small or unset widths keep the base size.
            return super.getCloseBtnHeight();
        }
        if (mClsPosition == 1) {
            return mWidth;
        } else if (mClsPosition == 2) {
            // Outside the content the button is taller than it is wide by 53/32, using integer
            // math: a width of 64 gives a height of 106, and 32 gives 53.
            return mWidth * 53 / 32;
        }
        return super.getCloseBtnHeight();
    }
}
