/*
 * Passes reward screen results on to the callback held by an AchievementDismissAdapter.
 * owner.callback is read at each call, so a callback set or cleared later is used. When it is
 * null, the event is dropped.
 */
package app.base;

import com.cyrenix.derived.BTActionActivity;

public class ActionCallbackAdapter implements BTActionActivity.RewardCallback {

    public final BTActionActivity.AchievementDismissAdapter owner;

    public ActionCallbackAdapter(BTActionActivity.AchievementDismissAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirmed() {
        if (this.owner.callback != null) {
            this.owner.callback.onConfirmed();
        }
    }

    @Override
    public void onDismissed() {
        if (this.owner.callback != null) {
            this.owner.callback.onDismissed();
        }
    }
}
