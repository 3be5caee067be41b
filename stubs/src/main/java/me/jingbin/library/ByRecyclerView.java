// Stand-in for ByRecyclerView (me.jingbin.library), a RecyclerView with load-more, not served on
// Maven Central. Members are the ones this app calls, under the names the app calls them by:
// ljFw(layout) sets the state (empty) layout, GXtkN() turns off load-more while the list does not
// fill the view, EXbb() ends a load-more round. When the list is scrolled to its last item, the
// load-more listener is called once per round.
package me.jingbin.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ByRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = false;
    private boolean loadingMore = false;
    private boolean notFullScreenNoLoadMore = false;
    private View loadingMoreView;
    private int stateLayoutId;

    public ByRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ByRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ByRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        this.loadMoreEnabled = listener != null;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMoreView(View view) {
        this.loadingMoreView = view;
    }

    public View getLoadingMoreView() {
        return loadingMoreView;
    }

    /** Sets the layout shown as the list's state (empty) view. */
    public void ljFw(int layoutId) {
        this.stateLayoutId = layoutId;
    }

    public int getStateLayoutId() {
        return stateLayoutId;
    }

    /** No load-more while the items do not fill the view. */
    public void GXtkN() {
        this.notFullScreenNoLoadMore = true;
    }

    /** Ends the current load-more round, so the next scroll to the end asks for more again. */
    public void EXbb() {
        loadingMore = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    /** Calls the listener when the last item is on screen and no round is running. */
    public void checkLoadMore() {
        if (!loadMoreEnabled || loadingMore || loadMoreListener == null || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getItemCount();
        if (count == 0) {
            return;
        }
        if (canScrollVertically(1)) {
            return;
        }
        if (notFullScreenNoLoadMore && !canScrollVertically(-1)) {
            return;
        }
        loadingMore = true;
        loadMoreListener.onLoadMore();
    }
}
