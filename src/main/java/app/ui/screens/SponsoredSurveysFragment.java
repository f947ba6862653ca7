/*
 * Hosts a sponsored survey page in a WebView. onCreateView builds the view once and configures the
 * WebView with SurveyWebViewClient. For an In House marketplace survey it adds authorization and
 * user agent headers. It then loads the survey URL with those headers, or shows the no-matches
 * layout when there is no survey or URL. SurveyWebViewClient writes into this fragment's public
 * state: reloadPending on main-frame load errors, and lastErrorCode and lastErrorUrl on HTTP
 * errors. onStart reloads the page when reloadPending is set and the network is available.
 */
package app.ui.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.base.BaseFragment;
import app.location.EventsManager;
import app.location.TokenManager;
import app.util.Logger;
import app.util.NetworkUtils;
import com.cyrenix.CyreNixApp;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.SponsoredSurvey;
import com.cyrenix.utils.BTUtils;

import java.util.HashMap;

public class SponsoredSurveysFragment extends BaseFragment {
    // --- members
    public SponsoredSurveysListener listener;
    /**
     * Sent with each redirect event by SurveyWebViewClient; empty by default.
     */
    public String sessionId = "";
    public WebView webView;
    public SponsoredSurvey survey;
    /**
     * Set by SurveyWebViewClient when a main-frame load fails; onStart clears it after retrying.
     */
    public boolean reloadPending = false;
    /**
     * Status and original URL of the last reported HTTP error. SurveyWebViewClient reports a new
     * error only when both differ from these; -1 and an empty string mean nothing has been
     * reported yet.
     */
    public int lastErrorCode = -1;
    public String lastErrorUrl = "";
    /**
     * Extra headers sent with each survey load; empty unless the survey is In House.
     */
    public HashMap<String, String> headers = new HashMap<>();

    /**
     * isShown is true only when the view is attached and it and all its ancestors are visible.
     */
    public boolean isWebViewShown() {
        return (webView != null) && (webView.isShown());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sponsored_surveys_webview, container, false);
            logger.log(Logger.LogLevel.I, "initialize()");

            // The marketplace match ignores case. getMarketplaceName must not return null when a
            // survey is set.
            if ((survey != null) && (survey.getMarketplaceName().equalsIgnoreCase("In House"))) {
                headers.put("Authorization", TokenManager.getToken("app_token"));
                headers.put("User-Agent", NetworkUtils.getUserAgent(CyreNixApp.getInstance()));
            }

            logger.log(Logger.LogLevel.I, "initWebView()");
            webView = rootView.findViewById(R.id.surveysWebView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setBlockNetworkImage(false);
            // Cache and history are cleared before the first load, so the survey starts without
            // earlier pages.
            webView.clearCache(true);
            webView.clearHistory();
            webView.setBackgroundColor(Color.TRANSPARENT);
            // Accepts third-party cookies for this WebView only.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            if ((survey != null) && (survey.getMarketplaceName().equalsIgnoreCase("In House"))) {
                webView.getSettings().setUserAgentString(NetworkUtils.getUserAgent(requireContext()));
            }

            webView.requestFocus(View.FOCUS_DOWN);
            webView.setVisibility(View.VISIBLE);
            // The client receives this fragment and drives WebView visibility, error state and the
            // result callbacks.
            webView.setWebViewClient(new SurveyWebViewClient(this));

            rootView.findViewById(R.id.troubleButton).setOnClickListener(new TroubleButtonListener(this));

            // A null survey or an empty URL hides the trouble button and shows the no-matches view
            // instead of loading.
            if ((survey == null) || (!BTUtils.isNotEmpty(survey.getUrl()))) {
                logger.log(Logger.LogLevel.D, "sponsoredSurvey == null");

                rootView.findViewById(R.id.troubleButton).setVisibility(View.GONE);
                showNoMatches();
            } else {
                logger.log(Logger.LogLevel.D, "url: " + survey.getUrl());
                rootView.findViewById(R.id.troubleButton).setVisibility(View.VISIBLE);
                // The URL is trimmed before loading, and the headers map is sent with the request.
                webView.loadUrl(survey.getUrl().trim(), headers);
            }

            rootView.findViewById(R.id.mysteryButton).setOnClickListener(new MysteryClickListener(this));
        }

        return rootView;
    }

    /**
     * Hides the WebView and shows the empty state. The mystery group appears only for the Cint
     * marketplace, which is matched case-sensitively here, unlike the In House check.
     */
    public final void showNoMatches() {
        logger.log(Logger.LogLevel.I, "showNoMatches()");
        webView.setVisibility(View.GONE);
        rootView.findViewById(R.id.noMatchesLayout).setVisibility(View.VISIBLE);

        if ((survey != null) && (survey.getMarketplaceName().equals("Cint"))) {
            rootView.findViewById(R.id.mysteryGroup).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.mysteryGroup).setVisibility(View.GONE);
        }

        logger.log(Logger.LogLevel.I, "logEmptyView()");
        EventsManager.logState("s_survey_empty_view");
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");

        // Logs at most one screen state: the web view when it is showing, otherwise the empty view
        // when that layout is visible.
        if (isWebViewShown()) {
            logger.log(Logger.LogLevel.I, "logWebviewView()");
            EventsManager.logState("s_survey_wv_view");
        } else if (rootView.findViewById(R.id.noMatchesLayout).getVisibility() == View.VISIBLE) {
            logger.log(Logger.LogLevel.I, "logEmptyView()");
            EventsManager.logState("s_survey_empty_view");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloads only when a main-frame error has set reloadPending and the network is available;
        // otherwise the flag stays set for the next onStart.
        if (
            (NetworkUtils.isNetworkAvailable())
                    && (reloadPending)
        ) {
            // With no survey or URL nothing is loaded, but the WebView is still made visible and
            // the flag is cleared.
            if ((survey != null) && (survey.getUrl() != null)) {
                webView.loadUrl(survey.getUrl().trim(), headers);
            }

            webView.setVisibility(View.VISIBLE);
            reloadPending = false;
        }
    }

    @Override
    public Object getViewModel() {
        return null;
    }

    /**
     * Host callbacks. SurveyWebViewClient reaches the host by casting the listener to
     * SponsoredSurveysActivity.SurveysListener and using its activity.
     */
    public interface SponsoredSurveysListener {
        void onSurveyLoaded(String url);

        void onSurveyRequested(String requestedUrl);

        void onSurveyError(String errorCode);

        void onContactSupport();

        void onHelpClicked();

        void onTroubleButtonPressed(String url, String originalUrl);
    }
}
