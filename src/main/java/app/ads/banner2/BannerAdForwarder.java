/*
 * Relays banner events from the MBridge SDK to a Google Mobile Ads mediation listener and mirrors
 * load, impression and click events to ReportManager. The request id is read from the banner view
 * when a load succeeds and reused by later impression and click reports. Callbacks that touch the
 * listener do nothing while it is null.
 */
package app.ads.banner2;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

import ads.ironsource.report.ReportManager;

public class BannerAdForwarder implements BannerAdListener {
    private final String TAG = BannerAdForwarder.class.getSimpleName();
    private MediationBannerListener listener;
    private MBBannerView bannerView;
    private MediationBannerAdapter adapter;
    public String placementId;
    private String channelId;

    /**
     * Null until the first successful load, so impression or click reports sent before then carry
     * null.
     */
    public String requestId;

    public BannerAdForwarder(MediationBannerListener listener, MBBannerView bannerView, MediationBannerAdapter adapter, String placementId, String channelId) {
        this.listener = listener;
        this.bannerView = bannerView;
        this.adapter = adapter;
        this.placementId = placementId;
        this.channelId = channelId;
    }

    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds) {
        if(listener != null){
            // Read before the listener is notified so the later impression and click reports use
            // the id of this load.
            requestId = bannerView.getRequestId();
            listener.onAdLoaded(adapter);
            // The banner is made visible only after the listener has been told the ad loaded.
            bannerView.setVisibility(View.VISIBLE);
            ReportManager.getInstance().reportRequestAdScucess(placementId,channelId);
        }
    }

    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String s) {
        if(listener != null){
            // Every failure is reported to the listener as NO_FILL whatever the SDK message says;
            // the message s goes only to the report, with code 0.
            listener.onAdFailedToLoad(adapter, AdRequest.ERROR_CODE_NO_FILL);
            ReportManager.getInstance().reportRequestAdError(placementId,0, s,channelId);
        }
    }

    @Override
    public void onLogImpression(MBridgeIds mBridgeIds) {
        // Not guarded by the listener check, so impressions are reported even with no listener
        // set.
        ReportManager.getInstance().reportShowAd(placementId, requestId,channelId);
    }

    @Override
    public void onClick(MBridgeIds mBridgeIds) {
        if(listener != null){
            listener.onAdClicked(adapter);
            ReportManager.getInstance().reportClickAd(placementId, requestId,channelId);
        }
    }

    @Override
    public void onLeaveApp(MBridgeIds mBridgeIds) {
        if(listener != null){
            listener.onAdLeftApplication(adapter);
        }
    }

    @Override
    public void showFullScreen(MBridgeIds mBridgeIds) {
        if(listener != null){
            listener.onAdOpened(adapter);
        }
    }

    @Override
    public void closeFullScreen(MBridgeIds mBridgeIds) {
        if(listener != null){
            listener.onAdClosed(adapter);
        }
    }

    @Override
    public void onCloseBanner(MBridgeIds mBridgeIds) {

    }
}
