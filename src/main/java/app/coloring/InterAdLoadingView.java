/*
 * On attach, finds the ad loading view, shows it and fades its alpha from 1 to 0 over 500 ms.
 * hideAfterDelay then sets it GONE 550 ms after posting, just after the fade ends.
 */
package app.coloring;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;

import com.galvevex.incolor.R;

public class InterAdLoadingView extends BaseView2<View> {

   private View      adView;

    /**
     * adView is only assigned in onAttach, so this method and fadeOut need onAttach to have run
     * first.
     */
    public void hideAfterDelay(Handler  handler){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                    adView.setVisibility(View.GONE);
            }
        }, 550);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        adView = findViewById(R.id.inter_ad_loading);
        adView.setVisibility(View.VISIBLE);
        fadeOut();
    }



    public void  fadeOut(){
        ObjectAnimator alpha = ObjectAnimator.ofFloat(adView, "alpha", 1f, 0.99f , 0.98f , 0.00f);
            alpha.setDuration(500);
            alpha.start();
    }
}
