/*
 * Builds a dialog from layout_alertview and shows it by adding it to the Activity's content view,
 * either centred or at the bottom. Each button goes through onButtonClick, which reports the
 * position and then asks dismissOnClick whether to close. show adds the root view and plays the
 * enter animation. dismiss plays the exit animation, removes the view once the animation's length
 * has passed, and then tells the OnDismissListener; the dismissing flag makes a second dismiss do
 * nothing.
 */
package com.letv.alliance.android.client.widget.alertview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.lemall.lecube.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog drawn over the screen's content: a centred alert or a bottom action sheet with a title,
 * a message, the destructive and other buttons, and a cancel button.
 */
public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    /**
     * Position reported for the cancel button; list buttons count from 0.
     */
    public static final int CANCEL_POSITION = -1;

    private final ViewGroup decorView;
    private final ViewGroup rootView;
    private final View contentContainer;
    protected final TextView tvMessage;
    private final int gravity;
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    private boolean cancelable = true;
    private boolean dismissing;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
            Context context, Style style, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        gravity = style == Style.Alert ? Gravity.CENTER : Gravity.BOTTOM;
        // The context must be an Activity: the dialog is a child of its content view, not a
        // separate window.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflating against decorView without attaching gives the root view layout parameters
        // suited to that parent, and show adds it later.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_alertview, decorView, false);
        contentContainer = rootView.findViewById(R.id.alert_content_container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        params.gravity = gravity;
        if (style == Style.Alert) {
            int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_alert_left_right);
            params.leftMargin = margin;
            params.rightMargin = margin;
        }

        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvAlertTitle);
        tvMessage = (TextView) rootView.findViewById(R.id.tvAlertMsg);
        setTextOrHide(tvTitle, title);
        setTextOrHide(tvMessage, msg);

        // Destructive items come first, so with 2 destructive items they are positions 0 and 1 and
        // the others follow. items is a separate list, so addAll never touches the fixed-size list
        // from Arrays.asList.
        final List<String> destructiveItems = destructive == null ? new ArrayList<String>() : Arrays.asList(destructive);
        List<String> items = new ArrayList<>(destructiveItems);
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }
        ListView buttons = (ListView) rootView.findViewById(R.id.lv_alert_buttons);
        buttons.setAdapter(new AlertViewAdapter(items, destructiveItems));
        buttons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onButtonClick(position);
            }
        });

        TextView tvCancel = (TextView) rootView.findViewById(R.id.tvAlertCancel);
        setTextOrHide(tvCancel, cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(CANCEL_POSITION);
            }
        });

        // A tap beside the dialog closes it when it is cancelable.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        // A clickable content container keeps taps on the dialog itself from reaching the root
        // view's dismiss listener.
        contentContainer.setClickable(true);
    }

    private static void setTextOrHide(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    /**
     * Reports the choice, then closes the dialog unless dismissOnClick says otherwise.
     */
    private void onButtonClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        }
        if (dismissOnClick(position)) {
            dismiss();
        }
    }

    /**
     * Subclasses override this to keep the dialog open after some buttons.
     */
    protected boolean dismissOnClick(int position) {
        return true;
    }

    public AlertView setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public boolean isShowing() {
        // During the exit animation the view still has a parent, so the flag is what reports the
        // dialog as closed.
        return rootView.getParent() != null && !dismissing;
    }

    public void show() {
        // Calling show while the view is attached does nothing, even during the exit animation.
        if (rootView.getParent() != null) {
            return;
        }
        decorView.addView(rootView);
        startAnimation(true);
    }

    public void dismiss() {
        if (dismissing || rootView.getParent() == null) {
            return;
        }
        dismissing = true;
        long duration = startAnimation(false);
        // Removal waits for the animation's length; with no animation the delay is 0.
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(rootView);
                dismissing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(AlertView.this);
                }
            }
        }, duration);
    }

    /**
     * Starts the enter or exit animation of the dialog's gravity; its length in ms.
     */
    private long startAnimation(boolean in) {
        int res = AlertAnimateUtil.getAnimationRes(gravity, in);
        if (res == -1) {
            return 0;
        }
        Animation animation = AnimationUtils.loadAnimation(contentContainer.getContext(), res);
        contentContainer.startAnimation(animation);
        return animation.getDuration();
    }
}
