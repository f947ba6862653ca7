/*
 * View callbacks for a loaded profile, profile and session errors, and the error or reward of a
 * submitted action.
 */
package app.profile;

import com.cyrenix.network.models.ProfileData;
import com.cyrenix.network.models.actionssubmit.RewardData;

public interface ProfileCallbacks {
    void onProfileError(String msg);
    void onSessionError(String msg);
    void onProfileLoaded(ProfileData data);
    void onActionError(String msg, String action);
    void onActionRewarded(String title, String message, RewardData rd);
}
