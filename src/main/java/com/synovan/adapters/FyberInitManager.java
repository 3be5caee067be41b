/*
 * A lazily created singleton that initializes the Fyber Marketplace SDK with FIRSTID. Only inside
 * the SDK's callback does it apply GDPR consent for users in a region that needs it. It then
 * passes the SDK's status on to OnInitSuccess. COPPA handling goes through updatePrivacyStates.
 */
package com.synovan.adapters;

import android.content.Context;

import app.ads.AdManager;
import app.ads.AgeGate;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

public class FyberInitManager extends AppBaseInitManager {

    public static FyberInitManager instance;

    private FyberInitManager() {
        TAG = "FyberInitManager ";
    }

    public static FyberInitManager getInstance() {
        if (instance == null) {
            synchronized (FyberInitManager.class) {
                if (instance == null) {
                    instance = new FyberInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(final Context ctx) {
        InneractiveAdManager.initialize(ctx, FIRSTID, new OnFyberMarketplaceInitializedListener() {
            @Override
            public void onFyberMarketplaceInitialized(FyberInitStatus fyberInitStatus) {
                //gdpr
                boolean canReport = AdManager.getInstance().isLocationEea(ctx); //是地区是需要做gdpr配置的
                boolean gdpr = AdManager.getInstance().isAllowPersonalAds(ctx); //是否同意gdpr数据收集
                // Users outside that region get no consent call at all; inside it, consent simply
                // follows whether personalised ads are allowed.
                if (canReport) {
                    if (gdpr) {
                        InneractiveAdManager.setGdprConsent(true);
                    } else {
                        InneractiveAdManager.setGdprConsent(false);
                    }
                }
                OnInitSuccess(fyberInitStatus);
            }
        });
    }

    public void setChildDirected(boolean isTag) {
        // Only a true flag calls the SDK; a false flag leaves the audience setting as it was.
        if (isTag) {
            InneractiveAdManager.currentAudienceAppliesToCoppa();
        }
    }

    @Override
    public void updatePrivacyStates() {
        // Applies the COPPA audience flag whenever AgeGate reports an age-restricted user.
        setChildDirected(AgeGate.isAgeRestrictedUser());
    }


}
