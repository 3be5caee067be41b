// Stand-in for the base tab layout of FlycoTabLayout's variant that the app's tab
// scale transformers (app.tab.scale) drive: the SlidingTabLayout stand-in's tab strip, with the
// title view of a tab under the name those transformers call.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SlidingTabLayoutBase extends SlidingTabLayout {

    public SlidingTabLayoutBase(Context context) {
        super(context);
    }

    public SlidingTabLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The title view of a tab. */
    public TextView LzvwW(int tab) {
        return getTitleView(tab);
    }
}
