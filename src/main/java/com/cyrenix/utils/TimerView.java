/*
 * Text view showing a time as HH:MM:SS, either counting up from a start timestamp or, when running
 * is true, counting down from baseTime seconds. refresh computes the seconds and formats them.
 * When the countdown reaches zero it notifies the listener and shuts down countDownExecutor. The
 * view never schedules refresh itself, so callers drive it, for example through updateTimer.
 */
package com.cyrenix.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyrenix.consumer.R;

import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;

public class TimerView extends AppCompatTextView {

    public Context context;
    /**
     * The unit depends on mode: a millisecond timestamp when counting up, a number of seconds when
     * counting down.
     */
    public long baseTime = -1;
    public long pauseTime = -1;
    public ScheduledExecutorService countDownExecutor = null;
    public boolean running = false;
    public OnCountDownListener countDownListener = null;

    /**
     * Minutes left as a fraction, for example 90 s gives 1.5; it stays -1 until a countdown
     * refresh sets it.
     */
    public double timeLeft = -1;

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public static void updateTimer(TimerView timerView) {
        timerView.refresh();
    }

    private void setTimeLeft(long seconds) {
        timeLeft = (double) seconds / 60d;
    }

    public synchronized boolean isCountingDown() {
        return countDownExecutor != null;
    }

    public synchronized void stopCountDown(boolean updateText) {
        if (countDownExecutor == null) return;
        countDownExecutor.shutdown();
        countDownExecutor = null;
        // When updateText is false the view is hidden and reset to the zero string. refresh passes
        // true, so the formatted "00:00:00" it writes stays visible.
        if (!updateText) {
            setVisibility(INVISIBLE);
            setText(context.getString(R.string.timer_zeros));
        }
    }

    public double getTimeLeft() {
        return timeLeft;
    }

    public final void refresh() {
        int time;

        if (running) {
            if (pauseTime != -1) {
                // Remaining seconds are baseTime minus whole seconds elapsed since pauseTime. For
                // example, 90 with pauseTime 30 s ago gives 60, shown as "00:01:00".
                time = (int) (baseTime - (System.currentTimeMillis() - pauseTime) / 1000);
            } else {
                time = (int) (baseTime);
            }

            // Clamped so the display never shows negative time.
            if (time <= 0) {
                time = 0;

                // running is not cleared here, so each later refresh at zero calls the listener
                // again.
                if (countDownListener != null) {
                    countDownListener.onCountDownFinish();
                }

                stopCountDown(true);
            }

            setTimeLeft(time);

        } else {
            // Elapsed whole seconds since baseTime; 3725 s yields h 1, m 2, s 5, shown as
            // "01:02:05".
            time = (int) ((System.currentTimeMillis() - baseTime) / 1000);
        }

        int h = time / 3600;
        int m = (time / 60) % 60;
        int s = time % 60;

        setText(String.format(Locale.US, "%02d:%02d:%02d", h, m, s));
    }


    public void setOnCountDownListener(OnCountDownListener listener) {
        // Only the first listener is kept, and later calls are ignored.
        if (countDownListener == null) countDownListener = listener;
    }

    public void setTimerStart(long time) {
        // Clearing pauseTime makes a countdown show baseTime unchanged until pauseTime is set
        // again.
        pauseTime = -1;
        baseTime = time;
        refresh();
    }

    public interface OnCountDownListener {
        void onCountDownFinish();
    }
}
