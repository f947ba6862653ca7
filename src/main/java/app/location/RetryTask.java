/*
 * Runnable that logs a retry event, runs the owner's checkAllSet, then calls
 * attemptLaunchOfferwall unless the static retryPending flag is set.
 */
package app.location;

public class RetryTask implements Runnable {
    public final TapjoyHandler owner;
    public RetryTask(TapjoyHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EventsManager.logEvent("s_actions_tryagain");
        owner.checkAllSet();
        if (!TapjoyHandler.retryPending)
            owner.attemptLaunchOfferwall();
    }
}
