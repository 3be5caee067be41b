/*
 * Shows the monthly sign-in grid under a strip of cumulative sign-in rewards, and handles signing
 * today, making up missed days and claiming cumulative awards. lazyInit wires everything once the
 * view exists: it sizes the notch spacer, fills the total and make-up counters and the sign
 * button, then builds both lists from BonusManager. Signing goes through a dialog whose callbacks
 * add hint items (reportSignResult); applySignResult then marks the day, saves it and refreshes
 * the counters, grid and button. Closing a sign dialog runs checkAccumulateReady, which offers a
 * claim dialog for each unclaimed cumulative award whose count equals the current total. The views
 * and lists are set during lazyInit, so every update method depends on it having run.
 */
package com.galvevex.incolor.page;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltaria.app.base.AppBaseApp;
import app.util2.Logger2;
import app.device.AdSwitchConfig;
import com.galvevex.incolor.callback.Callback;
import com.galvevex.incolor.R;
import com.galvevex.incolor.manager.ViewInjector;
import app.beautify.ItemManager;
import com.galvevex.incolor.manager.UnlockManager2;
import com.galvevex.incolor.manager.UserManager;
import app.beautify.DiamondStore;
import com.galvevex.incolor.manager.BonusManager;
import app.beautify.VipManager;
import app.beautify.ChenjiuTaskManager;
import com.galvevex.incolor.entity.UserInfo;
import com.galvevex.incolor.bean.bonus.SignInAward;
import com.galvevex.incolor.bean.bonus.SignInDay;
import com.galvevex.incolor.bean.bonus.SignReward;
import com.galvevex.incolor.eivmotsucw.SafeRecyclerView;
import androidx.recyclerview.widget.GridLayoutManager;
import com.galvevex.incolor.view.SpaceItemDecoration;
import com.galvevex.incolor.adapter.CumulativeSignDayAdapter;
import com.galvevex.incolor.adapter.SignAdapter;
import com.galvevex.incolor.callback.ItemCallback;
import app.zalrador.NavHelper;
import app.zalrador.Analytics;
import app.zalrador.TextFormatter;
import app.zalrador.ClickGuard;
import com.galvevex.incolor.dialog.AccumulateRewardDialog;
import com.galvevex.incolor.dialog.RepairSignDialog;
import com.galvevex.incolor.dialog.SignTodayDialog;

import java.util.ArrayList;

/**
 * 每日签到
 */
public class BonusSignInFragment extends BaseFragment {

    //Top bar
    private SafeRecyclerView topBarRecycler;
    //recycler
    private SafeRecyclerView signRecycler;
    //recycler adapter
    private CumulativeSignDayAdapter accumulateAdapter;//累计签到奖励适配器
    /**
     * Drives the 7-column day grid and reports taps on days back to this fragment.
     */
    private SignAdapter signAdapter;//每日签到适配器
    //顶部的累计签到奖励数据
    private ArrayList<SignInAward> accumulateList;
    /**
     * Because a SignReward placeholder can come first, a day's position in this list can be one
     * more than its place among the days. Code therefore finds a day with indexOf rather than
     * computing its index.
     */
    private ArrayList<Object> signItems; //每日签到列表，可能以占位项开头
    private TextView totalText, makeupText;
    //sign button
    private TextView signInButton;//点击签到按钮

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger2.logDebug("onCreateView:" + BonusSignInFragment.class.getSimpleName());
        return inflater.inflate(R.layout.fragment_main_bonus_sign, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewInjector.getInstance().inject(view);
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        // Without a view, lazyInit stops before setting any field, and the text and button update
        // methods would then have no views to write to.
        if (getView() == null) {
            return;
        }
        LinearLayout notch = getView().findViewById(R.id.notch_ll);
        // Only a positive saved notch height is applied. Zero or less leaves the spacer at its
        // layout height.
        int nh = AdSwitchConfig.getInstance(AppBaseApp.cur().getMainAct()).getSavedNotchHeight();
        if (nh > 0) {
            ViewGroup.LayoutParams lp = notch.getLayoutParams();
            lp.height = nh;
            notch.setLayoutParams(lp);
        }

        //顶部悬停
        View header = getView().findViewById(R.id.sign_cl);

        //累计
        totalText = getView().findViewById(R.id.sign_acc_tv);
        updateTotalText();

        //月份
        TextView signTitTx = getView().findViewById(R.id.sign_year_month_tv);
        signTitTx.setText(BonusManager.getInstance().getYearMonth());

        //补签
        makeupText = getView().findViewById(R.id.sgin_buqian_tv);
        updateMakeupText();

        //签到按钮
        signInButton = getView().findViewById(R.id.sign_in_tv);
        updateSignButton();

        //顶部累计可领取的列表
        initTopBar(getView());

        //签到列表
        initSignList(getView());

        // The header is made visible only after its counters, button and lists have been filled.
        header.setVisibility(View.VISIBLE);

        getView().findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHelper.navigateUpView(v);
            }
        });
    }

    private void initSignList(View root) {
        signRecycler = root.findViewById(R.id.sign_rv);
        // Seven columns lay the days out in weekly rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(AppBaseApp.cur().getMainAct(), 7);
        signRecycler.setLayoutManager(mLayoutManager);
        int vsize = AppBaseApp.cur().getResources().getDimensionPixelSize(R.dimen.dp_6_app_dbt);
        int hsize = AppBaseApp.cur().getResources().getDimensionPixelSize(R.dimen.dp_3_app_dbt);
        signRecycler.addItemDecoration(new SpaceItemDecoration(new Rect(hsize, vsize, hsize, 0)));

        signItems = new ArrayList<>();

        // One is taken off the first-day offset to get the number of leading cells. Example: an
        // offset of 4 gives start 3 and adds a single SignReward(3) item; an offset of 1 or less
        // adds no placeholder.
        int start = BonusManager.getInstance().getFirstDayOffset() - 1;
        if (start > 0) {
            signItems.add(new SignReward(start));
        }

        ArrayList<SignInDay> days = BonusManager.getInstance().getSignDays();
        signItems.addAll(days);
        signAdapter = new SignAdapter(signItems);
        signRecycler.setAdapter(signAdapter);
        // Rapid repeat taps are dropped, and days already signed ignore taps. An unsigned day with
        // date state 1 signs today; one with state 0 starts a make-up only while BonusManager
        // still allows make-ups. Any other date state does nothing.
        signAdapter.setListener(new ItemCallback<SignInDay>() {
            @Override
            public void onItemSelected(SignInDay value) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (!value.isSignState()) {
                    if (value.getDateState() == 1) {
                        signToday(value);
                    } else if (value.getDateState() == 0 && BonusManager.getInstance().canMakeup()) {
                        makeupSign(value);
                    }
                }
            }
        });
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        Analytics.reportUiOpen(null, "daily_sign", "");
    }

    private void initTopBar(View root) {
        topBarRecycler = root.findViewById(R.id.top_bar_rv);
        // The cumulative reward strip uses three columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(AppBaseApp.cur().getMainAct(), 3);
        topBarRecycler.setLayoutManager(mLayoutManager);
        int vsize = AppBaseApp.cur().getResources().getDimensionPixelSize(R.dimen.dp_6_app_dbt);
        int hsize = AppBaseApp.cur().getResources().getDimensionPixelSize(R.dimen.dp_7_app_dbt);
        topBarRecycler.addItemDecoration(new SpaceItemDecoration(new Rect(hsize, vsize, hsize, 0)));
        accumulateList = new ArrayList<>();
        // The awards are copied into accumulateList, which the adapter shows and which
        // checkAccumulateReady and claimAccumulateAward search.
        ArrayList<SignInAward> tweets = BonusManager.getInstance().getAccumulateList();
        accumulateList.addAll(tweets);
        accumulateAdapter = new CumulativeSignDayAdapter(accumulateList);
        topBarRecycler.setAdapter(accumulateAdapter);

    }


    /**
     * The day is marked and saved first. A make-up also uses up one make-up and refreshes its
     * counter. If that make-up was the last one, the whole grid is redrawn instead of just this
     * cell.
     */
    private void applySignResult(final SignInDay sign, boolean isMakeup) {
        sign.setSignState(true);
        BonusManager.getInstance().saveSign(sign);
        if (isMakeup) {
            BonusManager.getInstance().consumeMakeup();
            updateMakeupText();
        }
        if (isMakeup && !BonusManager.getInstance().canMakeup()) {
            signAdapter.notifyDataSetChanged();
        } else {
            int idx = signItems.indexOf(sign);
            if (idx >= 0) {
                signAdapter.notifyItemChanged(idx);
            }
        }
        updateTotalText();
        // Only signing today's date (date state 1) can change the button; a make-up of a past day
        // leaves it as it is.
        if (sign.getDateState() == 1) {
            updateSignButton();
        }

    }

    /**
     * Once today is signed, the button is disabled and its listener removed, so it cannot start a
     * second sign-in. Otherwise the click fetches today's SignInDay from BonusManager at click
     * time.
     */
    private void updateSignButton() {
        if (BonusManager.getInstance().isTodaySigned()) {
            signInButton.setEnabled(false);
            signInButton.setOnClickListener(null);
            signInButton.setText(R.string.color_in_singedin);
            signInButton.setBackgroundResource(R.mipmap.btn_moda_not_bg);
        } else {
            signInButton.setEnabled(true);
            signInButton.setBackgroundResource(R.mipmap.btn_moda_bg);
            signInButton.setText(R.string.color_in_signin);
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SignInDay sign = BonusManager.getInstance().getTodaySign();
                    signToday(sign);
                }
            });
        }
    }

    private void updateTotalText() {
        String tip = AppBaseApp.cur().getString(R.string.color_in_singintotal);
        // The format string gets the current total of signed days from BonusManager.
        tip = TextFormatter.format(tip, BonusManager.getInstance().getSignTotal());
        totalText.setText(tip);
    }

    private void updateMakeupText() {
        String tip = AppBaseApp.cur().getString(R.string.color_in_makeupdaysmonth);
        tip = TextFormatter.format(tip, BonusManager.getInstance().getMakeupCount());
        makeupText.setText(tip);
    }

    /**
     * VIP users go straight to the make-up dialog. Others must watch a rewarded video first: a
     * result of 1 continues, 2 shows the video-failure toast, and any other value does nothing.
     */
    private void makeupSign(final SignInDay sign) {
        if (ClickGuard.isVipUser()) {
            repairSign(sign);
        } else {
            UnlockManager2.getInstance().showRewardVideo(null, (Activity) AppBaseApp.cur().getMainAct(), "daily_sign_repair", "1", "1", new Callback<Integer>() {
                @Override
                public void onResult(Integer value) {
                    if (value == 1) {
                        repairSign(sign);
                    } else if (value == 2) {
                        ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.videoAdFail));
                    }
                }
            });
        }
    }

    /**
     * When the dialog reports a sign, the user gets one hint item (never doubled) and the day is
     * applied as a make-up. Closing the dialog, whether or not it signed, checks for cumulative
     * awards now reached.
     */
    private void repairSign(final SignInDay sign) {
        Analytics.logEvent(null, "daily_sign_repair");

        RepairSignDialog dialog = new RepairSignDialog(AppBaseApp.cur().getMainAct(), sign);
        dialog.setOnSignedListener(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                reportSignResult(sign, false);
                applySignResult(sign, true);
            }
        });

        dialog.setOnClosedListener(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                checkAccumulateReady();
            }
        });
        dialog.show();
    }

    /**
     * Only an exact match counts. Example: with a total of 7 and awards at 3, 7 and 15, where 3 is
     * already claimed, only the award at 7 is offered. An award whose count was passed without
     * being claimed is not offered here again. If two unclaimed awards share a count, two dialogs
     * open.
     */
    private void checkAccumulateReady() {
        int totalSign = BonusManager.getInstance().getSignTotal();
        for (int i = 0; i < accumulateList.size(); i++) {
            final SignInAward accumulate = accumulateList.get(i);
            if (!accumulate.isSignState() && accumulate.getAccCount() == totalSign) {
                showAccumulateDialog(accumulate);
            }
        }
    }

    /**
     * 点击“签到今日”按钮
     */
    private void signToday(final SignInDay sign) {
        // The sign listener adds 1 hint item, or 2 when the dialog passes true, marks the day and
        // updates the sign-in achievement. The reward listener adds one more hint item without
        // marking the day. Closing the dialog runs checkAccumulateReady.
        Analytics.logEvent(null, "daily_sign_today");

        SignTodayDialog dialog = new SignTodayDialog(AppBaseApp.cur().getMainAct(), sign);
        dialog.setOnSignListener(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                reportSignResult(sign, value);
                applySignResult(sign, false);
                // The sign-in achievement counts the days signed in.
                ChenjiuTaskManager.getInstance().checkDailySignIn();
            }
        });
        dialog.setOnRewardListener(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                reportSignResult(sign, false);
            }
        });

        dialog.setOnCloseListener(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                checkAccumulateReady();
            }
        });
        dialog.show();
    }

    private void showAccumulateDialog(final SignInAward accumulate) {
        AccumulateRewardDialog dialog = new AccumulateRewardDialog(AppBaseApp.cur().getMainAct(), accumulate);
        dialog.setOnClaimListener(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                claimAccumulateAward(accumulate);
            }
        });
        dialog.show();
    }

    /**
     * 发放签到奖励
     *
     * @param isDouble 签到获得奖品是否双倍
     */
    private void reportSignResult(final SignInDay sign, boolean isDouble) {
        //奖励
        UserInfo user = UserManager.getInstance().getUserInfo();
        // Example: isDouble true adds 2 hint items to the current user, and false adds 1.
        int count = !isDouble ? 1 : 2;
        ItemManager.getInstance().addTips(user.getUserId(), count);
    }

    /**
     * 领取累计领取奖励
     */
    private void claimAccumulateAward(SignInAward accumulate) {
        // The award is marked and saved before it is granted, which takes it out of the awards
        // checkAccumulateReady can offer. "Vip" adds its count as VIP days, "Diam" as diamonds,
        // and any other type as hint items. The row is redrawn only if the award is still in the
        // list.
        accumulate.setSignState(true);
        BonusManager.getInstance().saveAccumulate();

        if ("Vip".equals(accumulate.getAwardType())) {
            int day = accumulate.getAwardCount();
            VipManager.getInstance().addVipDays(day);
        } else if ("Diam".equals(accumulate.getAwardType())) {
            int count = accumulate.getAwardCount();
            DiamondStore.getInstance().addDiamonds(count);
        } else {
            UserInfo user = UserManager.getInstance().getUserInfo();
            int count = accumulate.getAwardCount();
            ItemManager.getInstance().addTips(user.getUserId(), count);
        }

        int idx = accumulateList.indexOf(accumulate);
        if (idx >= 0) {
            accumulateAdapter.notifyItemChanged(idx);
        }
    }

}
