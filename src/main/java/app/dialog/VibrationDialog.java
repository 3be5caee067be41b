/*
 * Bottom sheet with a seek bar for vibration strength. initSeekBar starts the bar at the stored
 * value when vibration is on and at 0 otherwise. It acts only when the user lifts their finger: 0
 * turns vibration off, while any other value stores that value, turns vibration on and calls
 * NavHelper.showRateDialogDefault. onCreate sets the layout, docks the full-width window at the
 * bottom, wires the listeners and reports a ui_open event.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.galvevex.incolor.R;
import com.galvevex.incolor.entity.SourceItemEntity;

import java.util.HashMap;

import app.bridge.AdManager;
import app.zalrador.NavHelper;

/**
 * 震动弹窗类
 */
public class VibrationDialog extends ImmersiveDialog {
    private SourceItemEntity vibration;

    public VibrationDialog(@NonNull Context context,SourceItemEntity vibration) {
        super(context);
        this.vibration = vibration;
    }

    private void initListeners(){
        //关闭按钮
        findViewById(R.id.vibdialog_select_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initSeekBar();
    }

    /**
     * seekBar初始化
     */
    private void initSeekBar(){
        // Example: with vibration off and a stored value of 40, the bar still starts at 0.
        boolean state = NavHelper.isVibrationOn();
        SeekBar seekBar = findViewById(R.id.vibdialog_f_vib_seekbar);
        if(state){
            seekBar.setProgress(NavHelper.getVibrationValue());
        }else {
            seekBar.setProgress(0);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release is handled, so dragging writes nothing; each release above 0
                // calls the rate dialog helper again.
                int progress = seekBar.getProgress();
                boolean b = progress<=0;
                if(b){
                    // Turning off leaves the stored strength unchanged; only values above 0 are
                    // ever written.
                    NavHelper.setVibrationState(false);
                }else {
                    NavHelper.setVibrationValue(progress);
                    NavHelper.setVibrationState(true);
                    // show 评价
                    NavHelper.showRateDialogDefault();
                }
            }
        });
    }

    @Override
    public void applyWindowAnimation(Window window) {
        // Replaces the window animation with the bottom in-and-out style, matching the bottom
        // gravity set in onCreate.
        window.setWindowAnimations(R.style.bottom_dialog_in_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw1788023826);

        //设置点击外部 是否  消失
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width but only as tall as the content, so with BOTTOM gravity the dialog sits at
        // the screen's lower edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        initListeners();
        placeholder();

        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("ui_name", "vibration_list");
        // The open event carries the fixed ui_name "vibration_list" through the ad manager's event
        // tracker.
        AdManager.trackEvent("ui_open", eventParams);
    }

    private void placeholder() {
    }
}
