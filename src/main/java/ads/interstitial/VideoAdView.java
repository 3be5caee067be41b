/*
 * Runs a video ad: doVideo reports that data handling has started, feeds the inherited ad data to
 * a VideoAdHelper, loads it and turns the result into a success or fail report and ad status.
 * showView registers this instance with AdRegistry and copies the helper's results into a Bundle.
 * It then launches VideoAct and calls the base showView. Outcomes come back as VideoSubscribeEvent
 * values on the main thread through the greenrobot EventBus handler, and removeVideo unregisters.
 * showView reads mVideoController, so doVideo must have run first.
 */
package ads.interstitial;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import bus.AdRegistry;
import video.ad.VideoAdHelper;

public class VideoAdView extends BaseView {
    private static final String ADAPTERTYPE = "video";
    /**
     * Created in doVideo and read by showView.
     */
    private VideoAdHelper mVideoController;

    public VideoAdView(Context context, int apiId, String positionType, String locationId, AdEventListener listener) {
        super(context, ADAPTERTYPE, apiId, positionType, locationId, listener);
    }

    public void onResume(){

    }

    public void onPause(){

    }

    @Override
    public void addRootView(RelativeLayout htmlAdsRootView) {
        ApiLogger.LogD(ADAPTERTYPE,"addRootView");
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setBackgroundColor(Color.BLACK);
        // swallow all touches so nothing behind the video receives them
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        addView(rootView, rlp);
    }

    @Override
    public RelativeLayout.LayoutParams getHtmlLayoutParams() {
        // Full size and centred, with no margins.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rlp.setMargins(0, 0, 0, 0);
        return rlp;
    }

    @Override
    public void doVideo() {
        // The start report goes out before the helper exists, and the callback sends exactly one
        // success or fail report for it.
        ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_handle_data, positionType, mApiID, mLocationID);
        mVideoController = new VideoAdHelper(ctx);
        mVideoController.setVideoData(data);
        mVideoController.setVideoStateListener(new VideoAdHelper.VideoStateListener() {
            @Override
            public void LoadSuccess(Boolean suc) {
                if (suc) {
                    ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_handle_data_success, positionType, mApiID, mLocationID);
                } else {
                    // The fail report carries an error type and a fixed message about video
                    // parsing.
                    ApiReportManager.getInstance().reportEvent(ApiReportManager.api_ad_handle_data_fail, positionType, mApiID, mLocationID, ApiReportManager.HandleImageError_Type, "视频解析失败");
                }
                // Maps the load result to the matching request status.
                setAdStatus(suc ? AdStatus.RequestSuccess : AdStatus.RequestFail);
            }
        });
        // The listener is attached before load, so a result reported during load is not missed.
        mVideoController.load();
    }

    @Override
    public void removeVideo() {
        ApiLogger.LogD(ADAPTERTYPE,"removeVideo");
        // Runs the base removal before unregistering from AdRegistry.
        super.removeVideo();
        AdRegistry.getInstance().unregister(this);
    }

    @Override
    public void showView() {
        // Registers before the activity starts, so close, complete and click events from it can
        // reach onVideoSubscribe.
        AdRegistry.getInstance().register(this);
        Bundle bd = new Bundle();
        // Each value is read from the helper after loading, together with the position type and
        // api id.
        bd.putString("videoPath", mVideoController.getFilePath());
        bd.putInt("videoDura", mVideoController.getVideoDura());
        bd.putSerializable("videoPgtMap", mVideoController.getPgtMap());
        bd.putSerializable("videoEvtMap", mVideoController.getEvtMap());
        bd.putString("cadStart", mVideoController.getCadStartFile());
        bd.putString("cadEnd", mVideoController.getCadEndFile());
        bd.putString("dpUrl", mVideoController.getDeepLink());
        bd.putSerializable("dpUrlList", mVideoController.getDeepLinkList());

        bd.putInt("urlAtt", mVideoController.getUrlAtt());
        bd.putString("urlAtu", mVideoController.getUrlAtu());
        bd.putInt("clickPosType",mVideoController.getClickPosType());
        bd.putSerializable("trackMap", mVideoController.getTrackMap());
        bd.putString("positionType", positionType);
        bd.putInt("apiId", mApiID);
        bd.putString("dlpkg", mVideoController.getDlPkg());
        bd.putInt("keep", mVideoController.getKeepTime());

        bd.putString("icon",mVideoController.getIconFile());
        bd.putString("title",mVideoController.getTitle());
        bd.putString("subtitle",mVideoController.getSubhead());
        bd.putString("text",mVideoController.getText());
        bd.putBoolean("isOffline",mVideoController.isOffline());
        bd.putString("videoMaterialId",mVideoController.getId());
        UserApp.startActivityForResult(ctx, VideoAct.class, false, bd);

        // The base showView runs after the activity launch has been requested.
        super.showView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN )
    public void onVideoSubscribe(VideoSubscribeEvent event) {
        switch (event){
            case closeEvent:{
                close();
                break;
            }
            case completeEvent:{
                setAdStatus(AdStatus.Complete);
                break;
            }
            case clickEvent:{
                setAdStatus(AdStatus.ClickAPI,"");
                break;
            }
        }
    }

}
