/*
 * Operations that the claim presenter hands to its fetcher: a retry, and fetches by a list of
 * KeyValue entries, by code strings or by one client code.
 */
package app.claim;

import java.util.ArrayList;

import app.survey.model.KeyValue;

@SuppressWarnings({"WeakerAccess"})
public interface ClaimActions {
    void retry();
    void fetchList(ArrayList<KeyValue> actives);
    void fetchCodes(String[] kforms);
    void fetchItem(String clientCode);
}
