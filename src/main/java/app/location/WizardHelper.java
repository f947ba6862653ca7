/*
 * Fetches wizard actions from the server and keeps them in a static list that getWizardAction
 * searches by name. getWizardActions replaces that list and stores the raffle flag before
 * notifying its callback, so lookups already work inside onSuccess. checkWizardCompleted reads
 * completion from PrefManager and marks the wizard completed after enough skips.
 */
package app.location;

import android.os.Bundle;

import com.androidnetworking.error.ANError;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.wizard.BigWizardAction;
import com.cyrenix.network.models.wizard.WizardData;

import app.endpoints.ApiEndpoints;
import app.base.JsonResponseHandler;
import app.util.Logger;
import app.util.NetworkUtils;

import org.json.JSONObject;

import com.androidnetworking.common.ANRequest;

import java.util.ArrayList;

public class WizardHelper extends RequestHelper {
    public static final Logger logger = new Logger("WizardHelper", false);

    /**
     * Null until the first successful getWizardActions, then replaced on each later success.
     */
    public static ArrayList<BigWizardAction> actions;
    /**
     * Linear search that returns the first action whose name equals name, or null when the list is
     * unset, empty or has no match.
     */
    public static BigWizardAction getWizardAction(String name) {
        logger.log(Logger.LogLevel.I, "GetWizardAction() name: " + name);
        // The static field is read once into a local, so a replacement made during the loop does
        // not change the list being walked.
        ArrayList<BigWizardAction> actions = WizardHelper.actions;
        if (actions != null && actions.size() > 0) {
            for (BigWizardAction action : actions) {
                logger.log(Logger.LogLevel.D, "Current Wizard Action: " + action.getName());
                if (action.getName().equals(name)) {
                    return action;
                }
            }
        }
        return null;
    }

    /**
     * Cleared by checkWizardCompleted when the skip limit is reached.
     */
    public static boolean wizardEnabled;
    public static boolean userRaffle;

    public interface WizardCallback {
        void onError(String code);

        void onSuccess(WizardData wizardData);
    }

    public static void getWizardActions(final WizardCallback callback) {
        ApiEndpoints.ApiUrl url = ApiEndpoints.ApiUrl.URL_WIZARD_ACTIONS;
        logger.log(Logger.LogLevel.I, "GetWizardActions() url: " + url);

        final String tag = "GetWizardActions";
        final Bundle bundle = RequestHelper.buildBundle(url, "WizardHelper", "[" + tag + "] ", "get");

        ANRequest.GetRequestBuilder getRequest = RequestHelper.createGetRequest(url);

        new ANRequest<>(getRequest).getAsJSONObject(new JsonResponseHandler(WizardData.class) {

            @Override
            public void onParsed(JSONObject response, Object parsedObject) {
                WizardData wizardData = (WizardData) parsedObject;

                logger.log(Logger.LogLevel.I, "[" + tag + "] onResponse() - " + response.toString());
                QaManager.logResponse("[" + tag + "] ", response.toString());

                // The cache is filled and the raffle flag saved before onSuccess, so the callback
                // can already look actions up by name.
                WizardHelper.actions = wizardData.getBigWizard().getActions();

                SessionManager.saveUserRaffle(wizardData.isUserRaffle());

                callback.onSuccess(wizardData);
            }

            @Override
            public void onError(ANError anError) {
                String errorMessage = NetworkUtils.handleError("[" + tag + "] ", bundle, anError);
                callback.onError(errorMessage);
            }
        });
    }

    /**
     * Returns true when the stored flag is set; otherwise the skip counter decides. Example: a
     * counter of 4 returns false and changes nothing, while 5 or more stores the flag, clears
     * wizardEnabled and returns true, so later calls return at the first check.
     */
    public static boolean checkWizardCompleted() {
        boolean isWizardCompleted = PrefManager.getBoolean("new_wizard_completed", false);
        if (!isWizardCompleted) {
            // After enough skips the wizard is marked as completed
            final boolean skippedEnough = PrefManager.getInt("new_wizard_skip_counter", 0) >= 5;
            if (skippedEnough) {
                logger.log(Logger.LogLevel.W, "SkippedEnough");
                wizardEnabled = false;
                PrefManager.put("new_wizard_completed", Boolean.TRUE);
            }
            return skippedEnough;
        }
        return true;
    }

}
