/*
 * Stacks a hidden header, the scrolling child and a hidden footer vertically, and turns a vertical
 * drag at one end of the child into a pull. onInterceptTouchEvent takes the touch from the child
 * once the finger passes the touch slop towards an end that the mode allows and the child has
 * reached. onTouchEvent then shows the matching indicator and, on release past the threshold,
 * starts a refresh. While refreshing, both touch methods step aside until onRefreshComplete hides
 * the indicators, so the caller must call it after each refresh.
 */
package com.letv.alliance.android.client.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.lemall.lecube.R;

/**
 * A scrolling view with a pull at its start (refresh) and at its end (load more). A pull past the
 * threshold starts the listener's refresh and shows its indicator until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int threshold;
    /**
     * By default only pulls at the start are allowed.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    /** The indicator of the pull in progress; null when none. */
    private TextView pulling;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = getResources().getDimensionPixelSize(R.dimen.ptr_threshold);
        header = createIndicator(context);
        footer = createIndicator(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the child all the space the visible indicators leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.ptr_indicator_padding);
        indicator.setPadding(0, padding, 0, padding);
        indicator.setGravity(Gravity.CENTER);
        indicator.setVisibility(GONE);
        return indicator;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The list shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** The list shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh, or with pulls disabled, the child keeps every touch.
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // Each new gesture forgets any earlier pull.
            pulling = null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startsPull(ev);
        }
        return false;
    }

    /**
     * Picks the indicator when the finger has moved past the slop towards an open end.
     */
    private boolean startsPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // dy is positive when the finger moves down, e.g. 100 to 130 gives 30. The header is
        // chosen only past the slop with the child at its top, and the footer in the mirror case.
        if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
            pulling = header;
        } else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
            pulling = footer;
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        // Returning true on the down claims the rest of the gesture for this view.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reached when the list took no part of the touch, e.g. an empty list.
            downY = ev.getY();
            pulling = null;
            return true;
        }
        // Before a pull is chosen, a move may still choose one here; any other event is consumed
        // and ignored.
        if (pulling == null && (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !startsPull(ev))) {
            return true;
        }
        // Distance is measured towards the open end: a header pull from 100 to 260 covers 160,
        // past a threshold of 120.
        boolean past = (pulling == header ? ev.getY() - downY : downY - ev.getY()) > threshold;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pulling.setVisibility(VISIBLE);
                pulling.setText(past ? R.string.ptr_release : pulling == header ? R.string.ptr_pull_down : R.string.ptr_pull_up);
                break;
            case MotionEvent.ACTION_UP:
                if (past) {
                    // The indicator stays visible with the refreshing text, and refreshing blocks
                    // touches until onRefreshComplete.
                    startRefresh(pulling == header);
                } else {
                    pulling.setVisibility(GONE);
                }
                pulling = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture hides the indicator without refreshing.
                pulling.setVisibility(GONE);
                pulling = null;
                break;
        }
        return true;
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        TextView indicator = fromStart ? header : footer;
        indicator.setVisibility(VISIBLE);
        indicator.setText(R.string.ptr_refreshing);
        // Without a listener, refreshing still stays true until onRefreshComplete is called.
        if (listener != null) {
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }
}
