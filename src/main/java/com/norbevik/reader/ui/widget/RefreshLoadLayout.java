package com.norbevik.reader.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull to refresh around a ListView, and a load when the list is scrolled to its last row.
 */
public class RefreshLoadLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private OnLoadListener mOnLoadListener;

    private boolean mLoading;

    /**
     * The list's first visible row at the last scroll event; a relayout that leaves it in place
     * (a list that grew, say) is no scroll and loads nothing.
     */
    private int mFirstVisibleItem;

    public RefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                ((ListView) getChildAt(i)).setOnScrollListener(this);
            }
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /**
     * setLoading(false) ends a load, so that the next scroll to the end starts another.
     */
    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean scrolled = firstVisibleItem != mFirstVisibleItem;
        mFirstVisibleItem = firstVisibleItem;
        if (scrolled && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && !mLoading && !isRefreshing() && mOnLoadListener != null) {
            mLoading = true;
            mOnLoadListener.onLoad();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
