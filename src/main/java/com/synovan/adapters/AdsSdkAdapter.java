/*
 * Adapts the shared AppLovinManager to the DAUAdsApp hooks. It lists the plat IDs it serves and
 * forwards each unit ID to the manager. It starts the SDK or pushes privacy updates only when the
 * manager's own checks allow.
 */
package com.synovan.adapters;

import android.app.Application;

import ad.config.AdBase;

public class AdsSdkAdapter  extends DAUAdsApp
{
	public static final int[] PLAT_IDS = new int[] {
		657,
		658,
		659,
		760,
		805,
		786,
		859,
		145,
		243,
		242,
	};
	
	@Override
	public void initAdsSdk(Application app, String adId) {
		// The SDK starts here only when the manager asks for init at start, and it is given an
		// empty key and no callback.
		if(AppLovinManager.getInstance().initAtStart()) {
			AppLovinManager.getInstance().initSDK(app, "", null);
		}
	}
    
	@Override
	public void addUnitId(int adPlatId, String adId, AdBase config3) {
		AppLovinManager.getInstance().addAdUnitId(adPlatId, adId, config3);
	}
	
	@Override
	public int[] getPLAT_IDS() {
		return PLAT_IDS;
	}
    
	@Override
	public void updatePrivacyStates() {
		// Skipped until the SDK has started, so privacy states are only pushed to a live SDK.
		if(AppLovinManager.getInstance().isInit()) {
			AppLovinManager.getInstance().updatePrivacyStates();
		}
	}
    
	@Override
	public boolean splashInitAdvance() {
		return true;
	}
}
