/*
 * startCountdown cancels any running timer, then drives the text from a CountDownTimer that ticks
 * each second. Detaching from the window cancels it, so no tick runs on a removed view.
 */
package com.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows the seconds left of a countdown, one tick a second, down to 0. */
public class CountdownView extends TextView {
    private long durationMillis;
    private CountDownTimer timer;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    /** Starts from {@code seconds} (or the set duration, when it is longer) and counts down to 0. */
    public void startCountdown(int seconds) {
        if (timer != null) {
            timer.cancel();
        }
        // The longer of the two wins: seconds 3 with a duration of 5000 ms counts from 5. The long
        // multiply keeps large seconds values from overflowing int.
        long millis = Math.max(seconds * 1000L, durationMillis);
        setText(String.valueOf(millis / 1000));
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 4200 ms left shows 5 and 1 ms left shows 1; onFinish then shows 0.
                setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                setText(String.valueOf(0));
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
