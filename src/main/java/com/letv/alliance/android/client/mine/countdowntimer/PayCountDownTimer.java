/*
 * Counts down sixty seconds in one-second steps through a single lazily created static instance.
 * Each tick shows the whole seconds left plus a suffix string in the attached text view and saves
 * them in remainingSeconds; at the end the get-code label comes back and the view becomes
 * clickable. Weak references to the view and to the activity used for string lookup let both be
 * collected, and the callbacks then skip the screen.
 */
package com.letv.alliance.android.client.mine.countdowntimer;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.letv.lemall.lecube.R;

import java.lang.ref.WeakReference;

public class PayCountDownTimer extends CountDownTimer{

    /**
     * Updated on every tick, even with no view attached, so other code can read the seconds left;
     * onFinish does not reset it.
     */
    public static long remainingSeconds=0;

    private WeakReference<TextView> textViewRef;
    public static PayCountDownTimer instance;
    private static WeakReference<Activity> activityRef;

    public PayCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        // Both weak targets are checked because either may be gone; then the label and
        // clickability are left as they are.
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
            // Whole seconds only: 30,400 ms left shows 30 followed by the suffix string.
            view.setText(millisUntilFinished / 1000 + host.getString(R.string.message_code_mills));
        }
        remainingSeconds=millisUntilFinished/1000;
    }

    /**
     * Each call swaps in the caller's activity for string lookup. A text view must be set before
     * start, or onTick and onFinish have no view to update.
     */
    public static PayCountDownTimer getInstance(Activity activity) {
        if (instance == null) {
            // Made once and then reused by every caller, always with 60,000 ms in total and 1,000
            // ms per tick.
            instance = new PayCountDownTimer(60000,1000);
        }
        PayCountDownTimer.activityRef = new WeakReference<Activity>(activity);
        return instance;
    }

    public void setTextView(TextView textView) {
        this.textViewRef = new WeakReference<TextView>(textView);
    }

}
