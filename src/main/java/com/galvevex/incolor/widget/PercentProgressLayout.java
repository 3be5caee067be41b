/*
 * Shows a fraction as a progress bar value plus a whole-number percent label. Only the
 * two-argument constructor inflates the layout and looks up both child views; the other
 * constructors leave both fields null, which setProgress tolerates.
 */
package com.galvevex.incolor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galvevex.incolor.R;
import com.galvevex.incolor.view.ProgressBarView;

public class PercentProgressLayout extends LinearLayout {

    private ProgressBarView progressBar;
    private TextView percentText;

    public PercentProgressLayout(Context context) {
        super(context);
    }

    /**
     * pro is a fraction, and percent is truncated rather than rounded, so 0.257 gives 25 and
     * "25%". Values above 0 but under 1 percent show as 1, so any nonzero progress still appears:
     * 0.004 gives 0.4 percent, shown as 1 and "1%".
     */
    public void setProgress(double pro) {

        double percent = pro * 100;
        if (progressBar != null) {
            if (0 < percent && percent < 1) {
                progressBar.setProgress(1);
            } else {
                progressBar.setProgress((int) percent);
            }
        }
        if (percentText != null) {
            if (0 < percent && percent < 1) {
                percentText.setText("1%");
            } else {
                percentText.setText((int) percent + "%");
            }
        }
    }

    public PercentProgressLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.qw01667197822, this, true);
        progressBar = findViewById(R.id.hpb);
        percentText = findViewById(R.id.tv);
    }

    public PercentProgressLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
