/*
 * A full-screen dialog that previews a locked effect resource and lets the user unlock it through
 * NavHelper.unlockByEffect. The outcome of the unlock goes to an optional result listener as true
 * or false. When VIP is not active and subscriptions are enabled, a subscription entry is also
 * shown, which hands off to a separate sub listener. onCreate sets the layout and window, binds
 * the preview, then the listeners, and tracks an ui_open event. Both listeners are read only when
 * a tap occurs, so they may be set after construction but before the user acts.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;
import com.galvevex.incolor.bean.effect.ResourceItem;

import java.util.HashMap;

import app.beautify.VipManager;
import app.listeners.ResultCallback;
import app.zalrador.ClickGuard;
import com.galvevex.incolor.manager.ImageLoader;
import app.zalrador.NavHelper;
import app.bridge.AdManager;

public class EffectDialog extends ImmersiveDialog {

    /**
     * Provides the cover image path shown in the preview.
     */
    private ResourceItem effect;

    /**
     * The entity passed to the unlock call; the preview itself comes from effect.
     */
    private SourceItemEntity item;

    /**
     * Gets true after a successful unlock and false for every other result, including null.
     */
    private ResultCallback<Boolean> resultListener;

    /**
     * Called with true when the subscription entry is tapped; without it, that tap is ignored.
     */
    private ResultCallback<Boolean> subListener;





    public EffectDialog(@NonNull Context context, ResourceItem e, SourceItemEntity item) {
        super(context);
        this.effect = e;
        this.item = item;

    }

    private void onShowEffect() {
    }

    private void bindListeners() {
        this.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.findViewById(R.id.btn_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyEffect();
            }
        });
    }

    /**
     * Result 1 dismisses, shows a success toast and reports true. Result 2 shows a toast and then
     * also reports false, like null or any other value, and the dialog stays open for another try.
     */
    private void verifyEffect() {
        NavHelper.unlockByEffect(item, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {

                if(result !=null&&result ==2){
                    ClickGuard.showToast(AppBaseApp.cur(),AppBaseApp.cur().getString(R.string.tuse_text_35));
                }

                if (result != null && result == 1) {
                    dismiss();
                    ClickGuard.showToast(AppBaseApp.cur(), R.string.tuse_text_89);
                    if (resultListener != null) {
                        resultListener.onResult(true);
                    }
                } else {
                    if(resultListener!=null){
                        resultListener.onResult(false);
                    }
                }


            }
        });
    }

    public void setResultListener(ResultCallback<Boolean> resultListener) {
        this.resultListener = resultListener;
    }

    public void setSubListener(ResultCallback<Boolean> subListener) {
        this.subListener = subListener;
    }

    /**
     * The cover loads from the effect's asset path. The light overlay's animation is loaded
     * through the main activity context and runs with a linear interpolator, so its rate stays
     * constant.
     */
    private void bindEffectView() {
        ImageLoader.loadAsset((ImageView) this.findViewById(R.id.src_iv),effect.getCoverPath());

        ImageView imageView =(ImageView) this.findViewById(R.id.light_iv);



        Animation mAnimation = AnimationUtils.loadAnimation(AppBaseApp.cur().getMainAct(), R.anim.qw1556993677);
        mAnimation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(mAnimation);

        View subIv =this.findViewById(R.id.sub_iv);
        View subLl =this.findViewById(R.id.sub_ll);

        // The subscription entry appears only when VIP is not active and ClickGuard.isSubscribeEnabled()
        // returns true. A tap does nothing, and does not dismiss, unless a subListener has been
        // set.
        if (!VipManager.getInstance().isVipActive() && ClickGuard.isSubscribeEnabled()) {
            subIv.setVisibility(View.VISIBLE);
            subLl.setVisibility(View.VISIBLE);
            subIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(subListener!=null){
                        dismiss();
                        subListener.onResult(true);
                    }
                }
            });
        } else {
            subIv.setVisibility(View.GONE);
            subLl.setVisibility(View.GONE);

        }



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.qw01930143454);
        this.setCanceledOnTouchOutside(true);

        Window win = this.getWindow();
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        win.setGravity(Gravity.CENTER);
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Views are bound before listeners, and both need the layout set just above.
        this.bindEffectView();
        this.bindListeners();
        this.onShowEffect();

        // The event is sent once per onCreate with the ui_name parameter only.
        HashMap<String,Object> params = new HashMap<>();
        params.put("ui_name", "window_effect_show");
        AdManager.trackEvent("ui_open", params);


    }
}
