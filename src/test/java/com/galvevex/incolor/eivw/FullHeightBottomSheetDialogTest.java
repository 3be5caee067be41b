package com.galvevex.incolor.eivw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullHeightBottomSheetDialogTest {

    /** The sheet holding the content is as tall as the screen and peeks a third of it. */
    @Test
    public void contentSheetFillsTheScreenHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FullHeightBottomSheetDialog dialog = new FullHeightBottomSheetDialog(activity);
        dialog.setContentView(new View(activity));

        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        View sheet = dialog.findViewById(R.id.design_bottom_sheet);
        assertEquals(screenHeight, sheet.getLayoutParams().height);
        assertEquals(screenHeight / 3, BottomSheetBehavior.from(sheet).getPeekHeight());
    }
}
