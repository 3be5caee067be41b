/*
 * A full-screen reward dialog that offers to double a claim by watching a rewarded video. The
 * close button, the back key, or a successful video reports back through a ResultCallback: 0 when
 * the dialog is left, 100 after 100 diamonds have been added. The title highlights the text
 * between parentheses in a string resource. On open the claim button wobbles, and an ui-open event
 * is tracked. Taps on both buttons are throttled by ClickGuard.isFastClick.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;

import app.beautify.DiamondStore;
import app.beautify.VideoRewardManager;
import app.bridge.AdManager;
import app.listeners.ResultCallback;
import app.zalrador.Analytics;
import app.zalrador.AnimUtils;
import app.zalrador.ClickGuard;

public class ClaimDialog extends ImmersiveDialog {


    /**
     * Receives 0 when the user leaves without a reward and 100 after a successful double claim; it
     * may be null.
     */
    private final ResultCallback<Integer> resultCallback;

    public ClaimDialog(@NonNull Context context,ResultCallback<Integer> resultCallback) {
        super(context);
        this.resultCallback = resultCallback;
    }

    /**
     * A repeat count of 3 plays the wobble four times in total, then it stops.
     */
    private void animateClaim() {
        View target = this.findViewById(R.id.bottom_claim_tv);
        ObjectAnimator animator = AnimUtils.createWobbleAnimator(target, 0.9f, 1f, 6f, 2000L);
        animator.setRepeatCount(3);
        animator.start();
    }

    private void bindViews() {
        View closeBtn = this.findViewById(R.id.close_iv);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isFastClick()){
                    return;
                }
                if(isShowing()){
                    dismiss();
                }
                // The callback runs even if the dialog was already not showing, so callers always
                // learn that the user left.
                if(resultCallback!=null){
                    resultCallback.onResult(0);
                }
            }
        });

        View claimBtn = this.findViewById(R.id.bottom_claim_tv);
        claimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickGuard.isFastClick()){
                    return;
                }
                claimDouble();
            }
        });


        TextView tv = (TextView)this.findViewById(R.id.top_title_tv);

        // The resource must contain one "(" before one ")". If either is missing, start or end is
        // -1 and the span range is invalid.
        String text = getContext().getString(R.string.cy5_002);

        int start = text.indexOf("(");
        int end = text.indexOf(")");

        // Trace: "ab(cd)e" gives start 2 and end 5, textFinal "abcde", and a span from 2 to 4 that
        // colors "cd".
        String textFinal = text.replace("(","").replace(")","");




        // Highlight the part that was inside the parentheses; removing "(" shifts the end by one
        SpannableStringBuilder ssb = new SpannableStringBuilder(textFinal);
        ssb.setSpan(
                new ForegroundColorSpan(Color.parseColor("#FF3636")),
                start, // start
                end-1, // end
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );

        tv.setText(ssb);




    }

    /**
     * The video result decides the outcome: 2 shows a toast and keeps the dialog open, and 1
     * grants 100 diamonds, reports the new balance, dismisses and passes 100 to the callback. Any
     * other result does nothing, so the user can retry.
     */
    private void claimDouble() {
        VideoRewardManager.getInstance().showVideoAd(null, (Activity) AppBaseApp.cur().getMainAct(),"boxGetDiamondX2",new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                if(result == 2){
                    ClickGuard.showToast(AppBaseApp.cur(),AppBaseApp.cur().getString(R.string.tuse_text_35));
                }else if(result==1){
                    // Diamonds are added before the report so that getDiamondCount already
                    // includes the 100 just granted.
                    DiamondStore.getInstance().addDiamonds(100);
                    Analytics.reportItemGetDetailed(null, 101, 100, DiamondStore.getInstance().getDiamondCount(), "storeBackDouble");

                    dismiss();
                    if(resultCallback!=null){
                        resultCallback.onResult(100);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The base handler closes the dialog first, then the callback learns the user left with 0.
        super.onBackPressed();
        if (resultCallback != null) {
            resultCallback.onResult(0);
        }
    }

    /**
     * Constructs and shows in one step; the dialog reports only through the given callback.
     */
    public static void show4(Context context, ResultCallback<Integer> resultCallback){
        ClaimDialog claimDialog = new ClaimDialog(context, resultCallback);
        claimDialog.show();
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.qw0433558381);

        // Outside touches are ignored, so the dialog ends only through the close button, the back
        // key or a successful claim, each of which reaches the callback.
        this.setCanceledOnTouchOutside(false);

        Window win = this.getWindow();
        if (win != null) {
            win.setBackgroundDrawable(new ColorDrawable(0));
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            win.setGravity(Gravity.CENTER);
            win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }





        AdManager.trackUiOpen("store_back");


        // Both calls look up views, so they must follow setContentView; the claim button gets its
        // listener before its animation starts.
        bindViews();
        animateClaim();
    }
}
