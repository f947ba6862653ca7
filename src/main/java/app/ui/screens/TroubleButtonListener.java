/*
 * On a click of the survey web view's trouble button, stops the page load, logs the
 * s_survey_wv_trouble event, and passes the web view's current and original URLs to the fragment's
 * listener if one is set.
 */
package app.ui.screens;

import android.view.View;

import app.location.EventsManager;
import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class TroubleButtonListener extends ThrottledClickListener {
    public final SponsoredSurveysFragment owner;

    public TroubleButtonListener(SponsoredSurveysFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        owner.logger.log(LogLevel.I, "troubleButton.onSingleClick()");

        owner.webView.stopLoading();
        EventsManager.logEvent("s_survey_wv_trouble");

        if (owner.listener != null) {
            String url = owner.webView.getUrl();
            // getOriginalUrl gives the URL that was first requested, which can differ from getUrl
            // after redirects.
            String originalUrl = owner.webView.getOriginalUrl();
            owner.listener.onTroubleButtonPressed(url, originalUrl);
        }
    }
}
