package app.promotion;

// MVP presenter/delegate interface
public interface PromotionTimerListener {
    /**
     * PromotionListPresenter forwards this unchanged to its timerDelegate.
     */
    void updateTimer(String timerId, long interval);
}
