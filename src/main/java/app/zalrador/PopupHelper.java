/*
 * Shows a view in a wrap-content PopupWindow next to an anchor view and returns the window so the
 * caller can dismiss it. Touching outside the popup closes it.
 */
package app.zalrador;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.util2.DensityUtil;

import com.weltaria.app.base.AppBaseApp;

public class PopupHelper {

    public static PopupWindow showPopupAbove(View anchorView, View popupView) {
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 启用焦点，并允许点击外部隐藏
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // 测量布局
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measuring with UNSPECIFIED specs gives the popup's natural size. This is needed because
        // the popup has not been laid out before it is shown.
        int popupHeight = popupView.getMeasuredHeight();
        int popupWidth = popupView.getMeasuredWidth();

         // showAsDropDown places the popup under the anchor, so the y offset lifts it by its own
         // height plus the anchor's height plus 5dp. With an anchor of 200x60 and a popup of
         // 100x40, x = 50 (centred) and y = -100 minus 5dp in pixels.
         popupWindow.showAsDropDown(anchorView, (int) (0.5f * (anchorView.getWidth() - popupWidth)), -popupHeight - anchorView.getHeight() - DensityUtil.dpToPx(AppBaseApp.cur(), 5f));
        return popupWindow;
    }

    public static PopupWindow showPopupAtEnd(View anchorView, View popupView) {
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 启用焦点，并允许点击外部隐藏
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Gravity.END lines the popup up with the anchor's end edge, just below the anchor.
        popupWindow.showAsDropDown(anchorView, 0, 0, Gravity.END);
        return popupWindow;
    }




}
