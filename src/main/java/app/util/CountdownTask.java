package app.util;

import com.cyrenix.utils.TimerView;

/**
 * One tick of a TimerView countdown, run by its scheduled executor. The text is changed on the
 * view's UI thread.
 */
public class CountdownTask implements Runnable {
    public final TimerView timerView;

    public CountdownTask(TimerView timerView) {
        this.timerView = timerView;
    }

    @Override
    public void run() {
        timerView.post(new Runnable() {
            @Override
            public void run() {
                TimerView.updateTimer(timerView);
            }
        });
    }
}
