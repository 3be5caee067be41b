/*
 * A NestedScrollView that forwards each scroll-position change to one optional listener.
 * onScrollChanged lets the parent update first, then passes the new and old offsets to the
 * listener set by setCustomOnScrollChanged; without a listener it behaves like the parent, and a
 * later setter call replaces the earlier listener.
 */
package com.galvevex.incolor.eivmotsucw;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import org.jetbrains.annotations.NotNull;

public class CustomNestedScrollView extends NestedScrollView {
    public CustomNestedScrollView(@NonNull @NotNull Context context) {
        super(context);
    }

    /*此处需要在重写后，调用父类方法*/
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollListener) {
            scrollListener.onCustomScroll(l, t, oldl, oldt);
        }
    }

    private CustomOnScrollChangedListener scrollListener;

    public void setCustomOnScrollChanged(CustomOnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    public CustomNestedScrollView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * l and t are the new horizontal and vertical scroll offsets, oldl and oldt the ones before
     * the change.
     */
    public interface CustomOnScrollChangedListener {
        void onCustomScroll(int l, int t, int oldl, int oldt);
    }
}
