/*
 * Shows a short text in a pill-shaped background over a corner of another view, hidden whenever
 * the text is empty or "0". The constructor fixes the look and the FrameLayout parameters, and
 * setText decides visibility, so setBadgeCount and every other text change pass through it.
 * setTargetView puts the badge in a FrameLayout with the target, wrapping the target in a new
 * frame when needed; the gravity and margin setters then move the badge within that frame.
 */
package com.letv.alliance.android.client.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * A small red count drawn over the corner of another view. It hides itself for no text or "0".
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        // FrameLayout parameters are set here because setBadgeGravity and setBadgeMargins cast to
        // them, and addView(this) without parameters keeps them.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth(dip(16));
        setPadding(dip(4), 0, dip(4), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F05353"));
        background.setCornerRadius(dip(8));
        setBackground(background);
        setVisibility(View.GONE);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Plain setText(CharSequence) also ends here, so every text change re-decides visibility:
        // "5" shows the badge, while "" or "0" hides it.
        setVisibility(TextUtils.isEmpty(text) || "0".equals(text.toString()) ? View.GONE : View.VISIBLE);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Margins in dp.
     */
    public void setBadgeMargins(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(dip(left), dip(top), dip(right), dip(bottom));
        setLayoutParams(params);
    }

    /**
     * Puts the badge over the tab at index.
     */
    public void attachToTab(TabWidget tabWidget, int index) {
        setTargetView(tabWidget.getChildTabViewAt(index));
    }

    /**
     * Puts the badge over the target: in the target's frame, or in a new frame that takes the
     * target's place.
     */
    public void setTargetView(View target) {
        // Leaving any earlier parent first lets the same badge be moved to another target.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A FrameLayout already stacks its children, so the badge, added last, draws over the
        // target.
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        // The new frame takes the target's index and layout parameters, so the surrounding layout
        // sees no change, and the target fills the frame beneath the badge.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        parent.addView(frame, index, targetParams);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this);
    }

    private int dip(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
