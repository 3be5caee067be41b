/*
 * Shows a seven-day sign-in calendar and grants that day's reward. bindSignDays reads the stored
 * day count and SignInManager's isSignInAvailable result into fields, then paints the progress
 * view, day ticks, day backgrounds and a highlighted total and wires the buttons. A plain claim
 * calls signIn(false), and the double claim goes through NavHelper.unlockBySign and calls
 * signIn(true) only on result 1. signIn advances the stored count, records the server time, grants
 * coins, keys or diamonds by day, reports them, shows a LightRewardDialog and disables sign-in in
 * the manager. Both claim paths act only while signedToday is false and fewer than seven days are
 * stored.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.beautify.AccountManager;
import app.beautify.DiamondStore;
import app.beautify.ItemManager;
import app.beautify.SignInManager;

import bus.AdRegistry;
import app.listeners.ResultCallback;
import app.model.util.ClaimEvent;

import com.weltaria.app.base.AppBaseApp;
import com.common.common.utils.CommonUtil;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.UserInfo;
import com.galvevex.incolor.eivw.SignInProgressView;

import app.zalrador.Prefs;
import app.reward.RewardInfo;

import app.zalrador.Analytics;
import app.zalrador.NavHelper;
import app.zalrador.ClickGuard;

public class SignInDialog extends ImmersiveDialog {
    /**
     * Holds SignInManager's isSignInAvailable() result; the claim actions and the unclaimed button
     * look all require it to be false.
     */
    private boolean signedToday;
    /**
     * Days already signed, as stored under HAD_SIGN_COUNT_KEY; signIn stores this value plus one.
     */
    private int signDays;

    public SignInDialog(@NonNull Context context) {
        super(context);
    }

    private void bindSignDays() {
        // A missing key yields the default 0, so the first opening shows zero days signed.
        signDays = (int) Prefs.get(SignInManager.HAD_SIGN_COUNT_KEY, 0);
        signedToday = SignInManager.getInstance().isSignInAvailable();

        // 顶部 签到天数组件
        SignInProgressView streakView = (SignInProgressView) findViewById(R.id.sigin_time);
        streakView.setHadSiginDayIndex(signDays);

        // 底部打钩 ImageView
        ImageView ivOne = (ImageView) findViewById(R.id.iv_sigined_one);
        ImageView ivTwo = (ImageView) findViewById(R.id.iv_sigined_two);
        ImageView ivThree = (ImageView) findViewById(R.id.iv_sigined_three);
        ImageView ivFour = (ImageView) findViewById(R.id.iv_sigined_four);
        ImageView ivFive = (ImageView) findViewById(R.id.iv_sigined_five);
        ImageView ivSix = (ImageView) findViewById(R.id.iv_sigined_six);
        ImageView ivSeven = (ImageView) findViewById(R.id.iv_sigined_seven);

        // 背景
        View conDayOne = findViewById(R.id.con_day_one);
        View conDayTwo = findViewById(R.id.con_day_two);
        View conDayThree = findViewById(R.id.con_day_three);
        View conDayFour = findViewById(R.id.con_day_four);
        View conDayFive = findViewById(R.id.con_day_five);
        View conDaySix = findViewById(R.id.con_day_six);
        View conDaySeven = findViewById(R.id.con_day_seven);

        // 已签到天数
        TextView tvSignAccount = (TextView) findViewById(R.id.tv_sigin_acount);

        //合计已签到  N天
        String highlight = AppBaseApp.cur().getResources().getString(R.string.tuse_text_658);
        // The template is formatted with the day count, and the colour span below is placed using
        // the unformatted template.
        SpannableString ss = new SpannableString(String.format(highlight, signDays));

        // The span starts at the placeholder's index in the template and covers as many characters
        // as the count has digits. Example: for "Total %1$d days" and 3 days, start is 6 and end
        // is 7, colouring the "3". This holds only while the text before the placeholder keeps its
        // length after formatting; if the placeholder is absent, no span is added.
        int start = highlight.indexOf("%1$d");
        if (start >= 0) {
            int end = start + String.valueOf(signDays).length();
            ss.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#FFD08D")),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        tvSignAccount.setText(ss);

        // Cells run from day 7 down to day 1; the cell for day k+1 is touched only when signDays
        // is at least k, and higher cells keep their layout defaults.
        if (signDays >= 6) {
            // The tick shows only for days already signed: the day 7 tick is hidden at exactly 6
            // days and shown at 7.
            ivSeven.setVisibility(signDays == 6 ? View.GONE : View.VISIBLE);
            // Within this block the test reduces to signDays == 6 && signedToday, the only case
            // that picks the first background. Example: 6 days with signedToday false, or 7 days,
            // both pick the second.
            if (signDays <= 6 && (signedToday || signDays != 6)) {
                conDaySeven.setBackgroundResource(R.mipmap.qw01154617761);
            } else {
                conDaySeven.setBackgroundResource(R.mipmap.qw0271183180);
            }
        }
        if (signDays >= 5) {
            ivSix.setVisibility(signDays == 5 ? View.GONE : View.VISIBLE);
            // Same rule for day 6: the first background only at exactly 5 days with signedToday
            // true.
            if (signDays <= 5 && (signedToday || signDays != 5)) {
                conDaySix.setBackgroundResource(R.mipmap.qw0911167936);
            } else {
                conDaySix.setBackgroundResource(R.mipmap.qw01386593003);
            }
        }
        if (signDays >= 4) {
            ivFive.setVisibility(signDays == 4 ? View.GONE : View.VISIBLE);
            if (signDays <= 4 && (signedToday || signDays != 4)) {
                conDayFive.setBackgroundResource(R.mipmap.qw0911167936);
            } else {
                conDayFive.setBackgroundResource(R.mipmap.qw01386593003);
            }
        }
        if (signDays >= 3) {
            ivFour.setVisibility(signDays == 3 ? View.GONE : View.VISIBLE);
            if (signDays <= 3 && (signedToday || signDays != 3)) {
                conDayFour.setBackgroundResource(R.mipmap.qw0911167936);
            } else {
                conDayFour.setBackgroundResource(R.mipmap.qw01386593003);
            }
        }
        if (signDays >= 2) {
            ivThree.setVisibility(signDays == 2 ? View.GONE : View.VISIBLE);
            // Example with 2 days and signedToday true: day 3 takes the first background with no
            // tick, days 1–2 show ticks, and days 4–7 are left as laid out.
            if (signDays <= 2 && (signedToday || signDays != 2)) {
                conDayThree.setBackgroundResource(R.mipmap.qw0911167936);
            } else {
                conDayThree.setBackgroundResource(R.mipmap.qw01386593003);
            }
        }
        if (signDays >= 1) {
            ivTwo.setVisibility(signDays == 1 ? View.GONE : View.VISIBLE);
            if (signDays <= 1 && (signedToday || signDays != 1)) {
                conDayTwo.setBackgroundResource(R.mipmap.qw0911167936);
            } else {
                conDayTwo.setBackgroundResource(R.mipmap.qw01386593003);
            }
        }
        if (signDays >= 0) {
            ivOne.setVisibility(signDays == 0 ? View.GONE : View.VISIBLE);
            // Since a non-negative count always enters this block, day one always gets the second
            // background and never the first.
            conDayOne.setBackgroundResource(R.mipmap.qw01386593003);
        }

        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The USE_CLOSE_DIALOG_KEY flag is stored only when signedToday is false; closing
                // otherwise just dismisses.
                if (!signedToday) {
                    Prefs.put(SignInManager.USE_CLOSE_DIALOG_KEY, true);
                }
                dismiss();
            }
        });

        // 底部按钮
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same test that picks the unclaimed button texts, so a tap on the
                // claimed look does nothing.
                if (!signedToday && signDays <= 6) {
                    // The dialog closes first; the reward dialog that signIn opens is attached to
                    // the main activity, not to this dialog.
                    dismiss();
                    signIn(false);
                }
            }
        };

        View consBottomBtn = findViewById(R.id.cons_bottom_button);
        ImageView ivAds = (ImageView) findViewById(R.id.iv_ads);
        ImageView ivBg = (ImageView) findViewById(R.id.iv_button_bg);
        TextView tvLeft = (TextView) findViewById(R.id.tv_sigin_text);
        TextView tvRight = (TextView) findViewById(R.id.tv_direct_get);
        View space = findViewById(R.id.space);
        //未领取
        if (!signedToday && signDays <= 6) {
            // Unclaimed look: the claim texts and background are set and the ad icon and spacer
            // keep their layout visibility.
            tvLeft.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.tuse_color_7));
            tvRight.setText(AppBaseApp.cur().getResources().getString(R.string.tuse_text_655));
            tvLeft.setText(AppBaseApp.cur().getResources().getString(R.string.tuse_text_654));
            ivBg.setBackgroundResource(R.mipmap.qw01422320913);
        } else { // 已领取
            tvRight.setText(AppBaseApp.cur().getResources().getString(R.string.tuse_text_656));
            tvLeft.setTextColor(AppBaseApp.cur().getResources().getColor(R.color.tuse_color_48));
            tvLeft.setText(AppBaseApp.cur().getResources().getString(R.string.tuse_text_657));
            // Claimed look: the ad icon and spacer are removed from the layout, and both click
            // handlers below stay inert.
            ivAds.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            ivBg.setBackgroundResource(R.mipmap.qw01554069437);
        }

        // The right text gives a plain claim, while the container's listener below runs the double
        // claim through requestClaim.
        tvRight.setOnClickListener(onClickListener);
        // 双倍领取
        consBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!signedToday && signDays <= 6) {
                    requestClaim();
                }
            }
        });
    }

    // forDouble: true - 双倍奖励
    private void signIn(boolean forDouble) {
        // All rewards start at zero, so a new count outside 1–7 grants nothing but still shows the
        // reward dialog and disables sign-in.
        int coins = 0;
        int keys = 0;
        int diamond = 0;
        // 时间戳
        long currentTime = CommonUtil.getServerTime();

        // 更新连续签到天数，在当前基础上+1
        int newSignDays = signDays + 1;
        // The new count and the server time are stored before any reward is granted.
        Prefs.put(SignInManager.HAD_SIGN_COUNT_KEY, newSignDays);
        Prefs.put(SignInManager.LAST_SIGNIN_TIME_KEY, currentTime);

        // Example of the table: day 3 gives 50 diamonds, day 6 one key, and day 7 three coins plus
        // 100 diamonds.
        if (newSignDays == 1 || newSignDays == 2) {
            coins = 1;
        } else if (newSignDays == 3) {
            diamond = 50;
        } else if (newSignDays == 4) {
            coins = 2;
        } else if (newSignDays == 5) {
            diamond = 80;
        } else if (newSignDays == 6) {
            keys = 1;
        } else if (newSignDays == 7) {
            coins = 3;
            diamond = 100;
        }

        // 双倍奖励
        if (forDouble) {
            // Doubling applies to all three amounts, so a doubled day 7 gives 6 coins and 200
            // diamonds, and a doubled day 6 gives 2 keys.
            coins = coins * 2;
            keys = keys * 2;
            diamond = diamond * 2;
        }

        // Logs the count from before this sign-in, for example "hadSignIn=2" when day 3 is
        // claimed.
        Analytics.logEvent(null, "hadSignIn=" + signDays);

        // 发放金币
        UserInfo uid = AccountManager.getInstance().getUserInfo();
        // Each item is granted and reported only when its amount is above zero; each report
        // carries the total read right after the addition.
        if (coins > 0) {
            ItemManager.getInstance().addTips(uid.getUserId(), coins);

            // 打点
            Analytics.reportItemGetDetailed(null,
                    1,
                    coins,
                    ItemManager.getInstance().getTipCount(uid.getUserId()),
                    "autoDj"
            );
        }

        if (keys > 0) {
            // 发放钥匙
            ItemManager.getInstance().addAutoPaint(uid.getUserId(), keys);

            // 打点
            Analytics.reportItemGetDetailed(null,
                    2,
                    keys,
                    ItemManager.getInstance().getAutoPaintCount(uid.getUserId()),
                    "autoDj"
            );
        }

        if (diamond > 0) {
            DiamondStore.getInstance().addDiamonds(diamond);

            // 打点
            Analytics.reportItemGetDetailed(null,
                    101,
                    diamond,
                    DiamondStore.getInstance().getDiamondCount(),
                    "sign_" + diamond);

            // ClaimEvent is posted only when diamonds were granted, not for coins or keys.
            AdRegistry.getInstance().post(new ClaimEvent());
        }

        // Shown even when all three amounts are zero.
        new LightRewardDialog(AppBaseApp.cur().getMainAct(), new RewardInfo(
                coins,
                keys,
                diamond
        )).show();

        // 标记今日已领取
        SignInManager.getInstance().disableSignIn();
    }

    private void requestClaim() {
        // Result 2 shows a toast and result 1 closes the dialog and grants the doubled reward;
        // null or any other value leaves the dialog open with nothing stored.
        NavHelper.unlockBySign(null, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                // 1 claim
                // 2 limit
                if (result != null && result == 2) {
                    ClickGuard.showToast(AppBaseApp.cur(), AppBaseApp.cur().getString(R.string.tuse_text_35));
                }

                if (result != null && result == 1) {
                    dismiss();
                    signIn(true);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindSignDays, which finds every view in it.
        setContentView(R.layout.qw1413865097);

        setCanceledOnTouchOutside(true); // 点击外部关闭

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // Runs after the window setup, and every field and view that the handlers use is set here.
        bindSignDays();

        // 打点
        Analytics.reportUiOpen(null, "newSignin", "");
    }
}
