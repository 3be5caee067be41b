/*
 * Declares only static native methods, with no Java bodies and no fields, so all state and
 * behaviour live on the native side. Some return a value to Java: the game ID, the install flag,
 * post requests answered with a String, the disconnect boolean, the gold totals and the mini-game
 * launch int. The rest are void and only hand a result or event across to native code. Calling any
 * of them before the native library that implements them is loaded throws UnsatisfiedLinkError.
 */
package com.helper;

/**
 * Every member is static, so no instance is needed. The native side binds to each method by
 * package, class, name and parameter types. Renaming or moving the class, or changing any method's
 * name or parameter list, breaks that link at the first call rather than at compile time.
 */
public class GameHelper {
	/**
	 * 获取当前GameID
	 */
	public static native int nativeGetGameID();

	/**
	 * 是否是安装版本
	 */
	public static native boolean nativeIsInstallVersion();

	/**
	 * 网络请求("post请求")
	 * @param url
	 * @param param
	 * @param timeout
	 */
	public static native String nativeGameSocket(String url,String param, int timeout);

	/**
	 * 静态socket请求("post请求")
	 * @param url
	 * @param param
	 * @param timeout
	 */
	public static native String nativeGameStaticSocket(String url, String param, int timeout);

	/**
	 * Passes a subscription result to native code as a String status plus an int error code and a
	 * message. Unlike the login and ranking results, which take an int status, the status here is
	 * text, so native code must compare it as a string.
	 */
	public static native void nativeGetSubscriptionResultCallBack(String status, int errorCode, String errorMessage);

	/**
	 * 关闭静态socket链接
	 * @param url
	 * @param timeout
	 */
	public static native boolean nativeGameDisconnectStaticSocket(String url, int timeout);


	/**
	 * 插页式广告关闭回调
	 */
	public static native void nativeInterstitialCloseCallback();


	/**
	 * 插页式广告显示结果回调
	 * @param result 1 加载中 2 成功 3 失败 4 加载完成 5 准备展示
	 */
	public static native void nativeInterstitialResultCallback(int result);

	/**
	 * 弹出回退键窗口
	 */
	public static native void nativeBackKeyBoard();
//============================================兼容旧版本开始===========================================================

	/**
	 * 获得用户总的游戏币
	 */
	public static native int nativeGetTotalUserGold();

	/**
	 * 更改用户游戏币
	 * @param num
	 */
	public static native int nativeChangeUserGold(int num);

	/**
	 * 监听广告下载完成，失败等消息
	 * @param result
	 */
	public static native void nativeAfterVideo(int result);

	/**
	 * 监听广告开始显示等消息 首先为999
	 * @param result
	 */
	public static native void nativeVideoShow(int result);

	/**
	 * 改变视频广告按钮属性
	 */
	public static native void nativeSetVideoButtonStatus(int result);

	/**
	 * 获取用户经纬度
	 */
	public static native void nativeLocationCallback(int result, String country, String cityCode, String cityName, String address, double lat, double lng);

	/**
	 * 游戏中请求详情页回调
	 */
	public static native void nativeAfterShareApp(int result);

	/**
	 * 创建二维码
	 * @param str(成功时返回二维码Base64位字符串 失败返回"")
	 */
	public static native void nativeCreateQRcodeCallback(String str);

	/**
	 * 用户信息返回和get相同
	 * @param str
	 */
	public static native void nativeLoginGetUserInfoCallback(String str);

//============================================兼容旧版本结束===========================================================

	/**
	 * jsbridge按钮监听广告下载完成，失败等消息
	 * @param result
	 */
	public static native void nativeAfterVideoFailed(int result);

	/**
	 *游戏前台监听
	 */
	public static native void nativeOnAppEnterForeground();


	/**
	 *游戏后台监听
	 */
	public static native void nativeOnAppEnterBackground();

	/**
	 * 修改GLView的大小
	 */
	public static native void nativeChangeGlViewSize(int width, int height);

	/********************************************************
	 *                      谷歌账号服务信息回调
	 *
	 ********************************************************/

	/**
	 * 设置当前inapp支持的url
	 */
	public static native void nativeSetInAppMsgUrl(String url);

	/***************************************************************************************
	 *  谷歌登录账号
	 ****************************************************************************************/

	/**
	 * 登录返回信息
	 */
	public static native void nativeLoginCallback(int code, String str);

	/**
	 * 登录获取用户数据返回
	 * @param status 返回码
	 */
	public static native void nativeLoginGetUserDataCallback(int status, String gameid, String str);

	/**
	 * Unlike nativeLoginGetUserDataCallback, which takes status, gameid and str, this variant
	 * takes a message second, then a callback function name and the user id. The redeem methods
	 * take callbackFunc first, so argument order differs across these methods and must match what
	 * native code expects. The final modifier on callbackFunc has no effect on a native method's
	 * signature or its callers.
	 */
	public static native void nativeLoginGetUserDataWithUserIdCallback(int status, String msg, final String callbackFunc, String userId);

	/**
	 * 登录上传用户数据返回
	 * @param status 返回码
	 */
	public static native void nativeLoginUploadUserDataCallback(int status, String str);

	/***************************************************************************************
	 *  谷歌登录账号 结束
	 ****************************************************************************************/

	/***************************************************************************************
	 *  发红包
	 ****************************************************************************************/

	/*1、登录回调*/
	public static native void nativeHongbaoLoginCallback(int status, String str);

	/*2、用户登录第三方回调（服务器回调）*/
	public static native void nativeHongbaoThirdUserLoginCallback(int status, String str);

	/*3、获取红包活动规则*/
	public static native void nativeHongbaoGetUserRuleCallback(int status, String str);

	/*4、用户红包积分查询*/
	public static native void nativeHongbaoGetUserScoreCallback(int status, String str);

	/*5、用户兑换*/
	public static native void nativeHongbaoExchangeScoreCallback(int status, String str);

	/***************************************************************************************
	 *  发红包 结束
	 ****************************************************************************************/

	/***************************************************************************************
	 *  获取超值领取广告位
	 ****************************************************************************************/

	/**
	 * 游戏中开启积分墙回调
	 */
	public static native void nativeOfferWallAdsRewardCallback(String orderId, int orderStatus);

	/**
	 * 游戏中关闭积分墙页面回调
	 * @param rewardsInfo
	 */
	public static native void nativeClosedOfferWallAdsPageCallback(String rewardsInfo);

	/***************************************************************************************
	 *  获取超值领取广告位 结束
	 ****************************************************************************************/

	/***************************************************************************************
	 *  排行榜
	 ****************************************************************************************/
	/**
	 * 添加排行榜数据返回
	 */
	public static native void nativeRanklistAddRankDataCallback(int status, String msg);

	/**
	 * 查询排行榜数据返回
	 */
	public static native void nativeRanklistQueryRankCallback(int status, String msg);

	/**
	 * 查询排行榜列表数据返回
	 */
	public static native void nativeRanklistQueryRankListCallback(int status, String msg);

	/**
	 * 查询用户排行榜列表
	 */
	public static native void nativeRanklistQueryUserRankListCallback(int status, String msg);

	/***************************************************************************************
	 *  排行榜
	 ****************************************************************************************/

	/***************************************************************************************
	 *  渠道课程
	 ****************************************************************************************/
	/**
	 * 获取渠道课程列表
	 */
	public static native void nativeRedeemGetAllInfo(String callbackFunc, String msg);

	/**
	 * 获取对应渠道兑换码接口
	 */
	public static native void nativeRedeemGetCode(String callbackFunc, String msg);

	/**
	 * 判断渠道兑换码是否上架
	 */
	public static native void nativeRedeemOffCode(String callbackFunc, String msg);

	/**
	 * 判断渠道兑换码
	 */
	public static native void nativeRedeemVerifyCode(String callbackFunc, String msg);
	/***************************************************************************************
	 *  渠道课程
	 ****************************************************************************************/

	/***************************************************************************************
	 * GDPR_InApp
	 ****************************************************************************************/
	public static native void nativeShowGDPRInAppCallback(int status, int resultCodeFromLog, String str);

	/***************************************************************************************
	 * GDPR_InApp结束
	 ****************************************************************************************/

	/***************************************************************************************
	 * 校验提现账号名字合法性
	 ****************************************************************************************/
	public static native void  nativeCheckSensitiveWordCallback(String result);

	/***************************************************************************************
	 * 查询游戏提现账号是否输入名字
	 ****************************************************************************************/
	public static native void  nativeCheckCertificationedCallback(int result);


	/***************************************************************************************
	 * 游戏提现账号填写名字
	 ****************************************************************************************/
	public static native void  nativeCertificationCallback(int result);


	/***************************************************************************************
	 * 游戏调用
	 ****************************************************************************************/
	public static native void  nativeNeedCertificationCallback(int result);

	/*以下为运营相关*/
	/***************************************************************************************
	 * 校验自己服务器内用户测试模式
	 ****************************************************************************************/
	public static native void  nativeCheckTestModeCallback(String resultStr);


	/***************************************************************************************
	 * 运营获取平台订单
	 ****************************************************************************************/
	public static native void  nativeFixOrdersByPlatCallback(Object result);


	/***************************************************************************************
	 * 运营提交失败订单
	 ****************************************************************************************/
	public static native void  nativeFailedOrdersByPlatCallback(Object result);


	/***************************************************************************************
	 * 游戏保存图片回调
	 ****************************************************************************************/
	public static native void  nativeCopy2SystemDCIMCallback(int result);

	/***************************************************************************************
	 *	小游戏回调
	 ****************************************************************************************/
	/**
	 * 游开启小游戏的回调
	 */
	public static native int  nativeLauncherMiniGameCallback(int eAnimition,String sParameter);

	/**
	 * Takes no arguments and returns nothing, so native code receives only the fact that the call
	 * happened.
	 */
	public static native void nativeAfterComment();

	/***************************************************************************************
	 *	分享成就系统
	 ****************************************************************************************/
	/**
	 * cocos游戏相册权限回调
	 */
	public static native void nativeCameraAlbumPermissionCallback(boolean granted);

	/**
	 * cocos游戏调用选择图片
	 */
	public static native void nativeImagePickCallback(String base64);

	/**
	 * cocos游戏设置壁纸结果回调
	 */
	public static native void nativeSetWallpaperForResult(boolean result);

	/***************************************************************************************
	 *	首页定位
	 ****************************************************************************************/
	public static native void nativeLocationByIpCallback(String ipLocationData, String campaignId);

	/***************************************************************************************
	 *	开始支付 生成订单
	 ****************************************************************************************/
	public static native void nativeStartNewOrderCallback(int type, String productId, String orderId);

	/***************************************************************************************
	 *	支付结果追踪服务器
	 ****************************************************************************************/
	public static native void nativeTrackPayResultToServer(String orderId, String businessName, String productId, long purchaseTime);

	/***************************************************************************************
	 *	支付结果追踪服务器添加平台来源参数
	 ****************************************************************************************/
	public static native void nativeTrackPlatPayResultToServer(String orderId, String businessName, String plat, String productId, long purchaseTime, String jsonData);

	/***************************************************************************************
	 *	appserver登录
	 ****************************************************************************************/
	public static native void nativeLoginAppServerCallback(int result, String jsonData);

	/***************************************************************************************
	 *	用户详细信息
	 ****************************************************************************************/
	public static native void nativeGameServiceGetUserInfoCallback(int result, String jsonData);

/***************************************************************************************
 *	申请注销
 ****************************************************************************************/

	public static native void nativeGetCancelAccountStatusCallback(int result, int gameId, String jsonData);
	/**
	 * Has exactly the same parameter list as the cancel-account status method above, so the two
	 * can be told apart only by which one is called. Passing arguments to the wrong one still
	 * compiles.
	 */
	public static native void nativeCancelAccountCallback(int result, int gameId, String jsonData);

	/***************************************************************************************
	 * 游戏调用双向兑换
	 * @param appcode 游戏code
	 * @param resultStatus 状态
	 */
	public static native void nativeExchangeCodeVerify(String appcode, String resultStatus);
	/**
	 * Takes the same appcode and resultStatus Strings as the verify method above, and the two are
	 * likewise distinguished only by name.
	 */
	public static native void nativeExchangeCodeConfirm(String appcode, String resultStatus);
}
