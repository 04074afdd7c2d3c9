// Replacement for the pull-to-refresh library's base view (no registry serves the library): a
// LinearLayout around one scrolling view (the "refreshable view"). A drag down of at least 60dp that
// starts while the view is at its top refreshes from the start; with Mode.BOTH, a drag up of at
// least 60dp that starts at its bottom refreshes from the end. While refreshing a line "正在刷新..."
// or "正在加载..." shows in the refresh header, until the owner calls onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** No pulling. */
        DISABLED,
        /** Pulling down at the top only; the default. */
        PULL_FROM_START,
        /** Pulling down at the top and up at the bottom. */
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final int PULL_DISTANCE_DP = 60;

    private T refreshableView;
    /** The line shown while refreshing; the subclass places it. */
    protected final TextView refreshLabel;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float downY;
    private boolean downAtStart;
    private boolean downAtEnd;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshLabel = new TextView(context);
        refreshLabel.setGravity(Gravity.CENTER);
        refreshLabel.setTextColor(Color.GRAY);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        refreshLabel.setPadding(pad, pad, pad, pad);
        refreshLabel.setVisibility(GONE);
    }

    /** Called once by the subclass's constructor. */
    protected void setRefreshableView(T view) {
        refreshableView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        refreshLabel.setVisibility(GONE);
    }

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downAtStart = isReadyForPullStart();
                downAtEnd = isReadyForPullEnd();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = ev.getY() - downY;
                float needed = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (!refreshing && mode != Mode.DISABLED) {
                    if (pulled >= needed && downAtStart) {
                        refresh(true);
                    } else if (-pulled >= needed && downAtEnd && mode == Mode.BOTH) {
                        refresh(false);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void refresh(boolean fromStart) {
        refreshing = true;
        refreshLabel.setText(fromStart ? "正在刷新..." : "正在加载...");
        refreshLabel.setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
