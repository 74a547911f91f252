/*
 * Keeps one static countdown that lasts sixty seconds and ticks once per second, updating a text
 * view. onTick writes the remaining whole seconds plus a suffix string and copies that number into
 * remainingSeconds; onFinish sets the get-code label again and makes the view clickable. Because
 * the view and the activity for string lookup sit behind weak references, they can be collected,
 * and the callbacks then change nothing on screen.
 */
package com.letv.alliance.android.client.mine.countdowntimer;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.letv.lemall.lecube.R;

import java.lang.ref.WeakReference;

public class UnBindPhoneCountDownTimer extends CountDownTimer{

    /**
     * Set on each tick, with or without a view, so other code can read the seconds left; it keeps
     * the last tick's value after the timer finishes.
     */
    public static long remainingSeconds=0;

    private WeakReference<TextView> textViewRef;
    public static UnBindPhoneCountDownTimer instance;
    private static WeakReference<Activity> activityRef;

    public UnBindPhoneCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        // If the view or the activity has already been collected, the label is not restored and
        // clickability stays as it was.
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
            // The seconds are floored: 9,700 ms left shows 9 followed by the suffix string.
            view.setText(millisUntilFinished / 1000 + host.getString(R.string.message_code_mills));
        }
        remainingSeconds=millisUntilFinished/1000;
    }

    /**
     * The stored activity is overwritten by each caller and used for string lookup. setTextView is
     * required before starting, or the callbacks have no view to update.
     */
    public static UnBindPhoneCountDownTimer getInstance(Activity activity) {
        if (instance == null) {
            // Created on the first call only, so all callers share one timer of 60,000 ms with
            // 1,000 ms ticks.
            instance = new UnBindPhoneCountDownTimer(60000,1000);
        }
        UnBindPhoneCountDownTimer.activityRef = new WeakReference<Activity>(activity);
        return instance;
    }

    public void setTextView(TextView textView) {
        this.textViewRef = new WeakReference<TextView>(textView);
    }

}
