// Stand-in for the base tab layout (second variant) of FlycoTabLayout's variant that the app's tab
// scale transformers (app.tab.scale) drive: the SlidingTabLayout stand-in's tab strip, with the
// title view of a tab under the name those transformers call.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SlidingTabLayoutBase2 extends SlidingTabLayoutBase {

    public SlidingTabLayoutBase2(Context context) {
        super(context);
    }

    public SlidingTabLayoutBase2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The title view of a tab. */
    public TextView q(int tab) {
        return getTitleView(tab);
    }
}
