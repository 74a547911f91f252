/*
 * A button that starts a 60-second countdown when startCountDown is called. While the countdown
 * runs, the button is disabled and its label shows the remaining seconds. When the countdown ends,
 * the button shows its normal text and is enabled again.
 */
package com.letv.alliance.android.client.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.letv.lemall.lecube.R;

public class ValidateCodeButton extends Button {

    CountDownTimer countDownTimer;

    public ValidateCodeButton(Context context) {
        this(context, null);
    }

    public ValidateCodeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValidateCodeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Cancels any earlier countdown so that only one timer updates the label.
     */
    public void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns the remaining milliseconds into whole seconds; for
                // example, 59,400 ms shows as 59.
                String text = String.format(getContext().getString(R.string.validate_timer_count_down), millisUntilFinished / 1000);
                setText(text);
                // Disabling the button on each tick keeps it blocked for the whole countdown.
                setEnabled(false);
            }

            @Override
            public void onFinish() {
                setText(R.string.validate_timer);
                setEnabled(true);
            }
        }.start();
    }
}
