/*
 * Decides whether and when to ask for runtime permissions, and starts real-name certification and
 * payment setup once that permission phase is over. On the game path, checkRequestPermission
 * blocks touches with a full-screen view and runs the gates in checkInitIsInLimit. If none of them
 * stops the request, it waits 2 seconds and starts PermissionHelper. On the app path, the caller's
 * PermissionRequest supplies the permissions and the banner texts, and the request starts at once.
 * While a request is pending, a top banner names the permission being asked, refreshed on every
 * activity resume and pause. The helper's result stamps the request time, runs initAfterPermission
 * and hands the denied list back to the caller.
 */
package com.weltaria.third.manager;

import app.device.Logger2;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltaria.ad.PayManagerTemplate;
import com.weltaria.common.AppConfig;
import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.weltaria.common.launch.LaunchRecordHelper;
import com.weltaria.common.managers.CertificationManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PermissionRequestManager;
import com.weltaria.common.online.ConfigFetcher;
import com.weltaria.common.permission.PermissionChecker;
import com.weltaria.common.permission.PermissionConfig;
import com.weltaria.common.permission.PermissionHelper;
import com.weltaria.common.permission.PermissionRequest;
import com.weltaria.common.utils.AppLaunchUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.ConsentUtils;

import java.util.ArrayList;

/**
 * Instance flags guard the one-shot steps, so one instance runs each of certification, payment
 * init and the game-path request at most once.
 */
@Keep
public class PermissionRequestManagerImp implements PermissionRequestManager {


    /**
     * Preference key holding the epoch seconds of the last finished request; the helper callback
     * writes it and isAtPermissionFrequencyControl reads it.
     */
    public static final String PERMISSION_LAST_REQUEST_TIME = "game_permission_last_request_time";
    /**
     * Serves twice: as the fallback launch-day threshold when ConstPermissionLimitDays is absent
     * or negative, and as the length of the frequency window in days.
     */
    public static final int DEFAULT_LIMIT_DAYS = 2;
    /**
     * Assigned only in checkRequestPermission; until then the app path reports every requested
     * permission as denied, because the activity is missing.
     */
    private Activity mActivity;
    /**
     * Built lazily and reused; its callbacks read mPermissionInterface when they run, not when the
     * helper is built.
     */
    private PermissionHelper mPermissionHelper;
    /**
     * Banner inflated by initTopDescView and hidden until checkCurPermission has a name and a
     * description to show.
     */
    private View topDesc;
    private TextView permissionNameTv;
    private TextView permissionContentTv;

    /**
     * Set only after a non-negative limit has been resolved, so the launch-day lookup runs at most
     * once per instance.
     */
    private boolean haveCheckConfig = false;
    /**
     * Written only in checkInitIsInLimit; the request methods use local variables of the same
     * name, which shadow it.
     */
    private boolean isInLimit = false;
    /**
     * Set when the resolved limit is negative or the online value does not parse.
     */
    private boolean notNeedShow = false;
    private boolean haveInitCertification = false;
    private boolean haveInitPayManager = false;

    /**
     * Set by startRequestPermission; from then on every gate check returns true, so the game path
     * requests at most once.
     */
    private boolean haveDoRequest = false;

    /**
     * True from the start of a request until hideTips; checkCurPermission hides the banner
     * whenever it is false.
     */
    public boolean needShowTips = false;

    /**
     * Matched by index with both content arrays; checkCurPermission maps phone state to 0, both
     * storage permissions to 1 and fine location to 2.
     */
    private final String[] permissionNames = {"电话权限", "存储权限", "位置权限"};
    private final String[] permissionContents = {"请求获取您的设备唯一标识信息，读取电话状态\n目的是监测App用户异常、关联用户行为，保障网络和运营的安全",
            "请求申请读写外部存储器权限\n目的是在游戏中保存您的游戏数据并存储",
            "请求获取您的位置权限\n目的是为了给您提供更优质有用的服务"};

    /**
     * Same order as permissionContents, used when isGameApp returns false.
     */
    private final String[] appPermissionContents = {"请求获取您的设备唯一标识信息，读取电话状态\n目的是监测App用户异常、关联用户行为，保障网络和运营的安全",
            "请求申请读写外部存储器权限\n目的是在应用中保存您的应用数据并存储",
            "请求获取您的位置权限\n目的是为了给您提供更优质有用的服务"};

    /**
     * Caller's request on the app path; it stays null on the game path, which then falls back to
     * PermissionConfig defaults.
     */
    private PermissionRequest mPermissionInterface = null;
    /**
     * Taken from the caller once per request; each entry is a name and a description separated by
     * one space, matched by index with the caller's permissions.
     */
    private String[] curPermissionTitleDesc = null;

    /**
     * 游戏申请权限
     */
    private void requestGamePermission() {
        // Touches are blocked before the gates run; every branch that returns true removes the
        // view, directly or through initAfterPermission, and a request that goes ahead keeps it
        // until the helper's result.
        addInterruptView();
        Logger2.debug("COM-PermissionRequestManager", "游戏开始检查权限申请");
        boolean isInLimit = checkInitIsInLimit();
        if (isInLimit) {
            Logger2.debug("COM-PermissionRequestManager", "checkInitIsInLimit");
            return;
        }

        // The banner must exist before the request so checkCurPermission can fill it for the first
        // permission.
        initTopDescView();
        setLifecycleListener();
        delayToRequestPermission();
    }

    private View interruptView;

    /**
     * The view's touch listener returns true, so it consumes every touch meant for the content
     * below; the method does nothing when there is no usable activity or the view already exists.
     */
    public void addInterruptView() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (interruptView != null) {
            return;
        }
        Logger2.debug("COM-PermissionRequestManager", "addInterruptView");
        interruptView = new View(mActivity);
        interruptView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger2.debug("COM-PermissionRequestManager", "onTouch");
                return true;
            }
        });

        // -1 is MATCH_PARENT, so the blocker covers the whole content area.
        mActivity.addContentView(interruptView, new ViewGroup.LayoutParams(-1, -1));
    }

    private void removeInterruptView() {
        Logger2.debug("COM-PermissionRequestManager", "removeInterruptView");
        if (interruptView != null) {
            // Removal waits 500 ms on a Handler bound to the calling thread's looper; the inner
            // null check covers an earlier posted removal that already ran.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (interruptView != null) {
                        ViewGroup viewGroup = (ViewGroup) interruptView.getParent();
                        if (viewGroup != null) {
                            Logger2.debug("COM-PermissionRequestManager", "remove success");
                            viewGroup.removeView(interruptView);
                        }

                        // Clearing the field lets a later addInterruptView attach a fresh blocker.
                        interruptView = null;
                    }
                }
            }, 500);

        }
    }

    /**
     * 应用申请权限
     */
    private void requestAppPermission(PermissionRequest permissionInterface, boolean isTryWithFrequencyLimit) {
        if (mActivity == null || mActivity.isFinishing()) {
            Logger2.error("COM-PermissionRequestManager", "activity  为空 或 正在结束");
            if (permissionInterface != null) {
                // Without an activity nothing is requested; the caller gets the permissions that
                // are not granted right now.
                permissionInterface.onPermissionResult(getDeniedPermissions(permissionInterface.getPermissions()));
            }
            return;
        }
        Logger2.debug("COM-PermissionRequestManager", "应用开始检查权限申请");
        // Only requestPermissionWithFrequencyLimit passes true; the caller then faces the same
        // gates as the game path and is answered at once when one of them blocks.
        if (isTryWithFrequencyLimit) {
            boolean isInLimit = checkInitIsInLimit();
            if (isInLimit) {
                Logger2.debug("COM-PermissionRequestManager", "checkInitIsInLimit");
                permissionInterface.onPermissionResult(getDeniedPermissions(permissionInterface.getPermissions()));
                return;
            }
        }

        // Building the helper before storing the caller's request is fine, since its callbacks
        // read the field at call time.
        initPermissionHelper();
        this.mPermissionInterface = permissionInterface;
        curPermissionTitleDesc = mPermissionInterface.getTitleDescs();
        initTopDescView();
        setLifecycleListener();
        // Unlike the game path, there is no 2-second delay and no touch blocker here.
        startRequestPermission();
    }

    /**
     * Keeps the input order of the permissions not granted; for example {A, B} with only B granted
     * gives {A}. A null input or API below 23 gives an empty array.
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

    private void delayToRequestPermission() {
        // The delay runs on the main looper whatever thread calls it, so the helper always starts
        // from the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startRequestPermission();
            }
        }, 2000);
    }

    private void setLifecycleListener() {
        // Skipped under the same condition as initTopDescView, where no banner exists to refresh.
        if (ConsentUtils.isForeign()){
            Logger2.debug("COM-PermissionRequestManager", "in Foreign not set listener");
            return;
        }
        // Registered on the application, so resume and pause of any activity refresh the banner,
        // not just mActivity.
        UserAppHelper.curApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                Logger2.debug("COM-PermissionRequestManager", "onActivityResumed");
                // System permission dialogs pause and resume the host activity, so both hooks keep
                // the banner on the permission being asked.
                checkCurPermission();
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                Logger2.debug("COM-PermissionRequestManager", "onActivityPaused");
                // Same refresh as on resume, so the banner is updated while the dialog covers the
                // activity.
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
     * 检查初始化是否满足启动时长和不申请条件
     */
    private boolean checkInitIsInLimit() {
        // Returning true means no request now. Branches that end the permission phase call
        // initAfterPermission; the skip branches only remove the blocker, leaving certification
        // and payment init for a later call.
        if (haveDoRequest) {
            Logger2.debug("COM-PermissionRequestManager", "haveDoRequest");
            removeInterruptView();
            return true;
        }
        if (isInLimit) {
            Logger2.debug("COM-PermissionRequestManager", "启动天数小于限制天数，不申请权限");
            removeInterruptView();
            return true;
        }
        if (notNeedShow) {
            Logger2.debug("COM-PermissionRequestManager", "在线配置天数小于1，不在游戏页申请权限");
            removeInterruptView();
            return true;
        }
        // Below API 23, permissions are granted at install time, so the phase ends at once.
        if (Build.VERSION.SDK_INT < 23) {
            //6.0才添加权限提示弹框
            Logger2.debug("COM-PermissionRequestManager", "不需要申请权限");
            initAfterPermission();
            return true;
        }

        // Without accepted consent nothing is asked, and certification and payment are not started
        // here.
        if (!ConsentUtils.isConsentAccepted()){
            Logger2.debug("COM-PermissionRequestManager", "google 不需要申请权限");
            removeInterruptView();
            return true;
        }

        //权限频率控制
        if (isAtPermissionFrequencyControl()) {
            Logger2.debug("COM-PermissionRequestManager", "权限申请控制频率范围内");
            initAfterPermission();
            return true;
        }

        //配置是否配置开关
        boolean withoutRequestPermission = AppConfig.getBoolean("startNotRequestPermission", false);
        if (withoutRequestPermission) {
            Logger2.debug("COM-PermissionRequestManager", "已配置不申请权限");
            initAfterPermission();
            return true;
        }

        // The helper is needed to learn which permissions are still missing.
        initPermissionHelper();
        String[] missingPermissions = mPermissionHelper.getMissingPermissions();
        // The empty branch lets a non-empty missing list fall through to the launch-day checks.
        if (missingPermissions != null && missingPermissions.length != 0) {
        } else {
            Logger2.debug("COM-PermissionRequestManager", "没有需要申请的权限");
            initAfterPermission();
            return true;
        }

        if (!haveCheckConfig) {
            int limitDays = DEFAULT_LIMIT_DAYS;
            int initDefaultLimit = AppConfig.getInt("ConstPermissionLimitDays", DEFAULT_LIMIT_DAYS);
            // A negative local value is ignored and the default of 2 days stays.
            if (initDefaultLimit >= 0) {
                limitDays = initDefaultLimit;
            }

            // A non-empty online value overrides the local one; "3" gives 3 days, while "abc"
            // fails to parse and becomes -1.
            String onlineLimt = ConfigFetcher.getOnlineParam("OnlinePermissionLimitDays");
            if (!TextUtils.isEmpty(onlineLimt)) {
                try {
                    limitDays = Integer.parseInt(onlineLimt);
                    Logger2.debug("COM-PermissionRequestManager", "获取到在线参数配置的延时时长delayTime：" + limitDays);
                } catch (Exception e) {
                    Logger2.error("COM-PermissionRequestManager", "在线参数配置异常：" + onlineLimt);
                    e.printStackTrace();
                    limitDays = -1;
                }
            }
            // A negative limit sets notNeedShow, so later calls stop at that earlier gate;
            // haveCheckConfig stays false.
            if (limitDays < 0) {
                notNeedShow = true;
                Logger2.debug("COM-PermissionRequestManager", "在线配置天数小于0，不在游戏页申请权限");
                initAfterPermission();
                return true;
            }

            //看是否在限制范围内
            haveCheckConfig = true;
            AppLaunchUtils pdUtils = AppLaunchUtils.getInstance();
            int launchDay = pdUtils.getLaunchDays(UserAppHelper.curApp());
            // With a limit of 2, launch day 1 is inside the limit and skips the request, while
            // launch day 2 goes on to request.
            if (launchDay < limitDays) {
                isInLimit = true;
                Logger2.error("COM-PermissionRequestManager", "启动天数小于限制天数，不申请权限..launchDay>"+launchDay+"<.limitDays..>"+limitDays);
                //清空计数
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.debug("COM-PermissionRequestManager", "清空记录时间");
                        LaunchRecordHelper.clearRecordTime();
                    }
                }, 1000);
                initAfterPermission();
                return true;
            }
        }


        // All gates passed, so the caller should start the request.
        return false;
    }

    private boolean isAtPermissionFrequencyControl() {
        // 0 means no request has been stored yet, which never counts as inside the window.
        long second = SharedPreferencesUtil.getInstance().getLong(PERMISSION_LAST_REQUEST_TIME, 0);
        Logger2.debug("COM-PermissionRequestManager", "isAtPermissionFrequencyControl second == " + second);
        if (second > 0) {
            long currentSecond = System.currentTimeMillis() / 1000;
            // Whole days by integer division: 1.5 days after the stored time gives 1, inside a
            // 2-day window; 2 days after gives 2, outside it. A clock set earlier than the stored
            // time gives a negative value, which is also outside.
            long diffDay = (currentSecond - second) / 3600 / 24;
            Logger2.debug("COM-PermissionRequestManager", "isAtPermissionFrequencyControl diff day == " + diffDay);
            ////第一天 diff = 0    第二天 diff = 1    2天内不申请
            if (diffDay >= 0 && diffDay < DEFAULT_LIMIT_DAYS) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Ends the permission phase: certification and payment init each run once, then touches are
     * unblocked.
     */
    private void initAfterPermission() {
        initGameCert();
        initPayManager();
        removeInterruptView();
    }

    /**
     * 初始化实名认证
     */
    private void initGameCert() {
        // Returns without setting the flag, so a later call with a usable activity can still run
        // it.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (haveInitCertification) {
            Logger2.debug("COM-PermissionRequestManager", "已经初始化实名，不再初始化");
            return;
        }
        Logger2.debug("COM-PermissionRequestManager", "初始化实名认证");
        // The flag is set before startCheck, so a re-entrant call cannot start a second check.
        haveInitCertification = true;
        DBTClient.getManager(CertificationManager.class).startCheck(mActivity);
    }


    /**
     * PayManager
     */

    private void initPayManager() {
        // As with certification, a missing activity leaves the flag unset for a later retry.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (haveInitPayManager) {
            Logger2.debug("COM-PermissionRequestManager", "已经初始化 PayManager，不再初始化");
            return;
        }
        Logger2.debug("COM-PermissionRequestManager", "初始化 PayManager");
        haveInitPayManager = true;
        PayManagerTemplate.getInstance().initInGameFirstSceneLoadEnd(mActivity);
    }

    private void initTopDescView() {
        if (ConsentUtils.isForeign()){
            Logger2.debug("COM-PermissionRequestManager", "in Foreign not init top view");
            return;
        }
        Logger2.debug("COM-PermissionRequestManager", "initTopDescView");
        // Resource ids are looked up by name at run time; the banner is added full width with
        // wrap-content height (-2).
        int topViewId = CtUrlHelper.getIdByName("layout", "top_permission_desc");
        topDesc = View.inflate(mActivity, topViewId, null);

        int nameId = CtUrlHelper.getIdByName("id", "permission_name_tv");
        int contentId = CtUrlHelper.getIdByName("id", "permission_content_tv");
        permissionNameTv = topDesc.findViewById(nameId);
        permissionContentTv = topDesc.findViewById(contentId);
        topDesc.setVisibility(View.GONE);
        mActivity.addContentView(topDesc, new ViewGroup.LayoutParams(-1, -2));
        Logger2.debug("COM-PermissionRequestManager", "addContentView.....");
    }

    private void initPermissionHelper() {
        // A single helper per instance; later requests reuse it with whatever mPermissionInterface
        // holds then.
        if (mPermissionHelper != null) {
            return;
        }
        mPermissionHelper = new PermissionHelper(mActivity, new PermissionRequest() {
            @Override
            public void onPermissionResult(String[] missingPermissions) {
                // The helper's own missing list is ignored; the denied set is checked again
                // against the caller's permissions or the defaults.
                String[] checkPermissions = PermissionConfig.getDefaultPermissions();
                if (mPermissionInterface != null) {
                    checkPermissions = mPermissionInterface.getPermissions();
                }
                String[] realMissing = PermissionChecker.findDeniedPermissions(mActivity, checkPermissions);
                if (realMissing == null || realMissing.length == 0) {
                    Logger2.debug("COM-PermissionRequestManager", "全部授权成功");
                } else {
                    Logger2.debug("COM-PermissionRequestManager", "权限有缺失");
                }
                hideTips();
                // Stored in seconds to match isAtPermissionFrequencyControl, which starts the
                // frequency window.
                SharedPreferencesUtil.getInstance().setLong(PERMISSION_LAST_REQUEST_TIME, System.currentTimeMillis() / 1000);
                UserAppHelper.getInstance().doPermissionCallback();
                initAfterPermission();
                if (mPermissionInterface != null) {
                    // The caller is answered last, after certification and payment init have been
                    // started.
                    mPermissionInterface.onPermissionResult(realMissing);
                }
            }

            @Override
            public String[] getPermissions() {
                String[] checkPermissions = PermissionConfig.getDefaultPermissions();
                if (mPermissionInterface != null) {
                    checkPermissions = mPermissionInterface.getPermissions();
                }
                if (checkPermissions.length > 0) {
                    for (String permission : checkPermissions) {
                        Logger2.debug("COM-PermissionRequestManager", "需要申请的权限:" + permission);
                    }
                }
                return checkPermissions;
            }

            @Override
            public String[] getTitleDescs() {
                // Null makes checkCurPermission fall back to the built-in names when no caller
                // request is set.
                return null;
            }
        });
    }


    private void startRequestPermission() {
        Logger2.debug("COM-PermissionRequestManager", "开始申请权限");
        // Both flags are set before the request: the first stops any re-entry through the gates,
        // the second lets the immediate refresh show the banner for the first permission.
        haveDoRequest = true;
        needShowTips = true;
        mPermissionHelper.requestPermissions();
        checkCurPermission();

    }

    public void hideTips() {
        // With the flag cleared, later lifecycle refreshes keep the banner hidden.
        needShowTips = false;
        if (topDesc != null) {
            Logger2.debug("COM-PermissionRequestManager", "....hideTips");
            topDesc.setVisibility(View.GONE);
        }
    }

    private void checkCurPermission() {
        Logger2.debug("COM-PermissionRequestManager", "....checkCurPermission");
        if (topDesc == null) {
            Logger2.debug("COM-PermissionRequestManager", "onResume....topDesc  null..");
            return;
        }
        if (!needShowTips) {
            Logger2.debug("COM-PermissionRequestManager", "onResume....hide");
            topDesc.setVisibility(View.GONE);
            return;
        }
        Logger2.debug("COM-PermissionRequestManager", "onResume....show.>");
        if (mPermissionHelper != null) {
            String curPermission = mPermissionHelper.getCurrentPermission();
            Logger2.debug("COM-PermissionRequestManager", "onResume....show:" + curPermission);
            String permissionName = null;
            String permissionDesc = null;
            // The caller's texts win when present: a permission's index in getPermissions picks
            // its entry. "Storage SaveData" gives name Storage and description SaveData, while an
            // entry with two spaces splits into three parts and hides the banner.
            if (mPermissionInterface != null && curPermissionTitleDesc != null && curPermissionTitleDesc.length > 0) {
                int index = -1;
                for (int i = 0; i < mPermissionInterface.getPermissions().length; i++) {
                    if (mPermissionInterface.getPermissions()[i].equals(curPermission)) {
                        index = i;
                        break;
                    }
                }
                // The bound check covers a text list shorter than the permission list.
                if (index != -1 && index < curPermissionTitleDesc.length) {
                    String nameDesc = curPermissionTitleDesc[index];
                    String[] split = nameDesc.split(" ");
                    if(split.length == 2){
                        permissionName = split[0];
                        permissionDesc = split[1];
                    }
                }
            } else {
                int index = -1;
                // Both storage permissions share the storage texts at index 1; any other
                // permission leaves index at -1 and hides the banner.
                switch (curPermission) {
                    case Manifest.permission.READ_PHONE_STATE:
                        index = 0;
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                        index = 1;
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        index = 1;
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        index = 2;
                        break;
                }
                if (index != -1) {
                    permissionName = permissionNames[index];
                    // Game and app wording differ only in the storage text.
                    if (isGameApp()) {
                        permissionDesc = permissionContents[index];
                    } else {
                        permissionDesc = appPermissionContents[index];
                    }
                }
            }

            // A missing name or description hides the banner instead of showing a partial one.
            if (TextUtils.isEmpty(permissionName) || TextUtils.isEmpty(permissionDesc)) {
                Logger2.debug("COM-PermissionRequestManager", "当前权限未配置描述，隐藏权限描述..>" + curPermission);
                topDesc.setVisibility(View.GONE);
            } else {
                Logger2.debug("COM-PermissionRequestManager", "onResume....show:" + permissionName + "<.permissionDesc.>" + permissionDesc);
                topDesc.setVisibility(View.VISIBLE);
                permissionNameTv.setText(permissionName);
                permissionContentTv.setText(permissionDesc);
            }
        }
    }

    private boolean isGameApp() {
        // HiddenYouxiBeian forces the app wording even in a game; checkRequestPermission asks
        // UserAppHelper directly, so this flag changes only the banner text.
        if (AppConfig.getBoolean("HiddenYouxiBeian", false)) {
            return false;
        }
        return UserAppHelper.getInstance().isGameApp();
    }

    /**
     * 检查申请权限 ，在游戏页并且当前Activity
     * check permission . current is game and activity
     */
    @Override
    public void checkRequestPermission(Activity activity) {
        // The only place mActivity is set; non-game apps skip the request and go straight to
        // certification and payment init.
        mActivity = activity;
        boolean isGame = UserAppHelper.getInstance().isGameApp();
        if (isGame) {
            requestGamePermission();
        } else {
            initAfterPermission();
        }
    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Results that arrive before any helper exists are dropped.
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 请求权限申请与回调
     */
    @Override
    public void requestPermission(PermissionRequest permissionInterface) {
        // Requests at once, without the gates in checkInitIsInLimit.
        requestAppPermission(permissionInterface, false);
    }

    @Override
    public void requestPermissionWithFrequencyLimit(PermissionRequest permissionInterface) {
        // Applies the same gates as the game path before requesting.
        requestAppPermission(permissionInterface, true);
    }
}
