/*
 * Runs a shared sixty-second countdown in one-second steps that writes into a text view. onTick
 * shows the whole seconds left followed by a suffix string and stores them in remainingSeconds;
 * onFinish restores the get-code label and makes the view clickable. The view and the activity
 * used for string lookup are held only weakly, so either can be collected, and the callbacks then
 * leave the screen alone.
 */
package com.letv.alliance.android.client.mine.countdowntimer;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.letv.lemall.lecube.R;

import java.lang.ref.WeakReference;

public class BindPhoneCountDownTimer extends CountDownTimer {

    /**
     * Static and written on every tick even when no view is attached, so other code can read the
     * seconds left; onFinish leaves it at the last tick's value.
     */
    public static long remainingSeconds=0;

    private WeakReference<TextView> textViewRef;
    public static BindPhoneCountDownTimer instance;
    private static WeakReference<Activity> activityRef;

    public BindPhoneCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        // Either target may already be collected; if one is gone, the label is not restored and
        // clickability is not changed.
        TextView view = textViewRef == null ? null : textViewRef.get();
        Activity host = activityRef == null ? null : activityRef.get();
        if (view == null || host == null) {
            return;
        }
        view.setText(host.getString(R.string.message_code_getcode));
        view.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TextView view = textViewRef == null ? null : textViewRef.get();
        Activity host = activityRef == null ? null : activityRef.get();
        if (view != null && host != null) {
            // Integer division drops the remainder: 45,800 ms left shows 45 followed by the suffix
            // string.
            view.setText(millisUntilFinished / 1000 + host.getString(R.string.message_code_mills));
        }
        remainingSeconds=millisUntilFinished/1000;
    }

    /**
     * The activity is replaced on every call, so strings resolve against the newest caller.
     * setTextView must be called before the timer starts, or the callbacks have no view to update.
     */
    public static BindPhoneCountDownTimer getInstance(Activity activity) {
        if (instance == null) {
            // Built only once, so every caller shares one 60,000 ms timer ticking each 1,000 ms,
            // and later calls cannot change these values.
            instance = new BindPhoneCountDownTimer(60000,1000);
        }
        BindPhoneCountDownTimer.activityRef = new WeakReference<Activity>(activity);
        return instance;
    }

    public void setTextView(TextView textView) {
        this.textViewRef = new WeakReference<TextView>(textView);
    }

}
