/*
 * Turns each request into a call on ActionsManager. Each call gets a new callback object that
 * keeps the request's arguments, so a failed call can be repeated with the same values.
 */
package app.action;

import android.net.Uri;

import app.core.AppConstants;
import app.location.ActionsManager;

public class ActionRepository implements ActionOperations, AppConstants {

    public ActionPresenter presenter;

    public ActionRepository(ActionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void fetchAction(String action_id) {
        ActionsManager.getAction(action_id, new FetchActionCallback(this, action_id));
    }

    @Override
    public void claimReward(String action_id) {
        // The claim goes through skipAction with this flag fixed at 0, and
        // ClaimRewardCallback.onSkipped then reports only the claimed flag.
        int is_challenge = 0;
        ActionsManager.skipAction(action_id, is_challenge, new ClaimRewardCallback(this, action_id));
    }

    @Override
    public void submitReward(String action_id, String url) {
        ActionsManager.confirmUploadImage(action_id, url, new SubmitRewardCallback(this, action_id, url));
    }

    @Override
    public void uploadProof(Uri image_path) {
        String type = "action";
        ActionsManager.uploadImage(image_path, true, type, new UploadProofCallback(this, image_path));
    }
}
