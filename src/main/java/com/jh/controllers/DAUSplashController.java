/*
 * Loads and shows splash ads into a container, reusing the waterfall and bid machinery of its
 * parent: the constructor sets config, the adapter classes listed under "splash" and the listener,
 * then initializes and starts bidding. Adapters are built by reflection and report back through
 * the AdCallback methods, which forward to the SplashListener and record the adapter that loaded,
 * so later back, pause, resume and close calls act on it.
 */
package com.jh.controllers;

import android.content.Context;
import android.view.ViewGroup;

import app.ads.listeners.AdCallback;
import app.ads.listeners.SplashListener;

import ads.AdsController;
import ad.config.AdPlatConfig;
import ad.config.SplashConfig;

import app.ads.AdsLogger;

import com.synovan.adapters.BaseAdAdapter;
import com.synovan.adapters.SplashBidAdapter;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 *开屏
*/
public class DAUSplashController extends DAUWaterFallController implements AdCallback {

	/**
	* 回调
	*/
	public SplashListener callbackListener;

	/**
	* view容器
	*/
	public ViewGroup container; 

	public Context ctx;

	public DAUSplashController(ViewGroup container, SplashConfig config,
                                Context ctx, SplashListener callbackListener) {
		this.config = config;
		this.ctx = ctx;
		this.container = container;
		this.callbackListener = callbackListener;
		this.AdType = "Splash";
		// config and adapters are set before super.init, initBid and startRequestBid run below.
		this.adapters = (List) AdsController.getInstance().getAdapterClass().get("splash");
		super.init(ctx);
		initBid(ctx);
		startRequestBid();
	}

	public void startRequestAd() {
		super.startRequestAd(0);
	}

	public void show() {
		startRequestAd();
	}

	public boolean onBackPressed() {
		if (adapter != null) {
			return adapter.onBackPressed();
		}
		return false;
	}

	@Override
	public BaseAdAdapter newDAUAdsdapter(Class<?> adapter,AdPlatConfig adPlatConfig) {
		BaseAdAdapter baseAdAdapter = null;
		try {
			// Each adapter class needs a public constructor with exactly these five parameter
			// types, since getConstructor finds only public constructors.
			Constructor<?> adapterConstructor = adapter.getConstructor(
					ViewGroup.class,Context.class, SplashConfig.class,
					AdPlatConfig.class, AdCallback.class);
			// The controller passes itself as the AdCallback, so the adapter's events arrive in
			// the callback methods of this class.
			baseAdAdapter = (SplashBidAdapter) adapterConstructor.newInstance(container,
					ctx, config, adPlatConfig, this);
		} catch (Exception e) {
			// Any reflection or cast failure is printed and null is returned.
			e.printStackTrace();
		}

		return baseAdAdapter;
	}

	/**
	 * 通知控制器，广告都失败
	 * @param msg
	 */
	@Override
	public void notifyReceiveAdFailed(String msg){

		if(callbackListener!=null){
		callbackListener.onReceiveAdFailed(msg);
		}
	}

	@Override
	public void close() {
		if (adapter != null) {
			adapter.finish();
			// Cleared so that back, resume and pause do nothing until another adapter reports
			// success.
			adapter = null;
		}
	}

	public void resume() {
		if (adapter != null) {
			adapter.onResume();
		}
	}

	public void pause() {
		if (adapter != null) {
			adapter.onPause();
		}
	}

	public void remove(){
		close();
		if(container!=null){
			container = null;
		}
		if(callbackListener!=null){
			callbackListener = null;
		}
		if(ctx!=null){
			ctx = null;
		}
	}

	private final String TAG = "DAUSplashController";
	private void log(String msg){
		AdsLogger.LogDByDebug(TAG + "-" + msg);
	}

	@Override
	public void onReceiveAdSuccess(SplashBidAdapter baseAdAdapter) {
		// The last adapter to report success becomes the one that onBackPressed, resume, pause and
		// close act on.
		adapter = baseAdAdapter;
		if(callbackListener!=null){
			callbackListener.onReceiveAdSuccess();
		}
	}

	@Override
	public void onReceiveAdFailed(SplashBidAdapter baseAdAdapter, String msg) {

	}

	@Override
	public void onShowAd(SplashBidAdapter baseAdAdapter) {
		if(callbackListener!=null){
			callbackListener.onShowAd();
		}
	}

	@Override
	public void onClickAd(SplashBidAdapter baseAdAdapter) {
		if(callbackListener!=null){
			callbackListener.onClickAd();
		}
	}

	@Override
	public void onCloseAd(SplashBidAdapter baseAdAdapter) {
		if(callbackListener!=null){
			callbackListener.onCloseAd();
		}
	}

	public void setTestPreference(Context context,String type,int statusValue){
		// commit writes synchronously; getTestPreference returns 0 for a type that was never
		// stored.
		context.getSharedPreferences("TEST_SPLASH", Context.MODE_PRIVATE).edit().putInt(type, statusValue).commit();
	}
	
	public int getTestPreference(Context context,String type){
		return context.getSharedPreferences("TEST_SPLASH", Context.MODE_PRIVATE).getInt(type, 0);
	}

	@Override
	public void onBidPrice(SplashBidAdapter baseAdAdapter) {
		// Hands the bidding adapter to the parent, which moves on to the next bid poll.
		notifyBidAdapterLoad(baseAdAdapter);//竞价开始下一个轮询
	}
}
