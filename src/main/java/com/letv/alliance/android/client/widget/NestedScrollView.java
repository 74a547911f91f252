package com.letv.alliance.android.client.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.letv.alliance.android.client.widget.pulltorefresh.PullToRefreshRecyclerView;

/**
 * A scroll view with a list inside: once this view is scrolled to its end, drags go to the list,
 * until the list is back at its top and the finger moves down.
 */
public class NestedScrollView extends ScrollView {

    private PullToRefreshRecyclerView childRv;
    private float lastY;

    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildRv(PullToRefreshRecyclerView childRv) {
        this.childRv = childRv;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (childRv != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                lastY = ev.getY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                RecyclerView list = childRv.getRefreshableView();
                boolean fingerUp = ev.getY() < lastY;
                if (!canScrollVertically(1) && (fingerUp || list.canScrollVertically(-1))) {
                    return false;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
