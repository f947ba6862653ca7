/*
 * Declares the four requests of the action screen: fetch an action, claim its reward, submit a URL
 * for it, and upload an image.
 */
package app.action;

import android.net.Uri;

public interface ActionOperations {

    void fetchAction(String action_id);

    void claimReward(String action_id);

    void submitReward(String action_id, String url);

    void uploadProof(Uri image_uri);
}
