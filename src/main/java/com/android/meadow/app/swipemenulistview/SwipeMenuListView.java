/*
 * Turns a ListView into a list whose rows can be swiped open to show buttons. setAdapter wraps the
 * caller's adapter in a MenuAdapter, which puts each row view inside a MenuRow holding that view
 * plus a row of buttons built once from the SwipeMenuCreator. Each down records the start point
 * and the row under it. A move that passes the touch slop sideways cancels the list's own
 * handling, and the view then owns the gesture. On up, a leftward swipe opens the row through
 * openRow, which closes the previously opened row; anything else closes it. Opening scrolls the
 * row's contents left by the total button width.
 */
package com.android.meadow.app.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows, swiped to the left, slide aside to show the buttons of a SwipeMenu
 * (made for each row by the SwipeMenuCreator). Swiping right, or pressing a button, closes the
 * row again; a pressed button is reported with the row position and the button index.
 */
public class SwipeMenuListView extends ListView {

    /**
     * index is the button's place in the order the items were added to the SwipeMenu, counted from
     * 0.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Called once each per swipe, both with the position under the down. onSwipeEnd also runs when
     * the gesture is cancelled.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;

    /**
     * The distance, in pixels, that a move must exceed horizontally before it counts as a swipe.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * The adapter position under the last down. It is INVALID_POSITION when the down hit no row,
     * which blocks swiping for that gesture.
     */
    private int mTouchPosition = INVALID_POSITION;
    /**
     * True from the first move that qualifies until up or cancel. Every down resets it.
     */
    private boolean mSwiping;
    /**
     * The last row opened by a swipe. It is kept only so it can be closed when a different row
     * opens.
     */
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * ensureMenu builds a menu only for rows that have none. Rows that already carry a menu keep
     * it, even when a different creator is set.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        // Rows already on screen get their menu now.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuRow) {
                ((MenuRow) child).ensureMenu();
            }
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        mOnSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unchanged. Otherwise getAdapter returns the
        // MenuAdapter, and the caller's own adapter is reached through getWrappedAdapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This sees events before the row views do. The down is recorded here as well because a
        // clickable row can consume it before the list's onTouchEvent sees it. Returning true on a
        // sideways move takes the rest of the gesture from the row; later events arrive at
        // onTouchEvent.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with a slop of 16: a move from x 200 to 170 with y changing by 5 gives
                // dx 30, which is above 16 and above 5, so it is a swipe. A move to x 190 gives dx
                // 10, which is not a swipe.
                if (!mSwiping && isHorizontalSwipe(ev)) {
                    mSwiping = true;
                    // The list itself neither scrolls nor clicks for this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeStart(mTouchPosition);
                    }
                }
                // Every later move is consumed. The row does not follow the finger; only the up
                // decides whether it opens or closes.
                if (mSwiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    MenuRow row = rowAt(mTouchPosition);
                    if (row != null) {
                        // Only the final x is compared with the down. Down at 200 and up at 150
                        // opens the row; up at 210, or any cancel, closes it.
                        if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() < mDownX) {
                            openRow(row);
                        } else {
                            row.close();
                        }
                    }
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchPosition);
                    }
                    // Consuming the up keeps the list from treating the end of a swipe as a click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        // pointToPosition gives INVALID_POSITION for a point below the last row or between rows.
        mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        // Without a creator no gesture counts as a swipe, and the list behaves like a plain
        // ListView.
        if (mMenuCreator == null || mTouchPosition == INVALID_POSITION) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Both comparisons are strict, so an exact diagonal with dx equal to dy is not a swipe.
        return dx > mTouchSlop && dx > dy;
    }

    private MenuRow rowAt(int position) {
        if (position == INVALID_POSITION) {
            return null;
        }
        // Child indexes start at the first visible row. With row 10 first on screen, position 12
        // is child 2. A row scrolled off screen has no child, which gives null.
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    private void openRow(MenuRow row) {
        // Rows are compared by identity. Opening a row that is already open does not close it
        // first.
        if (mOpenRow != null && mOpenRow != row) {
            mOpenRow.close();
        }
        row.open();
        mOpenRow = row;
    }

    /**
     * Wraps the caller's adapter so that each row is its view followed by the menu buttons.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            // A recycled row is closed before reuse so it never appears open at a new position.
            // Its old content view is offered to the caller's adapter for reuse.
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                row.close();
                // When the caller's adapter returns that same view, setContentView leaves the
                // row's children untouched.
                row.setContentView(mAdapter.getView(position, row.getContentView(), parent));
            } else {
                row = new MenuRow(getContext());
                row.setContentView(mAdapter.getView(position, null, parent));
            }
            // The position is stored on each bind, so a button on a recycled row reports the row's
            // current position.
            row.setPosition(position);
            // Each MenuRow gets its own SwipeMenu from the creator, built once. Recycled rows keep
            // theirs.
            row.ensureMenu();
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /**
     * One row: the caller's view at full width, the menu buttons laid out past its right edge.
     * Opening scrolls the row left by the width of the buttons.
     */
    private class MenuRow extends ViewGroup {
        private View mContentView;
        private LinearLayout mMenuView;
        private SwipeMenu mMenu;
        private int mPosition;

        MenuRow(Context context) {
            super(context);
        }

        View getContentView() {
            return mContentView;
        }

        void setContentView(View contentView) {
            // Returning early here avoids removing and re-adding a view that is already in place.
            if (contentView == mContentView) {
                return;
            }
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = contentView;
            // Index 0 keeps the content as the first child, even when the menu view was added
            // earlier.
            addView(contentView, 0);
        }

        void setPosition(int position) {
            mPosition = position;
        }

        void ensureMenu() {
            // This is called from both getView and setMenuCreator, so the guard keeps it to one
            // build per row.
            if (mMenu != null || mMenuCreator == null) {
                return;
            }
            mMenu = new SwipeMenu();
            mMenuCreator.create(mMenu);
            mMenuView = new LinearLayout(getContext());
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = mMenu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                // The copy gives each click listener its own fixed button index.
                final int index = i;
                SwipeMenuItem item = items.get(i);
                ImageView button = new ImageView(getContext());
                button.setBackground(item.getBackground());
                button.setImageDrawable(item.getIcon());
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row closes before the listener runs, so the listener sees it closed.
                        // mPosition is read at click time.
                        close();
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        }
                    }
                });
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(mMenuView);
        }

        /**
         * The sum of the item widths: two buttons of 180 give 360. It is 0 with no menu, so open
         * then does nothing.
         */
        private int getMenuWidth() {
            if (mMenu == null) {
                return 0;
            }
            int width = 0;
            for (SwipeMenuItem item : mMenu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        void open() {
            // Scrolling the contents left pulls into view the menu that onLayout placed past the
            // right edge.
            scrollTo(getMenuWidth(), 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Without layout params the content is measured at full width and wraps its height.
            // The row's height is always the content's height.
            int width = 0;
            int height = 0;
            if (mContentView != null) {
                LayoutParams lp = mContentView.getLayoutParams();
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0,
                        lp == null ? LayoutParams.MATCH_PARENT : lp.width);
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
                        lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
                mContentView.measure(childWidthSpec, childHeightSpec);
                width = mContentView.getMeasuredWidth();
                height = mContentView.getMeasuredHeight();
            }
            if (mMenuView != null) {
                // The menu is sized to exactly the button total and the row height, whatever the
                // buttons asked for.
                mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            // The height is not resolved against the parent's spec; the row is exactly as tall as
            // its content.
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (mContentView != null) {
                mContentView.layout(0, 0, width, height);
            }
            if (mMenuView != null) {
                // The menu sits just beyond the row's width, so it stays hidden until open scrolls
                // the row.
                mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
            }
        }
    }
}
