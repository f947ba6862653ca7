/*
 * Watches the survey WebView's navigation to find and report how a survey ends. Each page start
 * logs a redirect event with the URL and the fragment's session id, then checks the URL. A success
 * marker hides the WebView, a failure marker shows the fragment's empty state, and any other URL
 * keeps the page visible. When a listener is set, success and failure go to the survey presenter
 * through the host activity. Main-frame load errors mark the fragment for reload. Main-frame HTTP
 * errors other than 403 are logged once and, with a listener, switch the activity to its technical
 * issues screen.
 */
package app.ui.screens;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.location.EventsManager;
import app.survey.sponsored.SurveyPresenter;
import app.util.Logger;
import com.cyrenix.consumer.SponsoredSurveysActivity;
import com.cyrenix.utils.BTUtils;

public class SurveyWebViewClient extends WebViewClient {
    public final SponsoredSurveysFragment surveyFragment;

    public SurveyWebViewClient(final SponsoredSurveysFragment surveyFragment) {
        this.surveyFragment = surveyFragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        surveyFragment.logger.log(Logger.LogLevel.I, "onPageFinished() url: " + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        surveyFragment.logger.log(Logger.LogLevel.I, "onPageStarted() url: " + url);
        // The reason query parameter, or an empty string when it is absent, is logged and sent
        // with failure events.
        String param = Uri.parse(url).getQueryParameter("reason");

        if (param == null) {
            param = "";
        }

        surveyFragment.logger.log(Logger.LogLevel.I, "onPageStarted() url: reason -> " + param);
        surveyFragment.logger.log(Logger.LogLevel.I, "logRedirect() loadedUrl: " + url);
        Bundle redirectBundle = new Bundle();
        redirectBundle.putString("url", url);
        redirectBundle.putString("session_id", surveyFragment.sessionId);
        EventsManager.logEventWithBundle("s_survey_redirect", redirectBundle);

        // Success is checked before failure, so a URL with both markers counts as success. For
        // example, a/surveys/success?x=1&code=0 is treated as a success.
        if (BTUtils.isNotEmpty(url)) {
            if (url.contains("surveys/success") || url.contains("&code=1")) {
                surveyFragment.logger.log(Logger.LogLevel.D, "contains surveys/success || &code=1");
                surveyFragment.webView.setVisibility(View.GONE);

                if (surveyFragment.listener != null) {
                    onSurveySuccess(url);
                }
            } else if (url.contains("surveys/failure") || url.contains("&code=0")) {
                surveyFragment.logger.log(Logger.LogLevel.I, "logSurveyFailCint() reason: " + param);
                Bundle failBundle = new Bundle();
                failBundle.putString("reason", param);
                EventsManager.logEventWithBundle("s_survey_empty", failBundle);
                surveyFragment.showNoMatches();

                if (surveyFragment.listener != null) {
                    onSurveyFailure(url);
                }
            } else {
                // Any other non-empty URL makes the survey page visible again, which also undoes
                // an earlier hide.
                surveyFragment.webView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        surveyFragment.logger.log(
            Logger.LogLevel.E,
            "onReceivedError() getErrorCode: " + error.getErrorCode()
                    + " getDescription: " + error.getDescription()
        );

        // Only main-frame failures flag a reload; failed sub-resources such as images or scripts
        // are only logged.
        if (request.isForMainFrame()) {
            surveyFragment.reloadPending = true;
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
        surveyFragment.logger.log(Logger.LogLevel.E, "onReceivedHttpError() getErrorCode: " + error.getStatusCode());

        // Reported only for the main frame, never for status 403, and only when both the status
        // and the WebView's original URL differ from the last reported error. After a 500 on page
        // A, a 500 on page B or a 404 on page A is skipped, while a 404 on page B is reported.
        if (
            (error.getStatusCode() != 403)
                    && (request.isForMainFrame())
                    && (surveyFragment.lastErrorCode != error.getStatusCode())
                    && (!surveyFragment.lastErrorUrl.equals(surveyFragment.webView.getOriginalUrl()))
        ) {
            // Recorded first, so further errors matching this status or URL are suppressed.
            surveyFragment.lastErrorCode = error.getStatusCode();
            surveyFragment.lastErrorUrl = surveyFragment.webView.getOriginalUrl();
            int statusCode = error.getStatusCode();
            surveyFragment.logger.log(Logger.LogLevel.I, "logSurveyError() errorCode: " + statusCode);
            Bundle bundle = new Bundle();
            bundle.putInt("error_code", statusCode);

            if ((surveyFragment.webView != null) && (surveyFragment.webView.getOriginalUrl() != null)) {
                bundle.putString("url", surveyFragment.webView.getOriginalUrl());
            }

            EventsManager.logEventWithBundle("s_survey_error", bundle);
            // Loading stops before the activity swaps in the technical issues fragment.
            surveyFragment.webView.stopLoading();

            if (surveyFragment.listener != null) {
                onHttpError();
            }
        }
    }

    // region External Listener Callbacks
    private void onSurveySuccess(String url) {
        // Reaches the activity through its SurveysListener inner class, so the listener must be of
        // that type.
        SponsoredSurveysActivity activity =
                ((SponsoredSurveysActivity.SurveysListener) surveyFragment.listener).activity;
        activity.logger.log(Logger.LogLevel.I, "onSurveySuccess() url: " + url);
        // -1 is Activity.RESULT_OK, marking the survey activity's result as successful.
        activity.setResult(-1);

        if (activity.getSelectedSurvey() != null) {
            SurveyPresenter presenter = activity.getRequestCanceller();
            String marketplaceName = activity.marketplaceName;
            int surveyId = activity.panelId;
            // For Cint, the activity's mid is appended as a query parameter, joined with & when
            // the URL already has a query. For example, a/surveys/success?code=1 becomes
            // a/surveys/success?code=1&mid=7, and a/done becomes a/done?mid=7.
            String resultUrl = marketplaceName.equals("Cint") ? url + (url.contains("?") ? "&" : "?") + "mid=" + activity.mid : url;
            presenter.launchSurvey(marketplaceName, surveyId, resultUrl, activity.getSelectedSurvey(), activity.trackerSurvey);
        }
    }

    private void onSurveyFailure(String url) {
        SponsoredSurveysActivity activity =
                ((SponsoredSurveysActivity.SurveysListener) surveyFragment.listener).activity;
        activity.logger.log(Logger.LogLevel.I, "onSurveyFailure() url: " + url);

        // Failure hands the presenter the same arguments as success but leaves the activity result
        // unset.
        if (activity.getSelectedSurvey() != null) {
            SurveyPresenter presenter = activity.getRequestCanceller();
            String marketplaceName = activity.marketplaceName;
            int surveyId = activity.panelId;
            String resultUrl = marketplaceName.equals("Cint") ? url + (url.contains("?") ? "&" : "?") + "mid=" + activity.mid : url;
            presenter.launchSurvey(marketplaceName, surveyId, resultUrl, activity.getSelectedSurvey(), activity.trackerSurvey);
        }
    }

    private void onHttpError() {
        SponsoredSurveysActivity activity =
                ((SponsoredSurveysActivity.SurveysListener) surveyFragment.listener).activity;
        activity.logger.log(Logger.LogLevel.I, "onHttpError()");
        // Replaces the survey screen with the technical issues fragment by its tag.
        activity.showFragment("technicalIssuesFragment");
    }
    // endregion
}
