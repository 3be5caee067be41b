/*
 * A lazily created singleton that first applies GDPR consent for users in a region that needs it,
 * then initializes the BidMachine SDK with FIRSTID. The SDK's callback reports success to the base
 * manager. COPPA status is pushed separately through updatePrivacyStates.
 */
package com.synovan.adapters;

import android.content.Context;

import app.ads.AdManager;
import app.ads.AgeGate;
import io.bidmachine.BidMachine;
import io.bidmachine.InitializationCallback;

public class BidmachineInitManager extends AppBaseInitManager {

    private static BidmachineInitManager instance;

    private BidmachineInitManager() {
        TAG = "BidmachineInitManager ";
    }

    public static BidmachineInitManager getInstance() {
        if (instance == null) {
            synchronized (BidmachineInitManager.class) {
                if (instance == null) {
                    instance = new BidmachineInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(final Context ctx) {
        //gdpr
        boolean canReport = AdManager.getInstance().isLocationEea(ctx); //是地区是需要做gdpr配置的
        boolean gdpr = AdManager.getInstance().isAllowPersonalAds(ctx); //是否同意gdpr数据收集
        // Outside that region no GDPR setting is made; inside it the subject flag is always true
        // and only the consent value follows the user's choice.
        if (canReport) {
            if (gdpr) {
                BidMachine.setSubjectToGDPR(true);
                BidMachine.setConsentConfig(true, null);
            } else {
                BidMachine.setSubjectToGDPR(true);
                BidMachine.setConsentConfig(false, null);
            }
        }

        BidMachine.initialize(ctx, FIRSTID, new InitializationCallback() {
            @Override
            public void onInitialized() {
                OnInitSuccess("");
            }
        });

    }


    public void updatePrivacyStates() {
        // Marks the user as COPPA-covered exactly when AgeGate says the user is age restricted.
        BidMachine.setCoppa(AgeGate.isAgeRestrictedUser());
    }
}
