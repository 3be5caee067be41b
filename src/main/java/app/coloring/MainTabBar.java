/*
 * Drives the main screen's bottom tab bar. initTabs builds the ordered list of visible tabs from
 * feature flags, binds views and click listeners, selects a default tab, refreshes the badge dots
 * and schedules a staged guide. A tap calls switchTab with the old and new tab: it moves the
 * indicator, applies skin icons and colors, and animates both icons; the tap then stores
 * currentTab and navigates through the Navigation component. initTabs must run before switchTab,
 * moveIndicator, hideMainBar or onWindowFocusChanged, because these read the fields it sets. One
 * Handler is shared by the delayed color, guide and show-bar posts, and hideMainBar clears all of
 * them.
 */
package app.coloring;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import app.beautify.ChenjiuTaskManager;
import app.beautify.RedTipConfig;
import app.beautify.SkinManager;
import app.zalrador.CacheStore;
import app.zalrador.ClickGuard;
import app.zalrador.ConfigHolder;
import app.zalrador.FeatureFlags;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.aebn.task.TaskCategory;
import com.galvevex.incolor.eivw.GuideOverlay;
import com.galvevex.incolor.util.MainTab;

import app.util2.DensityUtil;
import bus.AdRegistry;
import guide.GuideFollowTask;

import java.util.ArrayList;

/**
 * 主界面标签栏
 */
public class MainTabBar implements View.OnClickListener, callback.ActivityCallback {

    /**
     * Found by id in initTabs for all four tabs, including tabs whose rows are hidden.
     */
    private ImageView libraryIcon,exploreIcon,activeIcon,myIcon;
    private TextView libraryLabel,exploreLabel,activeLabel,myLabel;

    /**
     * Badge dots, bound in initTabs after the default tab is selected; they stay null until then,
     * and the tip methods check for that.
     */
    private View myTip;
    private View activeTip;

    /**
     * Null until initTabs picks the default. onClick compares against it so that tapping the
     * current tab does nothing.
     */
    public MainTab currentTab;
    /**
     * Makes onWindowFocusChanged apply the library icon's starting pose only once.
     */
    public boolean firstFocus = true;
    /**
     * Read by onResume's delayed runnable to decide whether to show the comment prompt.
     */
    public boolean barVisible=true;

    private View seekIndicator;
    /**
     * Screen width in pixels, split evenly among the visible tabs to position the indicator.
     */
    private int tabWidth;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * this object. The label colors, guides and showMainBar all post here, so hideMainBar's
     * removeCallbacksAndMessages(null) cancels every one of them.
     */
    private Handler handler = new Handler();

    /**
     * Order is LIBRARY, then EXPLORE and ACTIVE if their flags allow, then MY_WORK. A tab's index
     * here decides its indicator slot.
     */
    private ArrayList<MainTab> availableTabs;

    // 导航切换
    public void switchTab(MainTab from, MainTab to) {
        // 移动指示器
        moveIndicator(to);
        // 更新颜色
        updateTabColors(to);
        // 动画
        if (to == MainTab.LIBRARY) {
            // updateTabColors has already reset every tab to the unselected skin and highlighted
            // `to`. This call starts the raise animation and sets the selected label color again
            // after 200 ms.
            setTabSelected(true, libraryIcon, libraryLabel);
        } else if (to == MainTab.EXPLORE) {
            setTabSelected(true, exploreIcon, exploreLabel);
        } else if (to == MainTab.MY_WORK) {
            setTabSelected(true, myIcon, myLabel);
        } else if (to == MainTab.ACTIVE) {
            setTabSelected(true, activeIcon, activeLabel);
        }
        // from is null on the first selection made by initTabs, so only the new tab animates in.
        if (from != null) {
            if (from == MainTab.LIBRARY) {
                // Puts back the unselected skin icon for the tab being left before its shrink
                // animation starts.
                SkinManager.getInstance().setImageResourceIfSet(libraryIcon, SkinManager.getInstance().getSkinConfig().getTabHome());
                setTabSelected(false, libraryIcon, libraryLabel);
            } else if (from == MainTab.EXPLORE) {
                SkinManager.getInstance().setImageResourceIfSet(exploreIcon, SkinManager.getInstance().getSkinConfig().getTabExp());
                setTabSelected(false, exploreIcon, exploreLabel);
            } else if (from == MainTab.MY_WORK) {
                SkinManager.getInstance().setImageResourceIfSet(myIcon, SkinManager.getInstance().getSkinConfig().getTabMy());
                setTabSelected(false, myIcon, myLabel);
            } else if (from == MainTab.ACTIVE) {
                SkinManager.getInstance().setImageResourceIfSet(activeIcon, SkinManager.getInstance().getSkinConfig().getTabAct());
                setTabSelected(false, activeIcon, activeLabel);
            }
        }
    }

    /**
     * The icon animates at once, but the label color changes only after 200 ms, matching the
     * animation length. Because the post goes to the shared handler, hideMainBar in that window
     * cancels the color change.
     */
    private void setTabSelected(boolean selected, ImageView icon , TextView tv) {
        if(selected){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv.setTextColor(Color.parseColor(SkinManager.getInstance().getSkinConfig().getTabColorPer()));
                }
            }, 200);
        }else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv.setTextColor(Color.parseColor(SkinManager.getInstance().getSkinConfig().getTabColor()));
                }
            }, 200);
        }
        if (selected) {
            animateIconIn(icon);
        } else {
            animateIconOut(icon);
        }

    }



    // 移动指示器到指定位置
    public void moveIndicator(MainTab tab) {
        // If the tab is not in availableTabs, indexOf gives -1 and the result is one slot left of
        // the first tab.
        int index = availableTabs.indexOf(tab);

        // Multiplying by 1.0f keeps the division in float. Example: tabWidth 1080 with 4 tabs
        // gives a 270 px slot, so MY_WORK at index 3 lands at 810. With only LIBRARY and MY_WORK,
        // MY_WORK is at index 1 and lands at 540.
        float targetX = (tabWidth / (availableTabs.size() * 1.0f)) * index;

        seekIndicator.setTranslationX(targetX);
    }

    // 图标动画
    public void animateIconIn(View iconView) {
        // 图标上移10dp，指示器从下方20dp回到原位
        int translationEndUp = DensityUtil.dpToPx(AppBaseApp.cur(),-10f);
        // The dp values are turned into pixels for the current density. The negative value lifts
        // the icon, and the indicator starts 20 dp below its place and slides up to 0.
        int translationEndDown = DensityUtil.dpToPx(AppBaseApp.cur(), 20);

        // Grows the icon from 0.8 to full size while lifting it. animateIconOut reverses both
        // changes.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iconView, "scaleX", 0.8f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iconView, "scaleY", 0.8f, 1.0f);
        ObjectAnimator translationUpAnimator = ObjectAnimator.ofFloat(iconView, "translationY", 0, translationEndUp);
        ObjectAnimator translationDownAnimator = ObjectAnimator.ofFloat(seekIndicator, "translationY", translationEndDown, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        // All four run in parallel for 200 ms. Both the in and out animations move seekIndicator's
        // translationY.
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, translationUpAnimator, translationDownAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    /**
     * Shrinks the icon back to 0.8 and lowers it from the raised offset to 0.
     */
    public void animateIconOut(View iconView) {
        // 恢复到原位置
        int translationEndUp = DensityUtil.dpToPx(AppBaseApp.cur(),-10f);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(iconView, "scaleX", 1.0f, 0.8f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(iconView, "scaleY", 1.0f, 0.8f);
        ObjectAnimator translationUpAnimator = ObjectAnimator.ofFloat(iconView, "translationY", translationEndUp, 0);
        // Starts from the indicator's translationY at call time, so it continues from wherever the
        // indicator is instead of jumping.
        ObjectAnimator translationDownAnimator = ObjectAnimator.ofFloat(seekIndicator, "translationY", seekIndicator.getTranslationY(), 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, translationUpAnimator, translationDownAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    private void navigateToLibrary() {
        try {
            // Single-top stops a second copy if the destination is already on top. popUpTo
            // libraryFragment, not inclusive, pops everything above the library, so the back stack
            // holds at most the library plus the target.
            NavOptions navOptions = new NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo(R.id.libraryFragment, false)
                    .build();
            // Any exception, for example no nav controller on the main activity, is only printed.
            // currentTab and the visuals have already changed by then.
            Navigation.findNavController((Activity) AppBaseApp.cur().getMainAct(), R.id.nav_host_fragment).navigate(R.id.action_global_toLibrary, null, navOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same options as navigateToLibrary, so back from Explore returns to the library.
     */
    private void navigateToExplore() {
        try {
            NavOptions navOptions = new NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo(R.id.libraryFragment, false)
                    .build();
            Navigation.findNavController((Activity) AppBaseApp.cur().getMainAct(), R.id.nav_host_fragment).navigate(R.id.action_global_toExplore, null, navOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same single-top and pop-to-library options as the other navigation methods.
     */
    private void navigateToActive() {
        try {
            NavOptions navOptions = new NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo(R.id.libraryFragment, false)
                    .build();
            Navigation.findNavController((Activity) AppBaseApp.cur().getMainAct(), R.id.nav_host_fragment).navigate(R.id.action_global_toFBActive, null, navOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if navigation threw, so the active dot is cleared and recorded as shown in
        // either case.
        hideActiveTip();
    }

    //我的
    private void navigateToMyWork() {
        try {
            NavOptions navOptions = new NavOptions.Builder()
                    .setLaunchSingleTop(true)
                    .setPopUpTo(R.id.libraryFragment, false)
                    .build();
            Navigation.findNavController((Activity) AppBaseApp.cur().getMainAct(), R.id.nav_host_fragment).navigate(R.id.action_global_toMyWork, null, navOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only hides the view. Nothing is stored, so a later refreshMyBadge can show the dot
        // again.
        hideMyTip();
    }

    public void navigateToTab(MainTab tab) {

        // Ignores tabs hidden by feature flags, and every tab before initTabs has built the list.
        if (availableTabs == null || !availableTabs.contains(tab)) {
            return;
        }

        if (tab == MainTab.LIBRARY) {
            navigateToLibrary();
        } else if (tab == MainTab.EXPLORE) {
            navigateToExplore();
        } else if (tab == MainTab.MY_WORK) {
            navigateToMyWork();
        } else if (tab == MainTab.ACTIVE) {
            navigateToActive();
        }
    }

    //点击
    @Override
    public void onClick(View view) {
        // Each branch follows the same order. switchTab runs while currentTab still holds the old
        // tab, because it needs that tab as `from`; currentTab is updated next, and then
        // navigation follows. Hidden rows get no listener, so only visible tabs reach these
        // branches.
        if(view.getId() == R.id.main_library_ll){
            if(currentTab != MainTab.LIBRARY){
                MainTab fromTab = currentTab;
                MainTab toTab = MainTab.LIBRARY;
                switchTab(fromTab, toTab);
                currentTab = toTab;
                navigateToTab(currentTab);
            }
        }else if(view.getId() == R.id.main_explore_ll){
            if(currentTab != MainTab.EXPLORE){
                MainTab fromTab = currentTab;
                MainTab toTab = MainTab.EXPLORE;
                switchTab(fromTab, toTab);
                currentTab = toTab;
                navigateToTab(currentTab);
            }
        }else if(view.getId() == R.id.main_my_ll){
            if(currentTab != MainTab.MY_WORK){
                MainTab fromTab = currentTab;
                MainTab toTab = MainTab.MY_WORK;
                switchTab(fromTab, toTab);
                currentTab = toTab;
                navigateToTab(currentTab);
            }
        }else if(view.getId() == R.id.main_active_ll){
            if(currentTab != MainTab.ACTIVE){
                MainTab fromTab = currentTab;
                MainTab toTab = MainTab.ACTIVE;
                switchTab(fromTab, toTab);
                currentTab = toTab;
                navigateToTab(currentTab);
            }

        }
    }


    @Override
    public void selectLibraryTab() {
        // Navigates even when already on the library, which pops anything above it. The visual
        // switch happens only when the tab changes. This path skips navigateToTab's availableTabs
        // check.
        navigateToLibrary();
        if(currentTab != MainTab.LIBRARY){
            MainTab fromTab = currentTab;
            MainTab toTab = MainTab.LIBRARY;
            switchTab(fromTab, toTab);
            currentTab = toTab;
        }
    }

    @Override
    public void initTabs(Activity activity) {
        // Width comes from the app's main activity, not from the activity parameter.
        tabWidth = DensityUtil.getScreenWidth((Activity) AppBaseApp.cur().getMainAct());

        availableTabs = new ArrayList<>();
        // Always first in the list, so the library always has indicator slot 0.
        availableTabs.add(MainTab.LIBRARY); //始终存在

        // 根据开关决定是否添加探索
        if (FeatureFlags.isExploreEnabled()) {
            availableTabs.add(MainTab.EXPLORE);
        }

        // 根据开关决定是否添加活动
        if (FeatureFlags.isActiveEnabled()) {
            availableTabs.add(MainTab.ACTIVE);
        }

        // 始终存在
        availableTabs.add(MainTab.MY_WORK);

        // Library and My Work rows always get the listener. Explore and Active get one only when
        // their tab is in the list.
        activity.findViewById(R.id.main_library_ll).setOnClickListener(this);

        View activeLayout = activity.findViewById(R.id.main_active_ll);
        if (availableTabs != null && availableTabs.contains(MainTab.ACTIVE)) {
            activeLayout.setVisibility(View.VISIBLE);
            activeLayout.setOnClickListener(this);
        } else {
            // A disabled tab hides its row and also hides its seek_p view.
            activity.findViewById(R.id.main_active_seek_p).setVisibility(View.GONE);
            activeLayout.setVisibility(View.GONE);
        }

        View exploreLayout = activity.findViewById(R.id.main_explore_ll);
        if (availableTabs != null && availableTabs.contains(MainTab.EXPLORE)) {
            exploreLayout.setVisibility(View.VISIBLE);
            exploreLayout.setOnClickListener(this);
        } else {
            activity.findViewById(R.id.main_explore_seek_p).setVisibility(View.GONE);
            exploreLayout.setVisibility(View.GONE);
        }

        activity.findViewById(R.id.main_my_ll).setOnClickListener(this);

        // 指示器
        seekIndicator = activity.findViewById(R.id.main_seek_iv);

        // 图标
        libraryIcon = activity.findViewById(R.id.main_library_lottie);
        exploreIcon = activity.findViewById(R.id.main_explore_lottie);
        activeIcon = activity.findViewById(R.id.main_active_lottie);
        myIcon = activity.findViewById(R.id.main_my_lottie);

        // 标签
        libraryLabel = activity.findViewById(R.id.main_library_tv);
        exploreLabel = activity.findViewById(R.id.main_explore_tv);
        activeLabel = activity.findViewById(R.id.main_active_tv);
        myLabel = activity.findViewById(R.id.main_my_tv);

        // 确保设置了默认标签
        if (currentTab == null) {
            // Icons and labels must be bound before this call, since switchTab and updateTabColors
            // use them. Otherwise updateTabColors returns early and animations get null targets.
            currentTab = MainTab.getDef();
            switchTab(null, currentTab);
        }

        myTip = activity.findViewById(R.id.main_my_tip);
        activeTip = activity.findViewById(R.id.main_active_tip);

        // Runs after the tip views are bound, since both badge methods use them.
        refreshMyBadge();

        updateActiveTip();

        // 按已完成的引导步数继续展示后续引导
        if (FeatureFlags.isSourceGuideEnabled()) {
            // "sourceClickGuide" stores guide progress. At 0, the explore guide shows after 1 s,
            // and its click moves on to the my-work guide. At 1, the my-work guide shows after 1
            // s. At 2, GuideFollowTask is registered after 2 s. At 3 or more, nothing happens. All
            // three posts use the shared handler, so hideMainBar within the delay cancels them.
            long clickCount = CacheStore.getLong("sourceClickGuide",0);
            if (clickCount < 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showExploreGuide(activity);
                    }
                }, 1000);
            } else if (clickCount < 2) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMyGuide(activity);
                    }
                }, 1000);
            } else if(clickCount < 3) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdRegistry.getInstance().register(new GuideFollowTask());
                    }
                }, 2000);

            }
        }
    }



    public void showExploreGuide(Activity activity) {
        // The overlay cuts a circle of 36 dp radius around the explore icon and places the custom
        // view 90 dp above it. clickExit lets a tap dismiss it.
        View guideView = View.inflate(activity, R.layout.qw0972975179, null);
        GuideOverlay.GuideBuilder builder = new GuideOverlay.GuideBuilder(activity);
        builder.targetView( activity.findViewById(R.id.main_explore_lottie) );
        builder.customView(guideView).direction(GuideOverlay.Direction.TOP).offset(0, DensityUtil.dpToPx(activity,-90)).shape(GuideOverlay.MyShape.CIRCULAR).clickExit(true).radius(DensityUtil.dpToPx(activity,36)).clickListener(new GuideOverlay.OnGuideClickListener() {
            @Override
            public void onGuideClick() {
                // Step 1 is saved before the next guide is shown, so a restart during the second
                // guide resumes at the my-work guide.
                CacheStore.setLong("sourceClickGuide",1L);
                showMyGuide(activity);
            }
        }).build().show();
    }

    public void showMyGuide(Activity activity) {

        View guideView = View.inflate(activity, R.layout.qw013880029, null);

        // 使用 Builder 模式构建引导
        GuideOverlay.GuideBuilder builder = new GuideOverlay.GuideBuilder(activity);
        // Same circle and vertical offset as the explore guide, plus a 30 dp horizontal offset for
        // the custom view.
        builder.targetView( activity.findViewById(R.id.main_my_lottie) ).customView(guideView).direction(GuideOverlay.Direction.TOP).clickExit(true).offset(DensityUtil.dpToPx(activity,30), DensityUtil.dpToPx(activity,-90)).shape(GuideOverlay.MyShape.CIRCULAR).radius(DensityUtil.dpToPx(activity,36)).clickListener(new GuideOverlay.OnGuideClickListener() {
            @Override
            public void onGuideClick() {
                // After storing 2, a later initTabs takes the third branch and registers
                // GuideFollowTask after 2 s.
                CacheStore.setLong("sourceClickGuide",2L);
                AdRegistry.getInstance().register(new GuideFollowTask());
            }
        }).build().show();
    }


    @Override
    public void refreshMyBadge() {
        // The request is asynchronous. The callback ignores `data` and asks the manager for its
        // completed sub-task count instead.
        ChenjiuTaskManager.getInstance().requestTaskList(new app.listeners.ResultCallback<ArrayList<TaskCategory>>() {
            @Override
            public void onResult(ArrayList<TaskCategory> data) {
                // The dot is shown only when the count is above 0 and the user is not on My Work.
                // While on My Work, it is left as it is.
                if (getMyTip(MainTabBar.this) != null && currentTab != MainTab.MY_WORK) {
                    if (ChenjiuTaskManager.getInstance().countCompletedSubTasks() > 0) {
                        getMyTip(MainTabBar.this).setVisibility(View.VISIBLE);
                    } else {
                        getMyTip(MainTabBar.this).setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * The active dot shows exactly when RedTipConfig reports TIP_ACTIVE through shouldShowTip.
     */
    public void updateActiveTip() {
        // activeTip is null before initTabs binds it, and then nothing changes.
        if (activeTip != null) {
            if (RedTipConfig.getInstance().shouldShowTip("TIP_ACTIVE")) {
                activeTip.setVisibility(View.VISIBLE);
            } else {
                activeTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showMainBar(Activity activity,boolean animate) {
        // barVisible becomes true at once, but the views appear only after 100 ms. A hideMainBar
        // in that window cancels this post.
        barVisible = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Shadows the parameter and fetches the main activity again. It returns if that
                // activity is null or finishing.
                Activity activity = (Activity) AppBaseApp.cur().getMainAct();
                if (activity == null || activity.isFinishing())
                    return;
                View main_bar = activity.findViewById(R.id.main_bar);
                View main_bar_bg = activity.findViewById(R.id.main_bar_bg);
                main_bar.setVisibility(View.VISIBLE);
                main_bar_bg.setVisibility( View.VISIBLE);
                getSeekIndicator(MainTabBar.this).setVisibility(View.VISIBLE);
            }
        },100);

    }
    @Override
    public void hideMainBar(Activity activity) {
        barVisible = false;
        // Clears every pending post on the shared handler, so a show followed quickly by a hide
        // ends hidden.
        handler.removeCallbacksAndMessages(null);
        // Unlike showMainBar, this uses the activity parameter directly, with no null or finishing
        // check.
        View main_bar = activity.findViewById(R.id.main_bar);
        View main_bar_bg = activity.findViewById(R.id.main_bar_bg);
        main_bar.setVisibility( View.GONE);
        main_bar_bg.setVisibility( View.GONE);
        seekIndicator.setVisibility(View.GONE);
    }

    public void hideActiveTip() {
        if (activeTip != null) {
            activeTip.setVisibility(View.GONE);
            // The tip is recorded as shown only when the view exists, so before initTabs nothing
            // is saved.
            RedTipConfig.getInstance().setTipShown("TIP_ACTIVE");
        }
    }

    @Override
    public void hideMyTip() {
        if (myTip != null) {
            myTip.setVisibility(View.GONE);
        }
    }


    // 根据当前标签更新图标和文字颜色
    public void updateTabColors(MainTab tab) {
        // Returns before initTabs has bound the views. A null tab also returns, which leaves the
        // current colors in place.
        if (libraryIcon == null || exploreIcon == null || myIcon == null || activeIcon == null ||
                libraryLabel == null || exploreLabel == null || activeLabel == null || myLabel == null) {
            return;
        }

        if (tab == null) {
            return;
        }
        // Resets all four tabs to unselected skin icons and colors, then highlights one.
        // Color.parseColor throws IllegalArgumentException if a skin color string cannot be
        // parsed.
        SkinManager.getInstance().setImageResourceIfSet(libraryIcon, SkinManager.getInstance().getSkinConfig().getTabHome());
        SkinManager.getInstance().setImageResourceIfSet(exploreIcon, SkinManager.getInstance().getSkinConfig().getTabExp());
        SkinManager.getInstance().setImageResourceIfSet(myIcon, SkinManager.getInstance().getSkinConfig().getTabMy());
        SkinManager.getInstance().setImageResourceIfSet(activeIcon, SkinManager.getInstance().getSkinConfig().getTabAct());

        libraryLabel.setTextColor(Color.parseColor(SkinManager.getInstance().getSkinConfig().getTabColor()));
        exploreLabel.setTextColor(Color.parseColor(SkinManager.getInstance().getSkinConfig().getTabColor()));
        activeLabel.setTextColor(Color.parseColor(SkinManager.getInstance().getSkinConfig().getTabColor()));
        myLabel.setTextColor(Color.parseColor(SkinManager.getInstance().getSkinConfig().getTabColor()));

        if (tab == MainTab.LIBRARY) {
            SkinManager.getInstance().setImageResourceIfSet(libraryIcon, SkinManager.getInstance().getSkinConfig().getTabHomePer());
            libraryLabel.setTextColor(Color.parseColor(SkinManager.getInstance().getSkinConfig().getTabColorPer()));
        } else if (tab == MainTab.EXPLORE) {
            SkinManager.getInstance().setImageResourceIfSet(exploreIcon, SkinManager.getInstance().getSkinConfig().getTabExpPer());
            exploreLabel.setTextColor(Color.parseColor(SkinManager.getInstance().getSkinConfig().getTabColorPer()));
        } else if (tab == MainTab.MY_WORK) {
            SkinManager.getInstance().setImageResourceIfSet(myIcon, SkinManager.getInstance().getSkinConfig().getTabMyPer());
            myLabel.setTextColor(Color.parseColor(SkinManager.getInstance().getSkinConfig().getTabColorPer()));
        } else if (tab == MainTab.ACTIVE) {
            SkinManager.getInstance().setImageResourceIfSet(activeIcon, SkinManager.getInstance().getSkinConfig().getTabActPer());
            activeLabel.setTextColor(Color.parseColor(SkinManager.getInstance().getSkinConfig().getTabColorPer()));
        }

    }




    @Override
    public void onResume() {
        // ConfigHolder.state moves through three values here. At 0 the check has not started, 2
        // means a delay is pending, and 1 means done. Only 0 lets this method proceed.
        if (ConfigHolder.state != 0) return;

        Integer secondsNeed = ClickGuard.getDelayMillis(AppBaseApp.cur().getMainAct());
        // A null delay leaves state at 0, so the next onResume tries again.
        if (secondsNeed == null) return;

        // A zero delay marks the check done with no prompt.
        if (secondsNeed == 0) {
            ConfigHolder.state = 1;
            return;
        }

        // Setting 2 before posting keeps later resumes from scheduling a second runnable. The
        // value goes to postDelayed as milliseconds, so 5000 means 5 s.
        ConfigHolder.state = 2;

        // Uses a new main-looper Handler instead of the shared one, so hideMainBar does not cancel
        // it. barVisible is checked when it fires instead.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigHolder.state = 1;
                if(barVisible) {
                    ClickGuard.tryShowComment();
                }
            }
        }, secondsNeed);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on the first call whatever hasFocus is. It places the library icon at the raised
        // offset with scale 0.8, with no animation, and needs initTabs to have bound libraryIcon
        // first.
        if (firstFocus) {
            firstFocus = false;
            int translationEndUp = DensityUtil.dpToPx(AppBaseApp.cur(),-10f);
            libraryIcon.setTranslationY(translationEndUp);
            libraryIcon.setScaleX(0.8f);
            libraryIcon.setScaleY(0.8f);
        }
    }


    /**
     * Static accessors that the anonymous runnable and callback use to read the private views.
     */
    public static View getSeekIndicator(MainTabBar mainTabBar) {
        return mainTabBar.seekIndicator;
    }
    public static View getMyTip(MainTabBar mainTabBar) {
        return mainTabBar.myTip;
    }

}
