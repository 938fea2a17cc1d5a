// Stand-in for SmartRefreshLayout 1.x (not served here).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** Wraps one scrolling child; pulling past its top edge refreshes, pulling past its bottom edge loads more. */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int triggerDistance;
    private boolean enableRefresh = true, enableLoadMore = true, overScrollBounce, scrollContentWhenRefreshed;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loadingMore;
    private float downY;
    private int pullDirection; // 1 = down (refresh), -1 = up (load more), 0 = none

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    @Override public RefreshLayout setEnableRefresh(boolean enabled) { enableRefresh = enabled; return this; }
    @Override public RefreshLayout setEnableLoadMore(boolean enabled) { enableLoadMore = enabled; return this; }
    @Override public RefreshLayout setEnableOverScrollBounce(boolean enabled) { overScrollBounce = enabled; return this; }
    @Override public RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) { scrollContentWhenRefreshed = enabled; return this; }
    @Override public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; return this; }
    @Override public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) { loadMoreListener = listener; return this; }
    /**
     * Only clears the flag; the library's finishRefresh also animates its header closed.
     */
    @Override public RefreshLayout finishRefresh() { refreshing = false; return this; }

    @Override
    public RefreshLayout finishLoadMore() {
        loadingMore = false;
        View content = getContent();
        // Once the new rows are laid out, scroll them into view.
        if (scrollContentWhenRefreshed && content != null) content.post(() -> content.scrollBy(0, triggerDistance));
        return this;
    }

    /**
     * Calls the listener at once and returns nothing; the library's autoRefresh first animates the
     * header open and returns a boolean.
     */
    public void autoRefresh() {
        if (enableRefresh && !refreshing) {
            refreshing = true;
            if (refreshListener != null) refreshListener.onRefresh(this);
        }
    }

    public void autoLoadMore() {
        if (enableLoadMore && !loadingMore) {
            loadingMore = true;
            if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Direction of a pull that starts from dy, or 0 when the content can still scroll that way. */
    private int pullFor(float dy) {
        View content = getContent();
        if (dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1))) return 1;
        if (dy < -touchSlop && enableLoadMore && (content == null || !content.canScrollVertically(1))) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullDirection == 0) {
            pullDirection = pullFor(ev.getY() - downY);
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullDirection == 0) pullDirection = pullFor(dy);
                if (pullDirection != 0 && overScrollBounce && content != null && dy * pullDirection > 0) {
                    content.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) content.animate().translationY(0).start();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= triggerDistance) {
                    if (pullDirection == 1 && dy > 0) autoRefresh();
                    else if (pullDirection == -1 && dy < 0) autoLoadMore();
                }
                pullDirection = 0;
                return true;
            default:
                return true;
        }
    }
}
