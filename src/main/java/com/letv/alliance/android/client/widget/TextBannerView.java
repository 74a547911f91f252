/*
 * Shows one line of adapter text at a time and, when the adapter has two or more items, swaps to
 * the next item at a fixed interval by sliding the old line up and out while the next slides up
 * into place. Two full-size TextViews sit stacked in a FrameLayout and take turns: whichever of
 * the two has its primaryView visibility at VISIBLE counts as current, and the other receives the
 * next text. A CountDownTimer drives showNext, and window visibility changes start or stop that
 * timer. Setting an adapter or the window becoming visible restarts the sequence from item 0.
 */
package com.letv.alliance.android.client.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.letv.lemall.lecube.R;

/**
 * Display short messages.Like marquee,but only display one message.
 */
public class TextBannerView extends FrameLayout {

    /**
     * Milliseconds between swaps when the layout gives no interval.
     */
    private static final int DEFAULT_INTERVAL = 2000;

    /**
     * Used in pixels, since both TextViews set it with COMPLEX_UNIT_PX; the default is 15 px.
     */
    private float           textSize;
    private int             textColor;
    private int             interval;

    private TextView        primaryView;
    private TextView        secondaryView;
    private TextBannerAdapter adapter;
    /**
     * Index of the item currently shown; showNext advances it and wraps it around.
     */
    private int             position;
    /**
     * Holds a timer only while at least two items are cycling; stopTimer cancels it and sets it to
     * null.
     */
    private CountDownTimer  timer;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the styleable entries by fixed index: a size defaulting to 15, a color defaulting
        // to black and an interval defaulting to DEFAULT_INTERVAL.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextBannerView);
        textSize = ta.getDimension(1, 15);
        textColor = ta.getColor(0, Color.BLACK);
        interval = ta.getInt(2, DEFAULT_INTERVAL);
        ta.recycle();

        initViews();
    }

    /**
     * Both views are configured identically so a swap changes only the text and position, never
     * the look; each is single-line and ends with an ellipsis.
     */
    private void initViews() {
        primaryView = new TextView(getContext());
        primaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        primaryView.setTextColor(textColor);
        primaryView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        primaryView.setSingleLine();
        primaryView.setEllipsize(TruncateAt.END);

        LayoutParams lp1 = generateDefaultLayoutParams();
        lp1.width = LayoutParams.MATCH_PARENT;
        lp1.height = LayoutParams.MATCH_PARENT;
        lp1.gravity = Gravity.CENTER;
        primaryView.setLayoutParams(lp1);

        secondaryView = new TextView(getContext());
        secondaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        secondaryView.setTextColor(textColor);
        secondaryView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        secondaryView.setSingleLine();
        secondaryView.setEllipsize(TruncateAt.END);

        LayoutParams lp2 = generateDefaultLayoutParams();
        lp2.gravity = Gravity.CENTER;
        lp2.width = LayoutParams.MATCH_PARENT;
        lp2.height = LayoutParams.MATCH_PARENT;
        secondaryView.setLayoutParams(lp2);

        // Adding secondaryView second draws it above primaryView while both are visible during a
        // swap.
        addView(primaryView);
        addView(secondaryView);
    }

    /**
     * Makes primaryView the current view again so getCurrentView and getNextView start from a
     * known state, then restarts scrolling.
     */
    public void setAdapter(TextBannerAdapter adapter) {
        this.adapter = adapter;
        position = 0;
        primaryView.setVisibility(View.VISIBLE);
        secondaryView.setVisibility(View.INVISIBLE);
        startScrolling();
    }

    public TextBannerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns -1 when there is no adapter or it is empty, so callers can tell that nothing is
     * shown.
     */
    public int getCurrentPosition() {
        return adapter == null || adapter.getCount() == 0 ? -1 : position;
    }

    /**
     * Restarting on VISIBLE begins again at item 0 instead of resuming, because startScrolling
     * resets position.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        switch (visibility) {
        case View.VISIBLE:
            startScrolling();
            break;
        case View.INVISIBLE:
            stopTimer();
            break;
        case View.GONE:
            stopTimer();
            break;
        }
    }

    private void startScrolling() {
        // Cancels any running timer first so repeated calls never leave two timers ticking.
        stopTimer();

        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        position = 0;
        if (adapter != null) {
            primaryView.setText(adapter.getText(position));
            primaryView.setVisibility(View.VISIBLE);
            secondaryView.setVisibility(View.INVISIBLE);
            // With a single item the text stays static and no timer is created.
            if (adapter.getCount() >= 2) {
                // A duration of Long.MAX_VALUE lets onTick fire every interval ms until stopTimer
                // cancels it, so onFinish is effectively never reached.
                timer = new CountDownTimer(Long.MAX_VALUE, interval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        showNext();
                    }

                    @Override
                    public void onFinish() {
                    }

                };
                timer.start();
            }
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Picks the views before advancing position, because both choices depend only on primaryView
     * visibility, which animateIn changes at once.
     */
    final void showNext() {
        TextView current = getCurrentView();
        TextView next = getNextView();

        position = getNextPosition();

        next.setText(adapter.getText(position));

        animateOut(current);
        animateIn(next);
    }

    private TextView getCurrentView() {
        return primaryView.getVisibility() == View.VISIBLE ? primaryView : secondaryView;
    }

    private TextView getNextView() {
        return primaryView.getVisibility() == View.VISIBLE ? secondaryView : primaryView;
    }

    /**
     * Wraps to 0 after the last item; with 3 items, position 2 goes to 0 and position 1 goes to 2.
     */
    private int getNextPosition() {
        return position + 1 < adapter.getCount() ? position + 1 : 0;
    }

    /**
     * Slides the view up by its own height over 500 ms, then hides it.
     */
    private void animateOut(final View view) {
        view.setTranslationY(0);
        Animator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -view.getHeight());
        animator.setDuration(500).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets translation on the animator's target so the hidden view is back in place
                // for its next turn as the incoming view.
                View view = (View) ((ObjectAnimator) animation).getTarget();
                if (view != null) {
                    view.setTranslationY(0);
                    view.setVisibility(View.INVISIBLE);
                }
            }

        });
        animator.start();
    }

    /**
     * Starts the view one height below its final place and makes it visible before animating, so
     * it moves up into position without first showing at rest.
     */
    private void animateIn(View view) {
        view.setTranslationY(view.getHeight());
        view.setVisibility(View.VISIBLE);
        Animator animator = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
        animator.start();
    }

    /**
     * getCount bounds the positions passed to getText, which are 0 to getCount() - 1.
     */
    public interface TextBannerAdapter {
        CharSequence getText(int position);

        int getCount();
    }

}
