/*
 * A lazily created singleton that starts the Vungle SDK for AppBaseInitManager. initPlatforSDK
 * initializes with the application context and FIRSTID. On success it sets the GDPR status from
 * personal-ads consent, but only for users in the EEA, and then reports success. On error it keeps
 * the error message and reports failure. updatePrivacyStates maps the age-gate restriction onto
 * the COPPA flag.
 */
package com.synovan.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.AdManager;
import app.ads.AgeGate;

import com.common.common.UserAppHelper;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.VunglePrivacySettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VungleInitManager extends AppBaseInitManager {
    private static VungleInitManager instance;

    /**
     * Checks for null a second time under the class lock, so callers racing on first use share one
     * instance.
     */
    public static VungleInitManager getInstance(){
        if(instance == null){
            synchronized (VungleInitManager.class){
                if(instance == null){
                    instance = new VungleInitManager();
                }
            }
        }
        return instance;
    }

    private List<String> firstInitPidList = Collections.synchronizedList(new ArrayList<>());

    private VungleInitManager(){
        TAG = "VungleInitManager ";
    }


    @Override
    public void initPlatforSDK(Context ctx) {
        try {
            // Uses the application's context rather than ctx, so the SDK does not hold the
            // caller's context.
            VungleAds.init(UserAppHelper.curApp().getApplicationContext(),FIRSTID, new InitializationListener() {
                @Override
                public void onSuccess() {
                    boolean b = AdManager.getInstance().isLocationEea(ctx);
                    boolean c = AdManager.getInstance().isAllowPersonalAds(ctx);
                    // Consent is applied only inside the EEA; elsewhere the GDPR status is left
                    // untouched.
                    if(b) VunglePrivacySettings.setGDPRStatus(c, "");
                    OnInitSuccess("");
                }

                @Override
                public void onError(@NonNull VungleError vungleError) {
                    if(vungleError != null) {
                        initErrorMsg = vungleError.getErrorMessage();
                    }
                    OnInitFaile(vungleError);
                }


            });
        }catch (Exception e){
          // An exception thrown by init itself is only logged; neither OnInitSuccess nor
          // OnInitFaile is called for that attempt.
          log(e.getLocalizedMessage());
        }
    }


    public void setChildDirected(boolean agegateChild) {
        VunglePrivacySettings.setCOPPAStatus(agegateChild);
    }

    @Override
    public void updatePrivacyStates() {
        boolean isRestrictedUser = AgeGate.isAgeRestrictedUser();
        setChildDirected(isRestrictedUser);
    }
}
