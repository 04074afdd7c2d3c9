// Replacement for the pull-to-refresh library's list view (no registry serves the library): a
// PullToRefreshBase around a real ListView. The ListView's first row (position 0) is the refresh
// header, so the adapter's rows start at position 1 in item clicks. The last-item listener is told
// when the last adapter row comes into view, and again each time the row count has changed and the
// (new) last row is in view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private ListView listView;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemShown;
    private int lastItemRows = -1;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        // A holder that collapses while the label is hidden.
        FrameLayout header = new FrameLayout(context);
        header.addView(refreshLabel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(header, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int rows = totalItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
                boolean shown = rows > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
                if (shown && (!lastItemShown || rows != lastItemRows)) {
                    lastItemRows = rows;
                    lastItemShown = true;
                    if (onLastItemVisibleListener != null) {
                        onLastItemVisibleListener.onLastItemVisible();
                    }
                } else if (!shown) {
                    lastItemShown = false;
                }
            }
        });
        setRefreshableView(listView);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !listView.canScrollList(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !listView.canScrollList(1);
    }
}
