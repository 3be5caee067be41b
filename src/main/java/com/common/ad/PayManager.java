/*
 * Connects the shared payment layer to Google Play billing through one GooglePayManager held in
 * payHelper. init builds that helper with a callback. Its doServerResult checks the local order
 * table, saves unseen orders and verifies them before running the helper's completion runnable.
 * Its onFail reports failures for orders that are not yet settled. buyProduct reads product
 * configuration, asks the helper whether the item is already owned, and then either completes from
 * the cached purchase or starts a fresh one. The other overrides mostly forward queries, restores
 * and subscription actions to payHelper, returning fixed defaults while it is still null.
 */
package com.common.ad;

import app.channel.ConfigPreferences;

import googlepay.BuyCheckCallback;
import googlepay.CurrencyCallback;
import googlepay.GooglePayManager;
import googlepay.PayCallback;

import app.device.DialogHelper;

import network.LaunchHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.pay.PayData;
import com.common.pay.PayManagerCom;
import com.common.pay.PaySqliteHelper;
import com.common.pay.PayStatisticUtil;
import com.common.pay.VerifyHelper;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pay.client.LogUtil;
import pay.client.ResultCallback;

public class PayManager extends PayManagerCom {
	private final String TAG = "PayModule-PayManagerGoogle";
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance
	 * to other threads.
	 */
	private static volatile PayManager payManager;

	/**
	 * Stays null until init reaches initGooglePlay; the forwarding methods below return defaults
	 * while it is null.
	 */
	private GooglePayManager payHelper;

	public PayManager() {

	}

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static PayManager getInstance() {
		if (payManager == null) {
			synchronized (PayManager.class) {
				if (payManager == null)
					payManager = new PayManager();
			}
		}
		return payManager;
	}

	/**
	 * Replaces any earlier helper each time it runs; the callbacks capture this Activity
	 * parameter, not the inherited mContext field.
	 */
	private void initGooglePlay(Activity mContext) {
		payHelper = new GooglePayManager();
		payHelper.init(mContext,
		ConfigPreferences.getPayConstant("Base64EncodedPublicKey",
						"Base64EncodedPublicKey",
						"Base64EncodedPublicKey"),
				new PayCallback() {
					@Override
					public void doEvent(Map<String, String> map) {

					}

					@Override
					public void doServerResult(boolean success, Map<String, String> map, Runnable runnable) {
						log("doServerResult---success:" + success);

						for (Map.Entry<String, String> entry : map.entrySet()) {
							log(entry.getKey() + ":" + entry.getValue());
						}

						// A failed server result is only logged, and the completion runnable is
						// not run.
						if (success) {
							String platOrderNo = map.get("platOrderNo");
							final String orderID = map.get("dbtOrderNo");
							String productID = map.get("productId");
							String purchaseToken = map.get("token");
							String productNum = map.get("quantity");
							// Quantity defaults to 1 when it is missing or empty; a value of "3"
							// gives 3.
							int number = 1;
							if (!TextUtils.isEmpty(productNum)) {
								number = Integer.parseInt(productNum);
							}
							String orderSign = map.get("orderSign");

							log("platOrderNo:" + platOrderNo + ",OrderNo:" + orderID + ",productId:" + productID + ",token:" + purchaseToken);

							// An order lacking either number stops here, without saving, verifying
							// or running the runnable.
							if (orderID == null || orderID.equals("") || platOrderNo == null || platOrderNo.equals("")) {
								return;
							}
							if (mContext != null) {
								//先查询下sql中的数据
								PaySqliteHelper paySqliteHelper = PaySqliteHelper.getInstance(mContext);
								List<PayData> dataArrayList = paySqliteHelper.queryByOrderNum(orderID);
								// Only the first matching row decides: any serverStatus other than
								// 1 goes through platSucceed again, and then the runnable runs
								// only from onVerifySucceed.
								if (dataArrayList.size() > 0) {
									if (dataArrayList.get(0).serverStatus != 1) {
										platSucceed(orderID, platOrderNo, productID, purchaseToken, number, new VerifyHelper.VerifySuccessListener() {
											@Override
											public void onVerifySucceed() {
												log("onVerifySucceed");
												if (runnable != null) {
													runnable.run();
												}
											}
										});
									} else {//验证过，调用成功后回调runnable即可
										if (runnable != null) {
											runnable.run();
										}
									}
								} else {//本地SQL没有这条数据时，把数据保存订单号和订单号加密字符串去数据库，开始验证分发
									// The row is saved before verification starts, so a later
									// callback for the same order finds it and takes the branch
									// above.
									PayData payData = new PayData();
									payData.orderNum = orderID;
									payData.orderSign = orderSign;
									payData.productId = productID;
									com.common.pay.PayDataManager.getInstance().addOrder(mContext, payData);

									platSucceed(orderID, platOrderNo, productID, purchaseToken, number, new VerifyHelper.VerifySuccessListener() {
										@Override
										public void onVerifySucceed() {
											log("onVerifySucceed");
											if (runnable != null) {
												runnable.run();
											}
										}
									});
								}
							}
						}
					}

					@Override
					public void onFail(String orderId, int toastCode, String toastMsg, String errorMsg) {
						log("购买失败---orderId:" + orderId + ",toastMsg:" + toastMsg + ",errorMsg:" + errorMsg);

						// An empty order number is ignored entirely: nothing is reported or
						// removed.
						if (!TextUtils.isEmpty(orderId)) {
							//先查询下sql中的数据
							PaySqliteHelper paySqliteHelper = PaySqliteHelper.getInstance(mContext);
							List<PayData> dataArrayList = paySqliteHelper.queryByOrderNum(orderId);
							if (dataArrayList.size() > 0) {
								log("购买失败---data:" + dataArrayList.get(0).toString());
								// A stored order is reported as failed and removed from the helper
								// only when serverStatus is neither 1 nor 2 and status is not 2;
								// otherwise this callback leaves it untouched.
								if (dataArrayList.get(0).serverStatus != 1 &&
										dataArrayList.get(0).serverStatus != 2 && dataArrayList.get(0).status != 2) {
									payFailed(orderId, dataArrayList.get(0).productId, toastCode, toastMsg, errorMsg, true);
									//sql中的数据移除
									if (payHelper != null) {
										payHelper.removeDataByOrderNo(orderId);
									}
								}
							} else {//没有这条数据时，直接调用支付失败
								payFailed(orderId, "", toastCode, toastMsg, errorMsg, true);

								//sql中的数据移除
								if (payHelper != null) {
									payHelper.removeDataByOrderNo(orderId);
								}
							}
						}
					}
				});
	}

	/**
	 * Starts a fresh purchase on the inherited mContext cast to Activity, with true as the last
	 * argument. The currency the helper reports is saved under the key getCurrency reads.
	 */
	private void payProduct( String productId,final String orderId,
							final String productName, final int productType,
							final float productPrice) {
		if (payHelper != null) {
			payHelper.buy((Activity) mContext, productId, productName,productPrice, orderId, productType, new CurrencyCallback() {
				@Override
				public void onGetCurrency(String currency) {
					SharedPreferencesUtil.getInstance().setString("DBT_GOOGLE_CURRENCY", currency);
				}
			},true);
		}
	}

	/**
	 * 游戏调用：购买产品
	 */
	@Override
	public void buyProduct(final String productID, final String orderID) {
		// Runs on every call, including the restarts triggered by onRetryPay.
		super.buyProduct(productID, orderID);
		log("游戏调用: 购买产品 产品ID:" + productID + ",订单ID:" + orderID);

		//读取商品配置信息
		final String productName = payHelper.getProductName2(productID);
		final int productType = payHelper.getProductType(productID);
		final float productPrice = payHelper.getProductPrice(productID);
		// An empty name means the product is not configured, so the call fails with code 30001
		// before Google Play is checked.
		if (TextUtils.isEmpty(productName)) {//商品未配置时直接回调支付失败
			payFailed(orderID, productID, 30001, "Warnings to buy goods not configured, platform group programmer to modify.", "Warnings to buy goods not configured, platform group programmer to modify.", true);
			return;
		}
		// A null helper and a device without Google Play both end in the failure with code 20003.
		if (payHelper != null && payHelper.isHaveGooglePlay(mContext)) {
			setPayStatus(1);
			//非消耗品已购买过时直接回调支付成功，否则开始支付
			payHelper.checkIsAlreadyBuy(productID, productType, new BuyCheckCallback() {
				@Override
				public void onRetryPay() {
					log("checkIsAlreadyBuy---onRetryPay");
					// Restarts the whole flow, repeating the configuration lookups and the
					// ownership check.
					buyProduct(productID, orderID);
				}

				@Override
				public void isAlreadyBuy(DBTGoogleBean cacheBean) {
					log("已购买过非消耗品，直接返回支付成功，checkIsAlreadyBuy---isAlreadyBuy");
					// The cached purchase supplies the product id used for the buy call below.
					final String googleProductID = cacheBean.getProId();
					if (payHelper != null) {
						// Same buy call as payProduct but with false as the last argument. Once a
						// currency is reported, success is delivered through platSucceedDirect
						// with the cached platform order number, product id and token.
						payHelper.buy((Activity) mContext,googleProductID, productName, productPrice, orderID, productType, new CurrencyCallback() {
							@Override
							public void onGetCurrency(String currency) {
								//存储币种
								SharedPreferencesUtil.getInstance().setString("DBT_GOOGLE_CURRENCY", currency);

								//直接走购买成功流程
								platSucceedDirect(orderID, cacheBean.getPlatOrderNo(),
										cacheBean.getProId(), cacheBean.getGoogleToken(), null);
							}
						},false);
					}
				}

				@Override
				public void allowBuy() {
					log("checkIsAlreadyBuy---allowBuy");
					payProduct(productID, orderID, productName, productType, productPrice);
				}

				public void onFail(int errorCode, String errorMsg) {
					log("checkIsAlreadyBuy---onFail---code:" + errorCode + ",msg:" + errorMsg);
					payFailed(orderID, productID, errorCode, errorMsg, errorMsg, true);
				}
			});
		} else {
			LogUtil.e(TAG,"支付失败：当前手机未安装Google Play");
			payFailed(orderID, productID,20003, INSTALL_GOOGLE_PLAY_TIPS, INSTALL_GOOGLE_PLAY_TIPS, true);
		}
	}

	@Override
	public String getCurrency() {
		// Returns the currency stored by the last purchase, or "USD" when none has been stored.
		return SharedPreferencesUtil.getInstance().getString("DBT_GOOGLE_CURRENCY", "USD");
	}

	@Override
	public String getProductDesc(String sku) {
		if (payHelper != null) {
			return payHelper.getProductDesc2(sku);
		}
		return "";
	}

	@Override
	public String getProductInfo(String sku) {
		log("getProductInfo---sku:" + sku);
		if (payHelper != null) {
			return payHelper.getProductInfo(sku);
		}
		return "";
	}

	@Override
	public String getProductName(String sku) {
		if (payHelper != null) {
			return payHelper.getProductName2(sku);
		}
		return "";
	}

	@Override
	public float getProductPrice(String sku) {
		if (payHelper != null) {
			return payHelper.getProductPrice(sku);
		}
		return 0;
	}

	@Override
	public int getProductType(String sku) {
		if (payHelper != null) {
			return payHelper.getProductType(sku);
		}
		// Without a helper, type falls back to 1, price to 0 and the text lookups to "".
		return 1;
	}

	@Override
	public void getSubscriptionResult(final String productID, String extra, final SubscriptionResultCallback subscriptionResultCallback) {
		PayStatisticUtil.querySubsEvent(productID);
		// Without a context nothing happens and the callback is never called; otherwise the helper
		// query is posted to the UI thread.
		if (mContext != null) {
			((Activity)mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (payHelper != null) {
						payHelper.getSubscriptionResult(productID, subscriptionResultCallback);
					}
				}
			});
		}
	}

	@Override
	public void init(Context mContext) {
		super.init(mContext);
		// Both parent overloads run: super.init(Context) here, then super.init(Context, boolean)
		// inside the two-argument overload, which then builds the helper.
		init(mContext, true);
	}

	@Override
	public void initInApplication(Application mContext) {
		super.initInApplication(mContext);
	}

	@Override
	public boolean isAcknowledged(String productOrderNo) {
		if (payHelper != null) {
			Map<String, List<DBTGoogleBean>> map = payHelper.getPaySuccessCacheMap();
			// Scans every cached list and returns true at the first bean that has this order
			// number and is acknowledged. A matching but unacknowledged bean does not end the
			// scan; no helper or no match gives false.
			for (String productId : map.keySet()) {
				List<DBTGoogleBean> list = map.get(productId);
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						DBTGoogleBean bean = list.get(i);
						if (TextUtils.equals(bean.getDbtOrderNo(), productOrderNo)) {
							if (bean.isAcknowledged()) {
								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}

	@Override
	public boolean isGetFailOrderByServer() {
		return false;
	}

	@Override
	public boolean isNeedRestore() {
		log("游戏调用：是否查询结束");
		if (payHelper != null) {
			return payHelper.isNeedRestore();
		}
		return false;
	}


	@Override
	public boolean isSupportPay() {
		return true;
	}

	@Override
	public void loadProductInfo(String productIDs) {
		super.loadProductInfo(productIDs);
		log("loadProductInfo---skus:" + productIDs);
		if (payHelper != null) {
			payHelper.loadProductInfo(productIDs);
		}
	}

	public void log(String msg) {
		LogUtil.d(TAG, msg);
	}

	public static final String PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions";
	public static final String PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL = PLAY_STORE_SUBSCRIPTION_URL + "?sku=%s&package=%s";

	@Override
	public void manageSubscriptionStatic(String sku) {
		LogUtil.d(TAG, "manageSubscriptionStatic---sku:" + sku);
		Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
		// An empty sku opens the general subscriptions page. Otherwise sku and package name fill
		// the two %s in that order, so sku "vip" appends ?sku=vip&package= followed by the app's
		// package name.
		final String url = TextUtils.isEmpty(sku)
				? PLAY_STORE_SUBSCRIPTION_URL
				: String.format(PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL, sku, activity.getApplicationContext().getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
	}

	@Override
	public String getPayChannel(String productId) {
		return "google";
	}

	@Override
	public void onResume() {
		super.onResume();

		if (payHelper != null) {
			// Every resume calls disposeBilling on the helper.
			payHelper.disposeBilling();
		}
	}

	@Override
	public void refundProductSuccess(String orderNo) {
		log("refundProductSuccess---orderNo:" + orderNo);
		if (payHelper != null) {
			payHelper.clearRefundData(orderNo);
		}
	}

	@Override
	public String restoreProduct(String productId) {
		log("游戏调用：恢复购买productID：" + productId);
		String netWorkState = LaunchHelper.getNetworkType(UserAppHelper.getInstance().getMainAct());
		// An empty network type is treated as offline, and "" is returned without asking the
		// helper, the same result as when there is no helper.
		if (netWorkState.equals("")) {
			return "";
		}
		if (payHelper != null) {
			return payHelper.restoreProduct(productId);
		}
		return "";
	}

	@Override
	public void startRestore(ResultCallback<List<Map<String, String>>> callback) {
		super.startRestore(callback);
		log("startRestore");
		String netWorkState = LaunchHelper.getNetworkType(UserAppHelper.getInstance().getMainAct());
		// Same offline test as restoreProduct; here the callback gets an empty list at once, so it
		// is answered exactly once on this path.
		if (netWorkState.equals("")) {
			//网络不可用时弹框提示，并返回空结果
			DialogHelper.getInstance().showToastOnUiThread(UserAppHelper.getInstance().getMainAct(), NETWORK_ERROR_TIPS, false);
			callback.result(new ArrayList<Map<String, String>>());
			return;
		}
		// The helper's restore runs only when the offline branch above has not answered.
		if (payHelper != null) {
			payHelper.restorePurchases(callback);
		}
	}

	@Override
	public void init(final Context mContext, boolean isHorizontal) {
		super.init(mContext, isHorizontal);

		log("init");
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		initGooglePlay((Activity) mContext);
	}

	/**
	 * These tips are resolved once, when the class is initialized, from string resources of the
	 * app returned by curApp().
	 */
	public static final String PAY_FAILED_TIPS = CtUrlHelper.getAndroidResourceString(UserAppHelper.curApp(), "google_pay_payment_failed");
	public static final String USER_CANCELED_TIPS = CtUrlHelper.getAndroidResourceString(UserAppHelper.curApp(), "google_pay_user_canceled");
	public static final String INSTALL_GOOGLE_PLAY_TIPS = CtUrlHelper.getAndroidResourceString(UserAppHelper.curApp(), "google_pay_install_google_play");
	public static final String NETWORK_ERROR_TIPS = CtUrlHelper.getAndroidResourceString(UserAppHelper.curApp(), "google_pay_network_error");
	public static final String NO_RESTORABLE_TIPS = CtUrlHelper.getAndroidResourceString(UserAppHelper.curApp(), "google_pay_no_restorable_purchases");

	/**
	 * Logs the call, returns without starting anything when the intent is null, and otherwise
	 * starts the activity.
	 */
	public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null)
			return;

		activity.startActivity(intent);
	}
}
