/*
 * Checks how PullToRefreshRecyclerView turns drags into refresh callbacks depending on its mode.
 * setUp lays the view out with a fixed height inside an activity and records each callback as
 * "down" or "up" in calls. drag sends synthetic touch events straight to dispatchTouchEvent. A
 * refresh, once started, must be ended with onRefreshComplete before another pull can start one.
 */
package com.letv.alliance.android.client.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshRecyclerViewTest {

    private PullToRefreshRecyclerView list;
    /**
     * Names of the refresh callbacks fired, in order.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshRecyclerView(activity);
        list.getRefreshableView().setLayoutManager(new LinearLayoutManager(activity));
        // A fixed 800 px height gives the view a laid-out size for its pull distances to be
        // measured against.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                calls.add("up");
            }
        });
    }

    /**
     * Sends a single-finger gesture at x 100: down, a move to the midpoint, a move to the end,
     * then up. For example, drag(100, 600) moves through 350 to 600, a 500 px pull down.
     */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullsRefreshAndLoadMoreByMode() {
        // In this mode only a pull from the top fires a callback.
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        drag(100, 600);
        assertEquals("[down]", calls.toString());
        // A completed pull leaves the view in the refreshing state until onRefreshComplete.
        assertTrue(list.isRefreshing());
        // No second pull while one runs.
        drag(100, 600);
        assertEquals(1, calls.size());
        list.onRefreshComplete();
        assertFalse(list.isRefreshing());

        // A 500 px upward pull, which would be load-more, is ignored while the mode is
        // PULL_FROM_START.
        drag(600, 100);
        assertEquals("pull up is off in this mode", 1, calls.size());
        // BOTH enables the upward pull too, so the same drag now fires "up".
        list.setMode(PullToRefreshBase.Mode.BOTH);
        drag(600, 100);
        assertEquals("[down, up]", calls.toString());
        list.onRefreshComplete();

        // A short pull starts nothing.
        drag(100, 130);
        assertEquals(2, calls.size());
        // Nor does a pull down that is taken back up past where it began.
        long t = SystemClock.uptimeMillis();
        // Down at 400, 50 px further down to 450, then up to 50, which is 350 px above the start,
        // before release.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 450, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 50, 0));
        // Neither callback fires, and the view does not enter refreshing.
        assertEquals(2, calls.size());
        assertFalse(list.isRefreshing());
    }
}
