/*
 * Records where a touch first lands in this layout as a fraction of its width and height, in a
 * static string that every instance shares. dispatchTouchEvent stores the ACTION_DOWN coordinates
 * and calls setClickPosition to build the text. Every event then still goes to super as usual.
 */
package ads.nativebanner;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.ads.AdsLogger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class BannerContainer extends RelativeLayout {

    public BannerContainer(Context context) {
        super(context);
    }


    private void setClickPosition() {
        // Dividing the float coordinate by the int size gives a fraction: a touch at (150, 50) in
        // a 300×100 container yields 0.5 and 0.5.
        float x = getBanner_X() / getWidth();
        float y = getBanner_Y() / getHeight();
        AdsLogger.LogDByDebug("banner container: " + getWidth() + ", " + getHeight());
        AdsLogger.LogDByDebug("x: " + getBanner_X() + ", y: " + getBanner_Y());
        // The decimal separator is forced to '.' in every locale, so the ',' between the two
        // values stays unambiguous; the example above becomes "0.500,0.500".
        DecimalFormat df = new DecimalFormat("0.000");
        DecimalFormatSymbols s = new DecimalFormatSymbols();
        s.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(s);
        String xx = df.format(x);
        String yy = df.format(y);
        lastClickPosition = xx + "," + yy;
    }

    /**
     * 点击banner的相对xy坐标 (格式:“0.xxx,0.xxx”)
     */
    public static String lastClickPosition = "";
    private float mBanner_X, mBanner_Y;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Only the first touch point of a gesture updates the position; later moves and the
            // release leave it unchanged but are still logged and passed on.
            case MotionEvent.ACTION_DOWN:
                mBanner_X = event.getX();
                mBanner_Y = event.getY();
                setClickPosition();
                break;
        }
        AdsLogger.LogDByDebug("banner click position: " + lastClickPosition);
        return super.dispatchTouchEvent(event);
    }


    public float getBanner_X() {
        return mBanner_X;
    }

    public float getBanner_Y() {
        return mBanner_Y;
    }
}
