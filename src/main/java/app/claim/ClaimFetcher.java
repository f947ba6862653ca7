/*
 * Turns the claim screen's recruit actions into asynchronous requests through ActionsManager and
 * SessionManager, and routes each outcome back to the presenter this fetcher was built with.
 * Contact checks are answered inline. The referral link, e-mail invitations and the inviter's code
 * go through separate listener classes, which receive this fetcher and, for fetchItem, the code
 * that was sent.
 */
package app.claim;

import com.cyrenix.managers.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import app.location.ActionsManager;
import app.survey.model.KeyValue;

/**
 * Runs the recruit requests for ClaimPresenter: the referral code and link, the check of the
 * picked contacts, the e-mail invitations and setting the code of the friend who invited the user.
 */
@SuppressWarnings({"WeakerAccess"})
public class ClaimFetcher implements ClaimActions {
    // This is the only route back to the screen; every callback below reports through it.
    public final ClaimPresenter presenter;

    public ClaimFetcher(ClaimPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void retry() {
        // Repeats the referral code and link request, for example after a failed first load.
        ActionsManager.getReferralCodeLink(new ClaimActionListener(this));
    }

    @Override
    public void fetchList(ArrayList<KeyValue> actives) {
        ActionsManager.sendContacts(actives, new ActionsManager.ContactsCallback() {
            @Override
            public void onError(String error) {
                presenter.showFailure(error);
            }

            @Override
            public void onContactsChecked(ArrayList<KeyValue> contacts) {
                // A null reply and an empty one are treated the same, so the screen shows its
                // empty state rather than an empty list.
                if (contacts == null || contacts.isEmpty()) {
                    presenter.showEmpty();
                } else {
                    presenter.showList(contacts);
                }
            }
        });
    }

    @Override
    public void fetchCodes(String[] kforms) {
        JSONObject body = new JSONObject();
        try {
            // Sends every given address as one JSON array under "emails"; for example,
            // {"a@x","b@y"} becomes {"emails":["a@x","b@y"]}.
            body.put("emails", new JSONArray(Arrays.asList(kforms)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ActionsManager.RecruitByEmailTask(body, new ClaimPresenter.RecruitByEmailListener(this)).execute();
    }

    @Override
    public void fetchItem(String clientCode) {
        // Saves the code under the user field "referral_id". The listener keeps clientCode so it
        // can refer to the code that was sent.
        SessionManager.updateUserInfo("referral_id", clientCode, new ClaimResultListener(this, clientCode));
    }
}
