/*
 * Decides whether to ask for runtime permissions for an activity and then drives the request.
 * checkRequestPermission handles games: it blocks touches with an overlay, then goes through a
 * list of skip conditions. requestPermission and requestPermissionWithFrequencyLimit run the same
 * steps for a caller-supplied callback. Both paths end in initTopDescView, setLifecycleListener
 * and startRequestPermission, which hands the prompts to PermissionHelper and keeps a banner
 * naming the permission currently being asked for. When the helper reports a result, the banner is
 * hidden, the time is stored, the listener's onSuccess fires once and the overlay is removed.
 * requestAppPermission reads mActivity, which only checkRequestPermission sets, so that call has
 * to come first.
 */
package com.common.common.permission;

import app.device.Logger2;
import app.channel.ConfigPreferences;

import permission.PermissionResultListener;
import permission.PermissionRequestCallback;
import permission.PermissionConfig;
import permission.PermissionHelper;

import app.device.AbTestHelper;
import app.device.AppConfigHolder;
import app.device.ForeignChecker;

import app.onlineconfig.OnlineParamManager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.permission.PermissionRequestProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 权限管理器类
@Keep
public class PermissionRequestProviderImp implements PermissionRequestProvider {

    /**
     * Overwritten on each checkRequestPermission call; the overlay, the banner and the helper are
     * all built against it.
     */
    private Activity mActivity;

    /**
     * Cleared right after onSuccess in initAfterPermission, so each listener that is set gets at
     * most one onSuccess.
     */
    private PermissionResultListener permissionResultInterface;

    //不需要显示权限的渠道
    private String market_channel_google = "google";

    /**
     * Matched as substrings together with the google value in isNoNeedPermissionChannel.
     */
    private String market_channel_oppo_foreign = "oppo_foreign";

    /**
     * Makes the launch-day limit in checkInitIsInLimit get computed at most once per instance.
     */
    private boolean haveCheckConfig = false;

    /**
     * Once true, every later checkInitIsInLimit call skips the request right after the
     * haveDoRequest check.
     */
    private boolean isInLimit = false;
    private boolean haveInitCertification = false;
    private boolean haveInitPayManager = false;

    /**
     * Set in startRequestPermission, so later passes through checkInitIsInLimit return early;
     * requestPermission does not call that check and can start again.
     */
    private boolean haveDoRequest = false;

    /**
     * Full-screen view that swallows touches while a game request is being decided; null when not
     * attached or after delayed removal.
     */
    private View interruptView;

    /**
     * Created once by initPermissionHelper and reused for every request and for forwarding
     * results.
     */
    private PermissionHelper mPermissionHelper;

    /**
     * Used when the config value is missing or negative; an unparsable online value uses -1
     * instead.
     */
    public static final int DEFAULT_LIMIT_DAYS = 1;

    /**
     * Value is seconds since the epoch, written when a request finishes and read by
     * isAtPermissionFrequencyControl.
     */
    public static final String PERMISSION_LAST_REQUEST_TIME = "game_permission_last_request_time";

    //权限名称
    private TextView permissionNameTv;

    //权限内容描述
    private TextView permissionContentTv;

    /**
     * Banner above the content; it stays null abroad, and checkCurPermission then does nothing.
     */
    private View topDesc;
    /**
     * True from startRequestPermission until hideTips, and decides whether checkCurPermission
     * shows or hides the banner.
     */
    public boolean needShowTips = false;

    /**
     * Index order phone, storage, location matches the switch in checkCurPermission and both
     * description arrays.
     */
    private final String[] permissionNames = {"电话权限", "存储权限", "位置权限"};

    /**
     * Game wording; chosen when isGameApp returns true.
     */
    private final String[] permissionContents = {"请求获取您的设备唯一标识信息，读取电话状态\n目的是监测App用户异常、关联用户行为，保障网络和运营的安全",
            "请求申请读写外部存储器权限\n目的是在游戏中保存您的游戏数据并存储",
            "请求获取您的位置权限\n目的是为了给您提供更优质有用的服务"};

    /**
     * Same order as permissionContents, worded for non-game apps.
     */
    private final String[] appPermissionContents = {"请求获取您的设备唯一标识信息，读取电话状态\n目的是监测App用户异常、关联用户行为，保障网络和运营的安全",
            "请求申请读写外部存储器权限\n目的是在应用中保存您的应用数据并存储",
            "请求获取您的位置权限\n目的是为了给您提供更优质有用的服务"};

    /**
     * Caller callback from the app path; when set, its permission list replaces the default list
     * and it receives the final denied list.
     */
    private PermissionRequestCallback mPermissionInterface = null;

    /**
     * Entries line up with mPermissionInterface.getPermissions() by index; each must split on a
     * single space into exactly two parts or the banner is hidden.
     */
    private String[] curPermissionTitleDesc = null;

    /**
     * 添加 权限 拦截 view
     */
    public void addInterruptView() {
        // No overlay can be attached to a missing or finishing activity.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Stops a second overlay being stacked while one is still referenced.
        if (interruptView != null) {
            return;
        }
        Logger2.debug("COM-PermissionRequestManager","addInterruptView");
        interruptView = new View(mActivity);
        // Returning true consumes every touch, so the content underneath gets no input.
        interruptView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger2.debug("COM-PermissionRequestManager","onTouch");
                //拦截app界面响应
                return true;
            }
        });
        // Added last, so it sits above the existing content and covers the whole window.
        mActivity.addContentView(interruptView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 删除 权限拦截 view
     */
    private void removeInterruptView() {
        Logger2.debug("COM-PermissionRequestManager","removeInterruptView");
        if (interruptView != null) {
            // Removal runs 500 ms later on a Handler bound to the calling thread's looper, and the
            // field is cleared only then, so addInterruptView calls within that window add
            // nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (interruptView != null) {
                        ViewGroup viewGroup = (ViewGroup) interruptView.getParent();
                        if (viewGroup != null) {
                            Logger2.debug("COM-PermissionRequestManager","remove success");
                            viewGroup.removeView(interruptView);
                        }
                        interruptView = null;
                    }
                }
            }, 500);
        }
    }

    /**
     * 游戏需要申请权限，先判断启动天数、申请频率，如果符合条件，调用权限申请
     */
    @Override
    public void checkRequestPermission(Activity activity, PermissionResultListener resultListener) {
        // Both fields are replaced on every call, so a listener from an earlier call is dropped.
        mActivity = activity;
        permissionResultInterface = resultListener;
        if (UserAppHelper.getInstance().isGameApp()) {
            //游戏进行权限申请
            requestGamePermission();
        } else {
            // Non-game apps get onSuccess at once with no prompt.
            initAfterPermission();
        }
    }

    /**
     * 游戏开始检查权限申请
     */
    private void requestGamePermission() {
        // Added before the checks; every early return of checkInitIsInLimit removes it again,
        // directly or through initAfterPermission.
        addInterruptView();
        Logger2.debug("COM-PermissionRequestManager","游戏开始检查权限申请");
        // True means the request is skipped, and the listener and overlay have already been dealt
        // with.
        if (checkInitIsInLimit()) {
            Logger2.debug("COM-PermissionRequestManager","checkInitIsInLimit");
            return;
        }
        initTopDescView();
        setLifecycleListener();
        startRequestPermission();
    }

    /**
     * 初始化 应用申请权限 请求
     */
    @Override
    public void requestPermission(PermissionRequestCallback permissionRequestCallback) {
        // Skips every gate in checkInitIsInLimit, including haveDoRequest, so it can prompt again
        // after an earlier request.
        requestAppPermission(permissionRequestCallback, false);
    }

    /**
     * 初始化 应用申请权限 请求
     */
    @Override
    public void requestPermissionWithFrequencyLimit(PermissionRequestCallback permissionRequestCallback) {
        // Goes through checkInitIsInLimit; its skip branches also call initAfterPermission, which
        // fires a pending game listener.
        requestAppPermission(permissionRequestCallback, true);
    }

    /**
     * 应用申请权限检查
     */
    private void requestAppPermission(PermissionRequestCallback permissionRequestCallback, boolean needFrequencyCheck) {
        // Reports what is currently denied instead of prompting, so the caller still gets a
        // result.
        if (mActivity == null || mActivity.isFinishing()) {
            Logger2.warn("COM-PermissionRequestManager", "activity  为空 或 正在结束");
            if (permissionRequestCallback != null) {
                permissionRequestCallback.onRequestResult(getDeniedPermissions(permissionRequestCallback.getPermissions()));
            }
            return;
        }
        Logger2.debug("COM-PermissionRequestManager", "应用开始检查权限申请");
        if (needFrequencyCheck) {
            // A skipped request returns the currently denied subset without showing any dialog.
            if (checkInitIsInLimit()) {
                Logger2.debug("COM-PermissionRequestManager", "checkInitIsInLimit");
                permissionRequestCallback.onRequestResult(getDeniedPermissions(permissionRequestCallback.getPermissions()));
                return;
            }
        } else {
            // Builds the helper only if it is missing; checkInitIsInLimit does this on the other
            // branch.
            initPermissionHelper();
        }
        // Must be set before startRequestPermission, because the helper's getPermissions and the
        // banner read it at request time.
        mPermissionInterface = permissionRequestCallback;
        curPermissionTitleDesc = permissionRequestCallback.getPermissionTitleDesc();
        initTopDescView();
        setLifecycleListener();
        startRequestPermission();
    }

    /**
     * Returns the permissions not yet granted; below Android M, or on null input, it returns an
     * empty array, which reads as all granted.
     */
    private String[] getDeniedPermissions(String[] permissions) {
        ArrayList<String> denied = new ArrayList<>();
        if (permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (UserAppHelper.curApp().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied.toArray(new String[denied.size()]);
    }

    /**
     * Each call registers another callback, and every registered one refreshes the banner on pause
     * and resume of any activity in the app.
     */
    private void setLifecycleListener() {
        if (ForeignChecker.isAppLocationOne()) {
            Logger2.debug("COM-PermissionRequestManager","in Foreign not set listener");
            return;
        }
        UserAppHelper.curApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // A permission dialog pauses and resumes the activity, so the banner is re-read
                // for the group now being asked for.
                Logger2.debug("COM-PermissionRequestManager","onActivityResumed");
                checkCurPermission();
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                Logger2.debug("COM-PermissionRequestManager","onActivityPaused");
                checkCurPermission();
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * Shows the banner for the helper's current permission group. Text comes from the caller's
     * title pairs when present, otherwise from the built-in tables.
     */
    private void checkCurPermission() {
        Logger2.debug("COM-PermissionRequestManager","....checkCurPermission");
        if (topDesc == null) {
            Logger2.debug("COM-PermissionRequestManager","onResume....topDesc  null..");
            return;
        }
        if (needShowTips) {
            Logger2.debug("COM-PermissionRequestManager","onResume....show.>");
            if (mPermissionHelper != null) {
                String currentPermission = mPermissionHelper.getCurrentPermissionGroup();
                Logger2.debug("COM-PermissionRequestManager","onResume....show:" + currentPermission);
                String permissionName = null;
                String permissionDesc = null;
                if (mPermissionInterface != null &&
                        curPermissionTitleDesc != null && curPermissionTitleDesc.length > 0) {
                    int currentIndex = -1;
                    // Example: getPermissions {CAMERA, READ_PHONE_STATE}, titles {"相机 拍照", "电话
                    // 标识"}, current READ_PHONE_STATE gives index 1, name "电话", description "标识".
                    for (int i = 0; i < mPermissionInterface.getPermissions().length; i++) {
                        if (mPermissionInterface.getPermissions()[i].equals(currentPermission)) {
                            currentIndex = i;
                            break;
                        }
                    }
                    if (currentIndex != -1 && currentIndex < curPermissionTitleDesc.length) {
                        String nameAndDesc = curPermissionTitleDesc[currentIndex];
                        // A description that itself contains spaces splits into more than two
                        // parts and leaves both values null.
                        String[] nameAndDescArray = nameAndDesc.split(" ");
                        if (nameAndDescArray.length == 2) {
                            permissionName = nameAndDescArray[0];
                            permissionDesc = nameAndDescArray[1];
                        }
                    }
                } else {
                    int index = -1;
                    // Only these permissions have built-in text; coarse location or anything else
                    // leaves the index at -1 and the banner hidden.
                    switch (currentPermission) {
                        case Manifest.permission.READ_PHONE_STATE:
                            index = 0;
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            index = 1;
                            break;
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                            index = 2;
                            break;
                    }
                    if (index != -1) {
                        permissionName = permissionNames[index];
                        if (isGameApp()) {
                            permissionDesc = permissionContents[index];
                        } else {
                            permissionDesc = appPermissionContents[index];
                        }
                    }
                }
                // With no name or description, the banner is hidden rather than shown empty.
                if (TextUtils.isEmpty(permissionName) || TextUtils.isEmpty(permissionDesc)) {
                    Logger2.debug("COM-PermissionRequestManager", "当前权限未配置描述，隐藏权限描述..>" + currentPermission);
                    topDesc.setVisibility(View.GONE);
                } else {
                    Logger2.debug("COM-PermissionRequestManager", "onResume....show:" + permissionName +
                            "<.permissionDesc.>" + permissionDesc);
                    topDesc.setVisibility(View.VISIBLE);
                    permissionNameTv.setText(permissionName);
                    permissionContentTv.setText(permissionDesc);
                }
            }
        } else {
            Logger2.debug("COM-PermissionRequestManager","onResume....hide");
            topDesc.setVisibility(View.GONE);
        }
    }


    /**
     * The HiddenYouxiBeian config switch forces the non-game wording even for game apps.
     */
    private boolean isGameApp() {
        if (ConfigPreferences.getBoolean("HiddenYouxiBeian", false)) {
            return false;
        }
        return UserAppHelper.getInstance().isGameApp();
    }

    /**
     * Called from the helper's result callback, so the banner stays hidden on later resumes.
     */
    public void hideTips() {
        needShowTips = false;
        if (topDesc != null) {
            Logger2.debug("COM-PermissionRequestManager","....hideTips");
            topDesc.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化权限申请届面配置内容
     */
    private void initTopDescView() {
        // Abroad no banner is built, and checkCurPermission returns at its null check.
        if (ForeignChecker.isAppLocationOne()) {
            Logger2.debug("COM-PermissionRequestManager","in Foreign not init top view");
            return;
        }
        Logger2.debug("COM-PermissionRequestManager","initTopDescView");
        // Layout and view IDs are looked up by resource name at runtime.
        int topDescId = CtUrlHelper.getIdByName("layout", "top_permission_desc");
        topDesc = View.inflate(mActivity, topDescId, null);
        int permissionNameTvId = CtUrlHelper.getIdByName("id", "permission_name_tv");
        int permissionContentTvId = CtUrlHelper.getIdByName("id", "permission_content_tv");
        permissionNameTv = topDesc.findViewById(permissionNameTvId);
        permissionContentTv = topDesc.findViewById(permissionContentTvId);
        // Starts hidden; checkCurPermission decides visibility once a group is known.
        topDesc.setVisibility(View.GONE);
        // Each call inflates and attaches a new banner and points the fields at the newest one.
        mActivity.addContentView(topDesc, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Logger2.debug("COM-PermissionRequestManager","addContentView.....");
    }

    //开始申请
    private void startRequestPermission() {
        Logger2.debug("COM-PermissionRequestManager","开始申请权限");

        // Set before prompting, so checkInitIsInLimit calls made during the request return early.
        haveDoRequest = true;

        needShowTips = true;

        // The helper must already exist; both callers create it through checkInitIsInLimit or
        // initPermissionHelper.
        mPermissionHelper.startRequest();
        // Shows the banner right away instead of waiting for the first pause or resume.
        checkCurPermission();
    }

    /**
     * 进行启动天数的检查
     */
    private boolean checkInitIsInLimit() {
        // Returns true to skip the request. Checks run in order: already requested, launch-day
        // limit, pre-M, channel, two-day frequency, config switch, nothing remaining, launch days.
        if (haveDoRequest) {
            Logger2.debug("COM-PermissionRequestManager","haveDoRequest");
            removeInterruptView();
            return true;
        }
        if (isInLimit) {
            Logger2.debug("COM-PermissionRequestManager","启动天数小于限制天数，不申请权限");
            removeInterruptView();
            return true;
        }
        // Below API 23 permissions are granted at install time, so the listener succeeds at once.
        if (Build.VERSION.SDK_INT < 23) {
            Logger2.debug("COM-PermissionRequestManager","不需要申请权限");
            initAfterPermission();
            return true;
        }
        if (isNoNeedPermissionChannel()) {
            Logger2.debug("COM-PermissionRequestManager","google&oppo海外 不需要申请权限");
            initAfterPermission();
            return true;
        }
        // A request that finished less than two whole days ago blocks a new one.
        if (isAtPermissionFrequencyControl()) {
            Logger2.debug("COM-PermissionRequestManager","权限申请控制频率范围内");
            initAfterPermission();
            return true;
        }
        if (ConfigPreferences.getBoolean("startNotRequestPermission", false)) {
            Logger2.debug("COM-PermissionRequestManager", "已配置不申请权限");
            initAfterPermission();
            return true;
        }
        initPermissionHelper();
        // The helper is built here, so startRequestPermission can use it after this method returns
        // false.
        String[] permissions = mPermissionHelper.getRemainingPermissions();
        if (permissions == null || permissions.length == 0) {
            //没有需要申请的权限
            Logger2.debug("COM-PermissionRequestManager","没有需要申请的权限");
            initAfterPermission();
            return true;
        } else {
            if (!haveCheckConfig) {
                // Example: config 3 and no online value with launchDay 1 is in limit. Online "0"
                // overrides that, and online "abc" becomes -1, so any launch count of zero or more
                // passes.
                int limitDays = ConfigPreferences.getInt("ConstPermissionLimitDays", DEFAULT_LIMIT_DAYS);
                if (limitDays < 0) {
                    limitDays = DEFAULT_LIMIT_DAYS;
                }
                String permissionLimitDays = OnlineParamManager.getParam("OnlinePermissionLimitDays");
                if (!TextUtils.isEmpty(permissionLimitDays)) {
                    try {
                        limitDays = Integer.parseInt(permissionLimitDays);
                        Logger2.debug("COM-PermissionRequestManager", "获取到在线参数配置的延时时长delayTime：" + limitDays);
                    } catch (Exception exception) {
                        Logger2.warn("COM-PermissionRequestManager", "在线参数配置异常：" + permissionLimitDays);
                        exception.printStackTrace();
                        limitDays = -1;
                    }
                }
                // Set before comparing, so later calls skip this block; a positive result is
                // remembered through isInLimit instead.
                haveCheckConfig = true;
                //启动天数
                int launchDay = AbTestHelper.getInstance().getLaunchDays(UserAppHelper.curApp());
                if (launchDay < limitDays) {
                    isInLimit = true;
                    Logger2.warn("COM-PermissionRequestManager", "启动天数小于限制天数，不申请权限..launchDay>" + launchDay + "<.limitDays..>" + limitDays);
                    initAfterPermission();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 进行权限的成功的回调
     */
    private void initAfterPermission() {
        // Listener first, then overlay removal; a later call finds the listener null and only
        // removes the overlay.
        if (permissionResultInterface != null) {
            permissionResultInterface.onSuccess();
            permissionResultInterface = null;
        }
        removeInterruptView();
    }

    /**
     * google&oppo海外渠道 不需要申请权限
     */
    private boolean isNoNeedPermissionChannel() {
        // Substring match, so "google_play" or "xx_oppo_foreign" both count as no-prompt channels.
        String channel = AppConfigHolder.getInstance().getChannel();
        if (!TextUtils.isEmpty(channel) && (channel.contains(market_channel_google) || channel.contains(market_channel_oppo_foreign))) {
            Logger2.debug("COM-PermissionRequestManager", "当前市场渠道不主动申请权限..>" + channel);
            return true;
        }
        return false;
    }

    /**
     * 过滤在白名单中的权限
     *
     * @param permissions 原始申请权限
     */
    private String[] filterPermissionWhiteList(String[] permissions) {
        // Keeps, in input order, only the five listed storage, phone and location permissions; for
        // example {CAMERA, READ_PHONE_STATE} becomes {READ_PHONE_STATE}. Below M it returns an
        // empty array.
        ArrayList<String> permissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionArrayList = Arrays.asList(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            for (String permission : permissions) {
                if (permissionArrayList.contains(permission)) {
                    permissionList.add(permission);
                }
            }
        }
        return permissionList.toArray(new String[permissionList.size()]);
    }

    /**
     * 初始化权限请求类
     */
    private void initPermissionHelper() {
        // One helper per instance, bound to the activity held when it was first built.
        if (mPermissionHelper != null) {
            return;
        }
        mPermissionHelper = new PermissionHelper(mActivity, new PermissionRequestCallback() {
            @Override
            public void onRequestResult(String[] permissions) {
                // A null or empty array means nothing is still denied.
                if (permissions == null || permissions.length == 0) {
                    Logger2.debug("COM-PermissionRequestManager", "全部授权成功");
                } else {
                    Logger2.debug("COM-PermissionRequestManager", "权限有缺失");
                }
                hideTips();
                // Seconds, matching the comparison in isAtPermissionFrequencyControl.
                SharedPreferencesUtil.getInstance().setLong(PERMISSION_LAST_REQUEST_TIME, System.currentTimeMillis() / 1000);
                UserAppHelper.getInstance().doPermissionCallback();
                // The game listener's onSuccess runs before the caller's callback gets the denied
                // list.
                initAfterPermission();
                if (mPermissionInterface != null) {
                    mPermissionInterface.onRequestResult(permissions);
                }
            }

            @Override
            public String[] getPermissions() {
                // The filtered default list is used only when no caller callback is set; a
                // caller's list replaces it unfiltered.
                String[] permissions = filterPermissionWhiteList(PermissionConfig.getPermissionsList());
                if (mPermissionInterface != null) {
                    permissions = mPermissionInterface.getPermissions();
                }
                if (permissions.length > 0) {
                    for (String permission : permissions) {
                        Logger2.debug("COM-PermissionRequestManager", "需要申请的权限:" + permission);
                    }
                }
                return permissions;
            }

            @Override
            public String[] getPermissionTitleDesc() {
                // The helper gets no titles from here; banner text comes from checkCurPermission.
                return null;
            }
        });
    }

    /**
     * Counts whole days since the stored second by integer division. For example, 47 hours later
     * gives 1, which is inside the limit, and 48 hours gives 2, which is outside. A clock moved
     * back less than a day truncates to 0 and also counts as inside; 0 or no stored value means no
     * limit.
     */
    private boolean isAtPermissionFrequencyControl() {
        long second = SharedPreferencesUtil.getInstance().getLong(PERMISSION_LAST_REQUEST_TIME, 0);
        Logger2.debug("COM-PermissionRequestManager", "isAtPermissionFrequencyControl second == " + second);
        if (second <= 0) {
            return false;
        }
        int dayInterval = 2;
        long diffSecond = System.currentTimeMillis() / 1000 - second;
        long result = diffSecond / 60 / 60 / 24;
        Logger2.debug("COM-PermissionRequestManager", "isAtPermissionFrequencyControl diff day == " + result);
        return result >= 0 && result < dayInterval;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that arrive before any helper exists are dropped.
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
