/*
 * Season screen requests: reload fetches the raffles record, and loadPage fetches one
 * season-record page.
 */
package app.presenter.season;

public interface RetryActions {
    void reload();
    void loadPage(int page);
}
