/*
 * Full-screen transparent dialog that reports a UI-open event for its source item. It shows a
 * message whose percentage comes from the configured rates.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;

import app.zalrador.Analytics;
import app.zalrador.FeatureFlags;

public class LoadingDialog extends ImmersiveDialog {
    private final SourceItemEntity source;

    public LoadingDialog(@NonNull Context context, SourceItemEntity source) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
        this.source = source;
    }

    private void updateProgressText() {
        TextView tv = findViewById(R.id.progress_reward_p_tv);
        String currentText = getContext().getString(R.string.cy3_213);
        // The second configured rate is taken as a fraction and scaled to a whole percent,
        // truncating: 0.25 gives 25, and 0.333 gives 33.
        int currentRate = (int) (FeatureFlags.getRates()[1] * 100);
        // Replace the default 50 in the text with the configured rate
        currentText = currentText.replaceAll(String.valueOf(50), currentRate + "");
        tv.setText(currentText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw0346224790);
        Window win = getWindow();
        if (win != null) {
            win.setBackgroundDrawable(new ColorDrawable(0));
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            win.setGravity(Gravity.CENTER);
            win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Analytics.reportUiOpen(source, "rest_ads_loading", "color_in");
        // Outside taps do not dismiss this dialog.
        setCanceledOnTouchOutside(false);
        // This runs after setContentView so that the text view exists.
        updateProgressText();
    }

}
