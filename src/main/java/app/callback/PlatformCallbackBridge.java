/*
 * Forwards platform events to the game by turning each one into a game-side method name plus a
 * HashMap, or a list of string maps, and handing both to the host MainGameAct through
 * callMapCallback or callListCallback. Each of these two static helpers fetches the host listener
 * from PageRouter on every call and casts it to MainGameAct, so the router must already hold that
 * activity. Most notifications that return nothing are wrapped in a Runnable and queued on the
 * game's GLSurfaceView, so they reach the game later on the GL thread, in the order they were
 * queued. The methods that return a value instead call through on the caller's own thread and,
 * where a number or flag is wanted, convert the String reply with parseIntResult or
 * parseBooleanResult. A single lazily created instance is published through a volatile field and
 * handed out as the base type.
 */
package app.callback;

import android.opengl.GLSurfaceView;

import app.router.PageRouter;
import com.common.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the callbacks declared by PlatformCallbackBase. Most overrides follow one pattern:
 * log the arguments, look up the GL view of the current host, and queue a Runnable that builds a
 * fresh map and calls callMapCallback with the game-side method name. That name and the map keys
 * are often not the Java method and parameter names, so the strings inside run are what the game
 * side actually receives. A new callback should copy the pattern, including its null check on the
 * GL view.
 */
public class PlatformCallbackBridge extends PlatformCallbackBase{
	/**
	 * 调用回调接口，参数为List类型
	 * @param methodName
	 * @param list
	 * @return
	 */
	public static String callListCallback(final String methodName, List<Map<String, String>> list){
		// The host is looked up on every call rather than cached, so the bridge always talks to
		// whatever listener PageRouter holds at that moment. The cast throws ClassCastException if
		// that listener is not a MainGameAct, and a null host passes the cast but fails on the
		// next line. The list reference is passed on unchanged by this method, null included.
		MainGameAct gameAct = (MainGameAct)(PageRouter.getInstance().getHostListener());
		return gameAct.commonCallbackByList(methodName, list);
	}

	/**
	 * 调用回调接口，提供result为String类型的结果
	 * @param methodName
	 * @param map
	 * @return
	 */
	public static String callMapCallback(final String methodName, HashMap<String, Object> map){
		// Runs on whichever thread calls it. The queued callbacks below call it from inside
		// Runnables on the GL thread, while the value getters call it directly on the caller's
		// thread and wait for the returned String. A null map is passed on as it is, and several
		// callers send null when the game-side method takes no arguments.
		MainGameAct gameAct = (MainGameAct)(PageRouter.getInstance().getHostListener());
		return gameAct.commonCallbackByMap(methodName, map);
	}
	
	/**
	 * 调用返回的结果类型根据方法有所不一样，转换和调用方式封装成公共方法
	 * @param result
	 * @return 结果为"1"时返回true
	 */
	private boolean parseBooleanResult(final String result){
		// Only the exact string "1" counts as true. For example, "1" gives true, while "true",
		// "01", " 1", "" and null all give false, because calling equals on the literal never
		// throws on a null argument. isInstallVersion is the only caller in this class.
		logDebug("getBooleanResult---before:"+result);
		boolean boolResult = "1".equals(result);
		logDebug("getBooleanResult---result:"+boolResult);
		return boolResult;
	}
	
	/**
	 * 将返回的String解析成int
	 * @param result
	 * @return 失败则返回0
	 */
	private int parseIntResult(final String result){
		// Starts at 0 so that any parse failure leaves 0 as the result, which means a caller sees
		// the same value for a real 0 and for a failed parse. For example, "42" gives 42 and "-7"
		// gives -7, while "abc", "", " 5" and null give 0. "3000000000" is out of int range, so it
		// also throws NumberFormatException and gives 0.
		int resultInt = 0;
		try{
			resultInt = Integer.parseInt(result);
		}catch(NumberFormatException e){
			// The exception is only printed and is not rethrown, so every caller gets a number
			// back and never has to handle a failed parse.
			e.printStackTrace();
		}
		return resultInt;
	}
	
	/**
	 * Private, so the only instance is the one getInstance creates.
	 */
	private PlatformCallbackBridge() {
	}
	
	/**
	 * volatile guarantees that a thread which sees a non-null reference also sees the fully
	 * constructed object. The unsynchronized first check in getInstance depends on this.
	 */
	private static volatile PlatformCallbackBridge instance;
	
	/**
	 * Double-checked locking. The outer null test skips the lock once the instance exists. The
	 * inner test, made under the class lock, stops two threads that both saw null from each
	 * creating an object. The return type is the base class, so callers only see the base
	 * contract.
	 */
	public static PlatformCallbackBase getInstance(){
		if (instance == null){
			synchronized (PlatformCallbackBridge.class) {
				if (instance == null){
					instance = new PlatformCallbackBridge();
				}
			}
		}
		return instance;
	}

	/**
	 * Sends platType as the only map entry to "afterShareApp" on the GL thread. The method calls
	 * queueEvent without checking the GL view, so it requires both the MainGameAct host and its
	 * GLSurfaceView to exist at call time. Otherwise it throws on the calling thread instead of
	 * dropping the event.
	 */
	@Override
	public void afterShareApp(final int platType) {
		logDebug("afterShareApp， platType："+platType);
		((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView()
		.queueEvent(new Runnable() {
			// Runs later on the GL thread. platType can be captured because it is final, and the
			// int is autoboxed to Integer when it goes into the map.
			public void run() {
				HashMap<String, Object> map = new HashMap<>();
				map.put("platType", platType);
				callMapCallback("afterShareApp", map);
			}
		});
	}

	/**
	 * Synchronous query. It calls the game directly on the caller's thread with a null argument
	 * map and parses the String reply with parseIntResult, so a missing or non-numeric reply reads
	 * as 0 gold.
	 */
	@Override
	public int getTotalUserGold(){
		logDebug("getTotalUserGold");
		String result = callMapCallback("getTotalUserGold", null);
		int resultInt = parseIntResult(result);
		logDebug("getTotalUserGold---result:"+resultInt);
		return resultInt;
	}

	/**
	 * Sends the change amount under the key "number" and returns the game's reply parsed as an
	 * int. For example, a reply of "150" returns 150, while a null or non-numeric reply returns 0.
	 * Everything happens on the caller's thread, not the GL thread.
	 */
	@Override
	public int changeUserGold(int number) {
		logDebug("changeUserGold---number:"+number);
		HashMap<String, Object> map = new HashMap<>();
		map.put("number", number);
		String result = callMapCallback("changeUserGold", map);
		int resultInt = parseIntResult(result);
		logDebug("changeUserGold---result:"+resultInt);
		return resultInt;
	}

	/**
	 * Forwards code and msg, under keys with the same names, to the game method
	 * "exchangeCodeConfirm", which has no Callback suffix. If the GL view is null, the event is
	 * dropped and only the log line above records it.
	 */
	@Override
	public void exchangeCodeConfirmCallback(final String code, final String msg) {
		logDebug("exchangeCodeConfirmCallback---code:"+code+",msg:"+msg);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		// Because of this check, an event that arrives while the host has no GL view is discarded
		// rather than queued. It is not retried later.
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					// The map is built inside run, so each queued event gets its own map and
					// nothing built here is shared with the calling thread.
					HashMap<String, Object> map = new HashMap<>();

					map.put("code", code);
					map.put("msg", msg);
					callMapCallback("exchangeCodeConfirm", map);
				}
			});
		}
	}

	/**
	 * Same shape as the confirm callback, but it targets the game method "exchangeCodeVerify". The
	 * same null-view drop rule applies.
	 */
	@Override
	public void exchangeCodeVerifyCallback(final String code, final String msg) {
		logDebug("exchangeCodeVerifyCallback---code:"+code+",msg:"+msg);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("msg", msg);
					callMapCallback("exchangeCodeVerify", map);
				}
			});
		}
	}

	/**
	 * Synchronous getter that works like getTotalUserGold: it sends a null argument map and parses
	 * the reply with parseIntResult, so an unparsable reply yields a game ID of 0.
	 */
	@Override
	public int getGameID(){
		logDebug("getGameID");
		String result = callMapCallback("getGameID", null);
		int resultInt = parseIntResult(result);
		logDebug("getGameID---result:"+resultInt);
		return resultInt;
	}

	/**
	 * Sends the URL under the key "clickUrl" to a game method of the same name as this one. The
	 * parameter is first copied into the final local url, which the anonymous Runnable then
	 * captures.
	 */
	@Override
	public void setInAppMsgUrl(String clickUrl) {
		logDebug("setInAppMsgUrl---clickUrl:"+clickUrl);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			final String url = clickUrl;
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("clickUrl", url);
					callMapCallback("setInAppMsgUrl", map);
				}
			});
		}
	}

	/**
	 * Tells the game, with a null argument map, that the app came to the foreground. Since
	 * queueEvent runs events in the order they were queued, this notice and onAppEnterBackground
	 * reach the game in the order the platform called them.
	 */
	@Override
	public void onAppEnterForeground() {
		logDebug("onAppEnterForeground");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					callMapCallback("onAppEnterForeground", null);
				}
			});
		}
	}

	/**
	 * Mirror of onAppEnterForeground, using the method name "onAppEnterBackground". A notice that
	 * arrives while the GL view is null is dropped, so the game may miss that transition.
	 */
	@Override
	public void onAppEnterBackground() {
		logDebug("onAppEnterBackground");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					callMapCallback("onAppEnterBackground", null);
				}
			});
		}
	}

	/**
	 * Sends videoFlag under the key "videoFlag" to "afterVideo". There is no null check on the GL
	 * view, so the host must be a MainGameAct with a live GLSurfaceView when this is called.
	 */
	@Override
	public void afterVideo(final int videoFlag, long rewardTime) {
		logDebug("afterVideo---videoFlag:"+videoFlag+",rewardTime:"+rewardTime);
		((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView()
		.queueEvent(new Runnable() {
			public void run() {
				HashMap<String, Object> map = new HashMap<>();
				map.put("videoFlag", videoFlag);
				callMapCallback("afterVideo", map);
			}
		});
	}

	/**
	 * Same as afterVideo but targets "afterVideoFailed". It is also unguarded, so calling it while
	 * the host has no GL view throws NullPointerException on the caller's thread instead of
	 * dropping the event.
	 */
	@Override
	public void afterVideoFailed(final int videoFlag) {
		logDebug("afterVideoFailed---videoFlag:"+videoFlag);
		((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView()
		.queueEvent(new Runnable() {
			public void run() {
				HashMap<String, Object> map = new HashMap<>();
				map.put("videoFlag", videoFlag);
				callMapCallback("afterVideoFailed", map);
			}
		});
	}

	/**
	 * Sends a null argument map to "afterComment". Like the other unguarded callbacks, it uses the
	 * GL view directly without checking it.
	 */
	@Override
	public void afterComment() {
		logDebug("afterComment");
		((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView()
		.queueEvent(new Runnable() {
			public void run() {
				callMapCallback("afterComment", null);
			}
		});
	}

	/**
	 * Synchronous flag query. The game's reply must be exactly "1" for this to return true, so any
	 * other reply, null included, returns false.
	 */
	@Override
	public boolean isInstallVersion() {
		logDebug("isInstallVersion");
		String result = callMapCallback("isInstallVersion", null);
		boolean boolResult = parseBooleanResult(result);
		logDebug("isInstallVersion---result:"+boolResult);
		return boolResult;
	}

	/**
	 * Passes an empty map, created with an initial capacity of 1, instead of null, so the
	 * game-side call receives a non-null map that has no entries.
	 */
	@Override
	public void gameLogUploadSusCallback() {
		logDebug("gameLogUploadSusCallback");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>(1);
					callMapCallback("gameLogUploadSusCallback", map);
				}
			});
		}
	}
	/**
	 * Synchronous, and the reply is not converted: the game's String is returned exactly as
	 * received, possibly null. The port is a short and is autoboxed to Short in the map, not to
	 * Integer, which matters to any code that reads it back with a cast.
	 */
	@Override
	public String gameSocket(String socketMsg, String ip, short port) {
		logDebug("gameSocket---socketMsg:"+socketMsg+",ip:"+ip+",port:"+port);
		HashMap<String, Object> map = new HashMap<>();
		map.put("socketMsg", socketMsg);
		map.put("ip", ip);
		map.put("port", port);
		String result = callMapCallback("gameSocket", map);
		logDebug("gameSocket---result:"+result);
		return result;
	}

	@Override
	@Deprecated
	public void needCertificationCallback(final int result) {
		logDebug("needCertificationCallback---result:"+result);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("result", result);
					callMapCallback("needCertificationCallback", map);
				}
			});
		}
	}

	/**
	 * Forwards the int result under the key "result" to the game method "certificationCallback".
	 * The event is dropped if the GL view is null.
	 */
	@Override
	public void certificationCallback(final int result) {
		logDebug("certificationCallback---result:"+result);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("result", result);
					callMapCallback("certificationCallback", map);
				}
			});
		}
	}

	/**
	 * Same layout as certificationCallback: the int result goes under "result", and the game
	 * method name matches this method's name.
	 */
	@Override
	public void checkCertificationedCallback(final int result) {
		logDebug("checkCertificationedCallback---result:"+result);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("result", result);
					callMapCallback("checkCertificationedCallback", map);
				}
			});
		}
	}

	/**
	 * Passes the word through unchanged under the key "word". A null word is stored as a null
	 * value, which HashMap allows.
	 */
	@Override
	public void checkSensitiveWordCallback(final String word) {
		logDebug("checkSensitiveWordCallback---word:"+word);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("word", word);
					callMapCallback("checkSensitiveWordCallback", map);
				}
			});
		}
	}

	/**
	 * The boolean result is autoboxed to Boolean under the key "result", unlike the certification
	 * callbacks, which box an int under the same key.
	 */
	@Override
	public void setWallpaperForResult(final boolean result) {
		logDebug("setWallpaperForResult---result:"+result);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("result", result);
					callMapCallback("setWallpaperForResult", map);
				}
			});
		}
	}

	/**
	 * code is boxed as Integer and key stays a String. Both keep their parameter names as map keys
	 * for "loginUploadUserDataCallback".
	 */
	@Override
	public void loginUploadUserDataCallback(final int code, final String key) {
		logDebug("loginUploadUserDataCallback---code:"+code+",key:"+key);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("key", key);
					callMapCallback("loginUploadUserDataCallback", map);
				}
			});
		}
	}

	/**
	 * The parameter statue is sent under the key "code", so the game side reads the cancel result
	 * by that name rather than by the parameter name.
	 */
	@Override
	public void cancelFileToWatchCancelResultCallBack(final int statue) {
		logDebug("cancelFileToWatchCancelResultCallBack");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", statue);
					callMapCallback("cancelFileToWatchCancelResultCallBack", map);
				}
			});
		}
	}

	/**
	 * The Java name and the game-side name differ: this calls
	 * "receiveDataFromWatchOnFileCallback", with the file path under the key "filePath".
	 */
	@Override
	public void receiveFileFromWatchCallBack(final String filePath) {
		logDebug("receiveFileFromWatchCallBack");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("filePath", filePath);
					callMapCallback("receiveDataFromWatchOnFileCallback", map);
				}
			});
		}
	}

	/**
	 * progress is a long, so it is boxed to Long in the map. It goes to the game method of the
	 * same name.
	 */
	@Override
	public void querySendFileToWatchProgress(final long progress) {
		logDebug("querySendFileToWatchProgress");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("progress", progress);
					callMapCallback("querySendFileToWatchProgress", map);
				}
			});
		}
	}

	/**
	 * Both names are changed on the way: the result goes under the key "code", and the method
	 * string is "sendFileToWatchOnSendResultCallBack".
	 */
	@Override
	public void sendFileToWatchSendResultCallBack(final int result) {
		logDebug("sendFileToWatchSendResultCallBack");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", result);
					callMapCallback("sendFileToWatchOnSendResultCallBack", map);
				}
			});
		}
	}

	@Override
	public void showPhotoCameraAuthorizationCallback(int type, int orientation) {
		logDebug("showPhotoCameraAuthorizationCallback, 暂无需求，暂不实现");
	}

	/**
	 * Reports the new width and height, both boxed Integers, to the game method "changeGlViewSize"
	 * rather than to a name that matches this method.
	 */
	@Override
	public void notifyScreenSizeChanged(final int width, final int height) {
		logDebug("notifyScreenSizeChanged---width:"+width+",height:"+height);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("width", width);
					map.put("height", height);
					callMapCallback("changeGlViewSize", map);
				}
			});
		}
	}

	/**
	 * Sends state under the key "state". The game-side name gains a suffix and becomes
	 * "initWatchConnectCallBack".
	 */
	@Override
	public void initWatchConnect(final int state) {
		logDebug("initWatchConnect");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("state", state);
					callMapCallback("initWatchConnectCallBack", map);
				}
			});
		}
	}

	/**
	 * Targets "receiveDataFromWatchOnConnectCallback" and sends the connection state under the key
	 * "state".
	 */
	@Override
	public void receiveMessageConnectStateCallBack(final int state) {
		logDebug("receiveMessageConnectStateCallBack");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("state", state);
					callMapCallback("receiveDataFromWatchOnConnectCallback", map);
				}
			});
		}
	}

	/**
	 * Sends resultCode under the key "code" to "sendMessageToWatchOnSendResultCallBack". This
	 * matches the naming of the file-send result callback.
	 */
	@Override
	public void sendMessageToWatchSendResultCallBack(final int resultCode) {
		logDebug("sendMessageToWatchSendResultCallBack");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", resultCode);
					callMapCallback("sendMessageToWatchOnSendResultCallBack", map);
				}
			});
		}
	}

	/**
	 * Sends the message under "msg" to "receiveDataFromWatchOnMessageCallBack", whose name ends in
	 * "CallBack" with a capital B, unlike the file and connect variants, which end in "Callback".
	 */
	@Override
	public void receiveMessageFromWatchCallBack(final String msg) {
		logDebug("receiveMessageFromWatchCallBack");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("msg", msg);
					callMapCallback("receiveDataFromWatchOnMessageCallBack", map);
				}
			});
		}
	}

	/**
	 * Uses the list path: the list of string maps goes to callListCallback unchanged, under the
	 * name "refundProductCallback", which has no get prefix. Only the reference is captured, so
	 * changes the caller makes to the list before the GL thread runs this event are visible when
	 * it runs.
	 */
	@Override
	public void getRefundProductCallback(final List<Map<String, String>> mapArray) {
		logDebug("getRefundProductCallback---result:"+mapArray);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					callListCallback("refundProductCallback", mapArray);
				}
			});
		}
	}

	/**
	 * Logs through logPlatform instead of logDebug and forwards the list to
	 * "failedOrdersByPlatCallback" on the GL thread.
	 */
	@Override
	public void getFailedOrdersByPlatCallback(final List<Map<String, String>> mapArray) {
		logPlatform("getFailedOrdersByPlatCallback---result:"+mapArray);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					callListCallback("failedOrdersByPlatCallback", mapArray);
				}
			});
		}
	}

	/**
	 * Forwards the list to "fixOrdersByPlatCallback", logging through logPlatform like the
	 * failed-orders callback.
	 */
	@Override
	public void getFixOrdersByPlatCallback(final List<Map<String, String>> mapArray) {
		logPlatform("getFixOrdersByPlatCallback---result:"+mapArray);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					callListCallback("fixOrdersByPlatCallback", mapArray);
				}
			});
		}
	}

	/**
	 * Unlike the other three list callbacks, the game-side name keeps the get prefix:
	 * "getQryGivenGiftCallback". The log text uses a slightly different name.
	 */
	@Override
	public void getQryGivenGiftCallback(final List<Map<String, String>> mapArray) {
		logPlatform("getQryGivenGiftByPlatCallback---result:"+mapArray);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					callListCallback("getQryGivenGiftCallback", mapArray);
				}
			});
		}
	}

	public void onUnsupportedEventB() {
	}

	/**
	 * The platform argument travels under the key "adzType" and ecpm as a boxed Double. The
	 * game-side name begins with an upper-case A: "AdECPMCallBack".
	 */
	@Override
	public void adECPMCallBack(final int platform, final double ecpm) {
		logDebug("adECPMCallBack adzType:" + platform + " ecpm:" + ecpm);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("adzType", platform);
					map.put("ecpm", ecpm);
					callMapCallback("AdECPMCallBack", map);
				}
			});
		}
	}

	/**
	 * Sends adzType under the same key to "adsClickCallback" on the GL thread.
	 */
	@Override
	public void onAdsClick(final int adzType) {
		logDebug("onAdsClick---adzType: " + adzType);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("adzType", adzType);
					callMapCallback("adsClickCallback", map);
				}
			});
		}
	}

	/**
	 * One of two methods here, with isRequestLocationInEeaOrUnknownCallback, that test the host
	 * itself for null. Casting null to MainGameAct does not throw, so this test is what catches a
	 * missing host. It is also the only method that logs when the event is dropped, and it calls
	 * getGameGLSurfaceView twice, once for the check and once to queue.
	 */
	@Override
	public void setVideoButtonStatus(final int status) {
		logDebug("nativeSetVideoButtonStatus---status:"+status);
		MainGameAct gameAct = (MainGameAct)(PageRouter.getInstance().getHostListener());
		if(gameAct != null && gameAct.getGameGLSurfaceView() != null){
			gameAct.getGameGLSurfaceView().queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("status", status);
					callMapCallback("setVideoButtonStatus", map);
				}
			});
		} else {
			logDebug("nativeSetVideoButtonStatus---gameAct or GLSurfaceView is null, return.");
		}
	}

	/**
	 * Unguarded and without arguments: a null map, and the GL view is used without a null check.
	 */
	@Override
	public void backKeyBoard() {
		logDebug("backKeyBoard");
		((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView()
		.queueEvent(new Runnable() {
			public void run() {
				callMapCallback("backKeyBoard", null);
			}
		});
	}

	/**
	 * Keeps the parameter names pProductID, iStatue and expiresDate as map keys. iStatue is boxed
	 * as Integer, and the two strings are passed unchanged.
	 */
	@Override
	public void getSubscriptionResultCallBack(final String pProductID, final int iStatue, final String expiresDate) {
		logPlatform("getSubscriptionResultCallBack---pProductID:"+pProductID+",iStatue:"+iStatue+",expiresDate:"+expiresDate);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("pProductID", pProductID);
					map.put("iStatue", iStatue);
					map.put("expiresDate", expiresDate);
					callMapCallback("getSubscriptionResultCallBack", map);
				}
			});
		}
	}

	/**
	 * Sends the int result to "interstitialResultCallback", a name without the show prefix. It is
	 * unguarded, so it needs a live GL view.
	 */
	@Override
	public void showInterstitialResultCallback(final int result) {
		logDebug("showInterstitialResultCallback---result:"+result);
		((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView()
		.queueEvent(new Runnable() {
			public void run() {
				HashMap<String, Object> map = new HashMap<>();
				map.put("result", result);
				callMapCallback("interstitialResultCallback", map);
			}
		});
	}

	/**
	 * Sends a null map to "interstitialCloseCallback" and is also unguarded on the GL view.
	 */
	@Override
	public void showInterstitialCloseCallback() {
		logDebug("nativeInterstitialCloseCallback");
		((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView()
		.queueEvent(new Runnable() {
			public void run() {
				callMapCallback("interstitialCloseCallback", null);
			}
		});
	}

	/**
	 * Forwards result under the key "result" to a game method of the same name as this one. The
	 * event is dropped if the GL view is null.
	 */
	@Override
	public void requestGameOverBigAdsCallback(final int result) {
		logDebug("requestGameOverBigAdsCallback---result:" + result);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null) {
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("result", result);
					callMapCallback("requestGameOverBigAdsCallback", map);
				}
			});
		}
	}

	/**
	 * The three purchase notices share the game method "buyProductCallBack" and differ only by the
	 * "type" entry: startNewOrderCallback sends 2, platSucceedCallback sends 3, and this method
	 * sends 4. For example, errorCode -1 yields a map with just type, orderID and errorMsg, while
	 * errorCode 17 also adds "errorCode" set to 17.
	 */
	@Override
	public void payFailedCallback(final String orderID, final int errorCode, final String errorMsg) {
		logPlatform("payFailedCallback---orderId:"+orderID+",errorMsg:"+errorMsg);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("type", 4);
					map.put("orderID", orderID);
					// -1 is left out of the map rather than sent, so the game side sees the
					// errorCode key only when a code other than -1 was given.
					if(errorCode != -1)
						map.put("errorCode", errorCode);
					map.put("errorMsg", errorMsg);
					callMapCallback("buyProductCallBack", map);
				}
			});
		}
	}

	/**
	 * Sends type 2 with an empty errorMsg, so this map carries the same three keys as the failed
	 * and succeeded notices, minus the optional errorCode.
	 */
	@Override
	public void startNewOrderCallback(final String orderId) {
		logPlatform("startNewOrderCallback, orderId:"+orderId);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("type", 2);
					map.put("orderID", orderId);
					map.put("errorMsg", "");
					callMapCallback("buyProductCallBack", map);
				}
			});
		}
	}

	/**
	 * Sends type 3. The json argument travels under the key "errorMsg", the text slot that the
	 * shared buyProductCallBack map uses in all three purchase notices.
	 */
	@Override
	public void platSucceedCallback(final String orderId, final String json) {
		logPlatform("platSucceedCallback---orderId:"+orderId+",json:"+json);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("type", 3);
					map.put("orderID", orderId);
					map.put("errorMsg", json);
					callMapCallback("buyProductCallBack", map);
				}
			});
		}
	}

	/**
	 * Passes a new empty HashMap rather than null, as do the other server login notices in this
	 * class that carry no data.
	 */
	@Override
	public void serverLoginUserCenterCloseCallBack() {
		logPlatform("serverLoginStateExitCallBack");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					callMapCallback("serverLoginUserCenterCloseCallBack", new HashMap<String, Object>());
				}
			});
		}
	}

	/**
	 * Sends an empty map to "serverLoginStateExitCallBack" on the GL thread.
	 */
	@Override
	public void serverLoginStateExitCallBack() {
		logPlatform("serverLoginStateExitCallBack");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					callMapCallback("serverLoginStateExitCallBack", new HashMap<String, Object>());
				}
			});
		}
	}

	/**
	 * Sends an empty map to "serverLoginStateInvalidCallBack". The notice is dropped if the GL
	 * view is null.
	 */
	@Override
	public void serverLoginStateInvalidCallBack() {
		logPlatform("serverLoginStateInvalidCallBack");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					callMapCallback("serverLoginStateInvalidCallBack", new HashMap<String, Object>());
				}
			});
		}
	}

	/**
	 * successOrFail is sent under the key "status", not under its parameter name.
	 */
	@Override
	public void copy2SystemDCIMCallback(final int successOrFail) {
		logDebug("copy2SystemDCIMCallback---status:"+successOrFail);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("status", successOrFail);
					callMapCallback("copy2SystemDCIMCallback", map);
				}
			});
		}
	}

	/**
	 * Sends the picked image path under the key "path" to "imagePickCallback".
	 */
	@Override
	public void imagePickCallback(final String imagePath) {
		logDebug("图片相册和拍照获取成功的回调, path:"+imagePath);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("path", imagePath);
					callMapCallback("imagePickCallback", map);
				}
			});
		}
	}

	/**
	 * Sends the generated image path under the key "path", the same key that imagePickCallback
	 * uses.
	 */
	@Override
	public void createQRcodeCallback(final String path) {
		logDebug("获取二维码的回调, path:"+path);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("path", path);
					callMapCallback("createQRcodeCallback", map);
				}
			});
		}
	}

	/**
	 * isSuccess is boxed to Boolean and sent under the key "permission".
	 */
	@Override
	public void cameraAlbumPermissionCallback(final boolean isSuccess) {
		logDebug("图片相册和拍照获取成功的回调, permission:"+isSuccess);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("permission", isSuccess);
					callMapCallback("cameraAlbumPermissionCallback", map);
				}
			});
		}
	}

	/**
	 * Checks the host for null before using it, then checks the GL view. If either is null, the
	 * result is dropped without a log line. The non-final parameter is copied into resultFinal,
	 * which the Runnable captures.
	 */
	@Override
	public void isRequestLocationInEeaOrUnknownCallback(boolean isSuccess) {
		logDebug("isRequestLocationInEeaOrUnknownCallback, result: "+isSuccess);
		MainGameAct gameAct = (MainGameAct)(PageRouter.getInstance().getHostListener());
		if(gameAct != null){
			GLSurfaceView gameGLSurfaceView = gameAct.getGameGLSurfaceView();
			if(gameGLSurfaceView != null){
				final boolean resultFinal = isSuccess;
				gameGLSurfaceView.queueEvent(new Runnable() {
					public void run() {
						HashMap<String, Object> map = new HashMap<>();
						map.put("result", resultFinal);
						callMapCallback("isRequestLocationInEeaOrUnknownCallback", map);
					}
				});
			}
		}
	}

	/**
	 * Sends code and userInfo under their own names to "loginCallback".
	 */
	@Override
	public void loginCallback(final int code, final String userInfo) {
		logDebug("游戏登入回调, code:"+code+",userInfo:"+userInfo);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("userInfo", userInfo);
					callMapCallback("loginCallback", map);
				}
			});
		}
	}

	/**
	 * The result parameter is sent under the key "code", matching the key layout of loginCallback.
	 */
	@Override
	public void loginAppServerCallback(final int result, final String userInfo) {
		logDebug("loginAppServerCallback, code:"+result+",userInfo:"+userInfo);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", result);
					map.put("userInfo", userInfo);
					callMapCallback("loginAppServerCallback", map);
				}
			});
		}
	}

	/**
	 * Sends userInfo alone under the key "userInfo".
	 */
	@Override
	public void loginGetUserInfoCallback(final String userInfo) {
		logDebug("loginGetUserInfoCallback, userInfo:" + userInfo);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("userInfo", userInfo);
					callMapCallback("loginGetUserInfoCallback", map);
				}
			});
		}
	}

	/**
	 * Sends code and userInfo, the same pair of keys that loginCallback uses.
	 */
	@Override
	public void gameServiceGetUserInfoCallback(final int code, final String userInfo) {
		logDebug("gameServiceGetUserInfoCallback---code:"+code+",userInfo:"+userInfo);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("userInfo", userInfo);
					callMapCallback("gameServiceGetUserInfoCallback", map);
				}
			});
		}
	}

	@Override
	public void userBirCallBack(String bir) {
		logDebug("userBirCallBack bir:" + bir);
	}

	/**
	 * The msg parameter goes under the key "result", alongside code and status as boxed Integers.
	 */
	@Override
	public void getCancelAccountStatusCallback(final int code, final int status, final String msg) {
		logDebug("getCancelAccountStatusCallback---code:"+code+",status:"+status+",result:"+msg);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("status", status);
					map.put("result", msg);
					callMapCallback("getCancelAccountStatusCallback", map);
				}
			});
		}
	}

	/**
	 * Deprecated, and unguarded: it uses the GL view directly and sends videoFlag to "videoShow".
	 */
	@Override
	@Deprecated
	public void videoShow(final int videoFlag) {
		logDebug("videoShow---videoFlag:"+videoFlag);
		((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView()
		.queueEvent(new Runnable() {
			public void run() {
				HashMap<String, Object> map = new HashMap<>();
				map.put("videoFlag", videoFlag);
				callMapCallback("videoShow", map);
			}
		});
	}

	/**
	 * The string parameter is sent under the key "code", as a String rather than a number.
	 */
	@Override
	public void checkTestModeCallback(final String string) {
		logDebug("checkTestModeCallback---code:"+string);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", string);
					callMapCallback("checkTestModeCallback", map);
				}
			});
		}
	}

	/**
	 * Forwards result under the key "result" to a game method of the same name as this one.
	 */
	@Override
	public void checkThirdSensitiveInfoCallback(final String result) {
		logDebug("checkThirdSensitiveInfoCallback---result:"+result);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("result", result);
					callMapCallback("checkThirdSensitiveInfoCallback", map);
				}
			});
		}
	}

	/**
	 * type is renamed to "requestType" and message to "msg", with code kept under its own name.
	 */
	@Override
	public void showGDPRInAppCallback(final int type, final int code, final String message) {
		logDebug("showGDPRInAppCallback---requestType:"+type+",code:"+code+",msg:"+message);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("requestType", type);
					map.put("code", code);
					map.put("msg", message);
					callMapCallback("showGDPRInAppCallback", map);
				}
			});
		}
	}

	/**
	 * reward is boxed as Integer next to the String adsCode.
	 */
	@Override
	public void offerWallAdsRewardCallback(final String adsCode, final int reward) {
		logDebug("offerWallAdsRewardCallback---adsCode:"+adsCode+",reward:"+reward);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("adsCode", adsCode);
					map.put("reward", reward);
					callMapCallback("offerWallAdsRewardCallback", map);
				}
			});
		}
	}

	/**
	 * Sends only adsCode, under its own name, when the offer-wall page closes.
	 */
	@Override
	public void closedOfferWallAdsPageCallback(final String adsCode) {
		logDebug("closedOfferWallAdsPageCallback---adsCode:"+adsCode);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("adsCode", adsCode);
					callMapCallback("closedOfferWallAdsPageCallback", map);
				}
			});
		}
	}

	/**
	 * Same key layout as getCancelAccountStatusCallback: code, status, and error sent under
	 * "result".
	 */
	@Override
	public void cancelAccountCallback(final int code, final int status, final String error) {
		logDebug("cancelAccountCallback---code:"+code+",status:"+status+",result:"+error);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if(gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("status", status);
					map.put("result", error);
					callMapCallback("cancelAccountCallback", map);
				}
			});
		}
	}

	/**
	 * Synchronous despite its name. It sends type under "code" and data under "msg" on the
	 * caller's thread, then returns the reply parsed as an int, which is 0 if the reply cannot be
	 * parsed.
	 */
	@Override
	public int launcherMiniGameCallback(int type, String data) {
		logDebug("launcherMiniGameCallback---code:"+type+",msg:"+data);
		HashMap<String, Object> map = new HashMap<>();
		map.put("code", type);
		map.put("msg", data);
		String result = callMapCallback("launcherMiniGameCallback", map);
		int resultInt = parseIntResult(result);
		logDebug("launcherMiniGameCallback---result:"+resultInt);
		return resultInt;
	}

	public void onUnsupportedEventA() {
	}

	/**
	 * The map keys are spelled ordrID, ordrStatus, resMsg and finishDate, which differ from the
	 * parameter names, and finishTime is boxed to Long. Only orderId is declared final, so the
	 * other three parameters are copied into final locals for the Runnable.
	 */
	@Override
	public void trackPayResultToServer(final String orderId, String status, String statusMsg, long finishTime) {
		logPlatform("trackPayResultToServer, ordrID:"+orderId+",ordrStatus:"+status+", msg:"+statusMsg+", finishDate:"+finishTime);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			final String fStatus = status;
			final String fstatusMsg = statusMsg;
			final long fFinishTime = finishTime;
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("ordrID", orderId);
					map.put("ordrStatus", fStatus);
					map.put("resMsg", fstatusMsg);
					map.put("finishDate", fFinishTime);
					callMapCallback("trackPayResultToServer", map);
				}
			});
		}
	}


	/**
	 * Uses the same four keys as trackPayResultToServer and adds platOrderID and receipt. Every
	 * parameter is final, so the Runnable captures them directly.
	 */
	@Override
	public void trackPlatPayResultToServer(final String orderId, final String status,
	        final String statusMsg, final String platOrderId, final long finishTime,
	        final String receipt) {
		logPlatform("trackPlatPayResultToServer---ordrID:"+orderId+",orderStatus:"+status+",resMsg:"+statusMsg+",platOrderID:"+platOrderId+",finishDate:"+finishTime+",receipt:"+receipt);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("ordrID", orderId);
					map.put("ordrStatus", status);
					map.put("resMsg", statusMsg);
					map.put("platOrderID", platOrderId);
					map.put("finishDate", finishTime);
					map.put("receipt", receipt);
					callMapCallback("trackPlatPayResultToServer", map);
				}
			});
		}
	}

	/**
	 * Sends code and msg to "redeemGetCode". The game-side redeem names drop the Callback suffix.
	 */
	@Override
	public void redeemGetCodeCallback(final String code, final String msg) {
		logDebug("redeemGetCodeCallback---code:"+code+",msg:"+msg);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("msg", msg);
					callMapCallback("redeemGetCode", map);
				}
			});
		}
	}

	/**
	 * Same code and msg layout, sent to "redeemVerifyCode".
	 */
	@Override
	public void redeemVerifyCodeCallback(final String code, final String msg) {
		logDebug("redeemVerifyCodeCallback---code:"+code+",msg:"+msg);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("msg", msg);
					callMapCallback("redeemVerifyCode", map);
				}
			});
		}
	}

	/**
	 * Same code and msg layout, sent to "redeemOffCode".
	 */
	@Override
	public void redeemOffCodeCallback(final String code, final String msg) {
		logDebug("redeemOffCodeCallback---code:"+code+",msg:"+msg);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("msg", msg);
					callMapCallback("redeemOffCode", map);
				}
			});
		}

	}

	/**
	 * Same code and msg layout, sent to "redeemGetAllInfo".
	 */
	@Override
	public void redeemGetAllInfoCallback(final String code, final String msg) {
		logDebug("redeemGetAllInfoCallback---code:"+code+",msg:"+msg);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("msg", msg);
					callMapCallback("redeemGetAllInfo", map);
				}
			});
		}
	}

	/**
	 * Sends the String code and msg to "locationByIpCallback", keeping the same key names.
	 */
	@Override
	public void locationByIpCallback(final String code, final String msg) {
		logDebug("locationByIpCallback---code:"+code+",msg:"+msg);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("msg", msg);
					callMapCallback("locationByIpCallback", map);
				}
			});
		}
	}

	/**
	 * Builds a map with seven entries: type as Integer, four place-name strings, and lat and lng
	 * boxed as Double. Null place names are stored as null values.
	 */
	@Override
	public void locationCallback(final int type, final String country, final String state, final String city,
	        final String subLocality, final double lat, final double lng) {
		logDebug("locationCallback---type:"+type+",country:"+country+",state:"+state+",city:"+city+",subLocality:"+subLocality
				+",lat:"+lat+",lng:"+lng);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("type", type);
					map.put("country", country);
					map.put("state", state);
					map.put("city", city);
					map.put("subLocality", subLocality);
					map.put("lat", lat);
					map.put("lng", lng);
					callMapCallback("locationCallback", map);
				}
			});
		}
	}

	/**
	 * Sends code and msg under their own names to "aigcAskCallback".
	 */
	@Override
	public void aigcAskCallback(final String code, final String msg) {
		logDebug("aigcAskCallback---code:"+code+",msg:"+msg);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("msg", msg);
					callMapCallback("aigcAskCallback", map);
				}
			});
		}
	}

	/**
	 * The map is created with an initial capacity of 2 for its single "tag" entry. The capacity
	 * only sizes the table and does not limit how many entries it can hold.
	 */
	@Override
	public void feedbackOverCallback(final String tag) {
		logDebug("feedbackOverCallback tag:"+tag);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>(2);
					map.put("tag", tag);
					callMapCallback("feedbackOverCallback", map);
				}
			});
		}
	}

	/**
	 * Sends code as Integer and info as a String to "unZipPathToPathCallback".
	 */
	@Override
	public void unZipPathToPathCallback(final int code, final String info) {
		logDebug("unZipPathToPathCallback");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("info", info);
					callMapCallback("unZipPathToPathCallback", map);
				}
			});
		}
	}

	/**
	 * Sends moduleName and assetPath when a download succeeds. The failure and schedule callbacks
	 * below also send moduleName under the same key.
	 */
	@Override
	public void downloadGoogleAssetSuccessCallBack(final String moduleName, final String assetPath) {
		logDebug("downloadGoogleAssetSuccessCallBack");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("moduleName", moduleName);
					map.put("assetPath", assetPath);
					callMapCallback("downloadGoogleAssetSuccessCallBack", map);
				}
			});
		}
	}

	/**
	 * Sends moduleName with the int errorCode, boxed as Integer.
	 */
	@Override
	public void downloadGoogleAssetFailCallBack(final String moduleName, final int errorCode) {
		logDebug("downloadGoogleAssetFailCallBack");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("moduleName", moduleName);
					map.put("errorCode", errorCode);
					callMapCallback("downloadGoogleAssetFailCallBack", map);
				}
			});
		}
	}

	/**
	 * No ratio is computed here: totalSize and downloadSize both travel as boxed Longs, exactly as
	 * received.
	 */
	@Override
	public void downloadGoogleAssetScheduleCallBack(final String moduleName, final long totalSize, final long downloadSize) {
		logDebug("downloadGoogleAssetScheduleCallBack");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("moduleName", moduleName);
					map.put("totalSize", totalSize);
					map.put("downloadSize", downloadSize);
					callMapCallback("downloadGoogleAssetScheduleCallBack", map);
				}
			});
		}
	}

	/**
	 * Three-argument overload: the int key goes under "code", p1 under "key" and p2 under "value",
	 * sent to "loginGetUserDataCallback".
	 */
	@Override
	public void loginGetUserDataCallback(final int key, final String p1, final String p2) {
		logDebug("loginGetUserDataCallback---code:"+key+",key:"+p1+",info:"+p2);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", key);
					map.put("key", p1);
					map.put("value", p2);
					callMapCallback("loginGetUserDataCallback", map);
				}
			});
		}
	}

	/**
	 * Four-argument overload that sends to a different game method,
	 * "loginGetUserDataWithUserIdCallback". It puts p1 under "userId" and shifts the other two
	 * strings to "key" and "value".
	 */
	@Override
	public void loginGetUserDataCallback(final int key, final String p1, final String p2, final String p3) {
		logDebug("loginGetUserDataCallback, code:"+key+",userId:"+p1+",key:"+p2+",info:"+p3);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", key);
					map.put("userId", p1);
					map.put("key", p2);
					map.put("value", p3);
					callMapCallback("loginGetUserDataWithUserIdCallback", map);
				}
			});
		}
	}

	/**
	 * Sends successOrFail and result under their own names, the layout shared by all five hongbao
	 * callbacks.
	 */
	@Override
	public void hongbaoLoginCallback(final int successOrFail, final String result) {
		logDebug("hongbaoLoginCallback---successOrFail:"+successOrFail+",result:"+result);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("successOrFail", successOrFail);
					map.put("result", result);
					callMapCallback("hongbaoLoginCallback", map);
				}
			});
		}
	}

	/**
	 * Same successOrFail and result layout, sent to "hongbaoGetUserRuleCallback".
	 */
	@Override
	public void hongbaoGetUserRuleCallback(final int successOrFail, final String result) {
		logDebug("hongbaoGetUserRuleCallback---successOrFail:"+successOrFail+",result:"+result);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("successOrFail", successOrFail);
					map.put("result", result);
					callMapCallback("hongbaoGetUserRuleCallback", map);
				}
			});
		}
	}

	/**
	 * Same layout, sent to "hongbaoGetUserScoreCallback".
	 */
	@Override
	public void hongbaoGetUserScoreCallback(final int successOrFail, final String result) {
		logDebug("hongbaoGetUserScoreCallback---successOrFail:"+successOrFail+",result:"+result);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("successOrFail", successOrFail);
					map.put("result", result);
					callMapCallback("hongbaoGetUserScoreCallback", map);
				}
			});
		}
	}

	/**
	 * Same layout, sent to "hongbaoExchangeScoreCallback".
	 */
	@Override
	public void hongbaoExchangeScoreCallback(final int successOrFail, final String result) {
		logDebug("hongbaoExchangeScoreCallback---successOrFail:"+successOrFail+",result:"+result);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("successOrFail", successOrFail);
					map.put("result", result);
					callMapCallback("hongbaoExchangeScoreCallback", map);
				}
			});
		}
	}

	/**
	 * Same layout, sent to "hongbaoThirdUserLoginCallback".
	 */
	@Override
	public void hongbaoThirdUserLoginCallback(final int successOrFail, final String result) {
		logDebug("hongbaoThirdUserLoginCallback---successOrFail:"+successOrFail+",result:"+result);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("successOrFail", successOrFail);
					map.put("result", result);
					callMapCallback("hongbaoThirdUserLoginCallback", map);
				}
			});
		}
	}

	/**
	 * Sends code and result, the layout shared by all four ranklist callbacks.
	 */
	@Override
	public void ranklistAddRankDataCallback(final int code, final String result) {
		logDebug("ranklistAddRankDataCallback---code:"+code+",result:"+result);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("result", result);
					callMapCallback("ranklistAddRankDataCallback", map);
				}
			});
		}
	}

	/**
	 * Same code and result layout, sent to "ranklistQueryRankCallback".
	 */
	@Override
	public void ranklistQueryRankCallback(final int code, final String result) {
		logDebug("ranklistQueryRankCallback---code:"+code+",result:"+result);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("result", result);
					callMapCallback("ranklistQueryRankCallback", map);
				}
			});
		}
		
	}

	/**
	 * Same code and result layout, sent to "ranklistQueryUserRankListCallback".
	 */
	@Override
	public void ranklistQueryUserRankListCallback(final int code, final String result) {
		logDebug("ranklistQueryUserRankListCallback---code:"+code+",result:"+result);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("result", result);
					callMapCallback("ranklistQueryUserRankListCallback", map);
				}
			});
		}
		
	}

	/**
	 * Same code and result layout, sent to "ranklistQueryRankListCallback".
	 */
	@Override
	public void ranklistQueryRankListCallback(final int code, final String result) {
		logDebug("ranklistQueryRankListCallback---code:"+code+",result:"+result);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", code);
					map.put("result", result);
					callMapCallback("ranklistQueryRankListCallback", map);
				}
			});
		}
		
	}
	
	
	/**
	 * Writes no log line. status is renamed to "code" and archivePath to "key", and msg keeps its
	 * name.
	 */
	@Override
	public void uploadCloudArchiveCallback(final int status, final String msg, final String archivePath){
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", status);
					map.put("msg", msg);
					map.put("key", archivePath);
					callMapCallback("uploadCloudArchiveCallback", map);
				}
			});
		}
		
	}
	
	/**
	 * Same keys as uploadCloudArchiveCallback, with secondKey added under "value".
	 */
	@Override
	public void pullCloudArchiveCallback(final int status, final String msg, final String archivePath, final String secondKey) {
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", status);
					map.put("msg", msg);
					map.put("key", archivePath);
					map.put("value", secondKey);
					callMapCallback("pullCloudArchiveCallback", map);
				}
			});
		}
	}
	
	
	/**
	 * Sends an empty map to "serverNoUiLoginAccountExitCallBack" on the GL thread.
	 */
	@Override
	public void serverNoUiLoginAccountExitCallBack() {
		logPlatform("serverNoUiLoginAccountExitCallBack ");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					callMapCallback("serverNoUiLoginAccountExitCallBack", new HashMap<String, Object>());
				}
			});
		}
	}

	/**
	 * Sends the selected file path under the key "path".
	 */
	@Override
	public void serverFileSelectorCallBack(final String filePath) {
		logDebug("serverFileSelectorCallBack path:" + filePath);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("path", filePath);
					callMapCallback("serverFileSelectorCallBack", map);
				}
			});
		}
	}

	/**
	 * The single string is sent under the key "state".
	 */
	@Override
	public void serverNoUiLoginBindCallBack(final String s) {
		logPlatform("serverNoUiLoginBindCallBack state:" + s);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("state", s);
					callMapCallback("serverNoUiLoginBindCallBack", map);
				}
			});
		}
	}

	/**
	 * Sends state, key and info unchanged under their own names.
	 */
	@Override
	public void serverNoUiGetCustomServerDataCallBack(final String state, final String key, final String info) {
		logPlatform("serverNoUiGetCustomServerDataCallBack state:"+state+" key:"+key+" info:"+info);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("state", state);
					map.put("key", key);
					map.put("info", info);
					callMapCallback("serverNoUiGetCustomServerDataCallBack", map);
				}
			});
		}
	}

	/**
	 * The code parameter is sent under the key "state", as in the other no-UI login callbacks.
	 */
	@Override
	public void serverNoUiLoginUnBindCallBack(final String code) {
		logPlatform("serverNoUiLoginUnBindCallBack state:" + code);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("state", code);
					callMapCallback("serverNoUiLoginUnBindCallBack", map);
				}
			});
		}
	}

	/**
	 * code goes under "state" and key under "key", for "serverNoUiUploadCustomServerDataCallBack".
	 */
	@Override
	public void serverNoUiUploadCustomServerDataCallBack(final String code, final String key) {
		logPlatform("serverNoUiLoginAccountExitCallBack state:" + code + " key:" + key);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("state", code);
					map.put("key", key);
					callMapCallback("serverNoUiUploadCustomServerDataCallBack", map);
				}
			});
		}
	}

	/**
	 * code is sent under the key "state".
	 */
	@Override
	public void serverNoUiLoginUpdatePhoneMailCallBack(final String code) {
		logPlatform("serverNoUiLoginUpdatePhoneMailCallBack state:"+code);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("state", code);
					callMapCallback("serverNoUiLoginUpdatePhoneMailCallBack", map);
				}
			});
		}
	}

	/**
	 * Sends the state string under the key "state".
	 */
	@Override
	public void serverNoUiLoginGetUnionCodeCallBack(final String state) {
		logPlatform("serverNoUiLoginGetUnionCodeCallBack state:"+state);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("state", state);
					callMapCallback("serverNoUiLoginGetUnionCodeCallBack", map);
				}
			});
		}
	}

	/**
	 * Sends the login state under the key "state" to "serverNoUiLoginCallBack".
	 */
	@Override
	public void serverNoUiLoginCallBack(final String state) {
		logPlatform("serverNoUiLoginCallBack state:"+state);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("state", state);
					callMapCallback("serverNoUiLoginCallBack", map);
				}
			});
		}
	}

	/**
	 * Sends the logout state under the key "state".
	 */
	@Override
	public void serverNoUiLogoutCallBack(final String state) {
		logPlatform("serverNoUiLogoutCallBack state:"+state);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("state", state);
					callMapCallback("serverNoUiLogoutCallBack", map);
				}
			});
		}
	}

	/**
	 * Sends the cancelled-logout state under the key "state".
	 */
	@Override
	public void serverNoUiLogoutCancelCallBack(final String state) {
		logPlatform("serverNoUiLogoutCancelCallBack state:"+state);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("state", state);
					callMapCallback("serverNoUiLogoutCancelCallBack", map);
				}
			});
		}
	}

	/**
	 * Sends an empty map to "serverLoginUserOverCallBack".
	 */
	@Override
	public void serverLoginUserOverCallBack() {
		logPlatform("serverLoginUserOverCallBack");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					callMapCallback("serverLoginUserOverCallBack", new HashMap<String, Object>());
				}
			});
		}
	}

	/**
	 * Sends an empty map when the no-UI login token is reported invalid.
	 */
	@Override
	public void serverNoUiLoginTokenInvalidCallBack() {
		logPlatform("serverNoUiLoginTokenInvalidCallBack ");
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					callMapCallback("serverNoUiLoginTokenInvalidCallBack", new HashMap<String, Object>());
				}
			});
		}
	}

	/**
	 * errorCode is renamed to "code", and key and value keep their names.
	 */
	@Override
	public void serverLoginGetDataCallBack(final int errorCode, final String key, final String value) {
		logPlatform("serverLoginUploadDataCallBack code:"+errorCode+" key:"+key+" value:"+value);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", errorCode);
					map.put("key", key);
					map.put("value", value);
					callMapCallback("serverLoginGetDataCallBack", map);
				}
			});
		}
	}

	/**
	 * errorCode goes under "code" and key under "key", without the value entry that the get-data
	 * callback sends.
	 */
	@Override
	public void serverLoginUploadDataCallBack(final int errorCode, final String key) {
		logPlatform("serverLoginUploadDataCallBack code:"+errorCode+" key:"+key);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("code", errorCode);
					map.put("key", key);
					callMapCallback("serverLoginUploadDataCallBack", map);
				}
			});
		}
	}

	/**
	 * Sends type as a boxed Integer under the key "type" to "serverLoginResultCallBack".
	 */
	@Override
	public void serverLoginResultCallBack(final int type) {
		logPlatform("serverLoginResultCallBack---type:"+type);
		GLSurfaceView gameGLSurfaceView = ((MainGameAct)(PageRouter.getInstance().getHostListener())).getGameGLSurfaceView();
		if (gameGLSurfaceView != null){
			gameGLSurfaceView.queueEvent(new Runnable() {
				public void run() {
					HashMap<String, Object> map = new HashMap<>();
					map.put("type", type);
					callMapCallback("serverLoginResultCallBack", map);
				}
			});
		}
	}

	public void onUnsupportedStringEvent(String str) {
	}

	public void onUnsupportedListEvent(List<Map<String, String>> mapArray) {
	}

}
