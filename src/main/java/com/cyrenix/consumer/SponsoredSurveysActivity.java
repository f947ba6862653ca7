package com.cyrenix.consumer;

import androidx.fragment.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.Marketplace;
import com.cyrenix.network.models.SponsoredSurvey;
import com.cyrenix.network.models.SponsoredSurveyRewardData;
import com.cyrenix.network.models.SponsoredSurveysInventory;
import com.cyrenix.utils.BTUtils;

import app.base.BaseFragment;
import app.base.SponsoredSurveysLoadingFragment;
import app.util.Logger;
import app.location.EventsManager;
import app.location.PrefManager;
import app.listeners.BackClickListener;
import app.listeners.SponsoredSurveysClosedListener;
import app.listeners.SponsoredSurveysGotItListener;
import app.listeners.SponsoredSurveysTooltipClickListener;
import app.listeners.SurveyContinueClickListener;
import app.listeners.SurveyLeaveClickListener;
import app.adapters.ConfigurableDialog;
import app.adapters.DefaultRecordAdapter;
import app.survey.sponsored.SurveyPresenter;
import app.survey.sponsored.SurveyView;
import app.ui.screens.ReloadTimerFragment;
import app.ui.screens.SponsoredSurveyCompleteFragment;
import app.ui.screens.SponsoredSurveysFragment;
import app.ui.screens.SponsoredSurveysFragment2;
import app.ui.screens.SponsoredSurveysOptInFragment;
import app.ui.screens.SurveyDisclaimerFragment;
import app.ui.screens.SurveyFeedbackFragment;
import app.ui.screens.TechnicalIssuesFragment;
import app.ui.screens.UnusualActivityFragment;

import java.util.ArrayList;

/**
 * Hosts the sponsored survey screens as fragments and receives the presenter's results through
 * SurveyView. The callback names do not match their jobs. showMessage handles answer errors,
 * showWarning handles inventory errors, showFailure handles opt-in errors and showError handles
 * feedback errors. onOptMarketplace is opt-in success and onSurveyFeedback is feedback success.
 */
public class SponsoredSurveysActivity extends BTActionActivity implements SurveyView {

    /**
     * Index of the first marketplace in the inventory.
     */
    private static final int SURVEY_0 = 0;

    /**
     * Index value used when no survey is selected.
     */
    private static final int INVALID_FRAGMENT = -1;

    /**
     * List of surveys shown in the inventory.
     */
    public ArrayList<SponsoredSurvey> surveys = new ArrayList<>();
    /**
     * Url of the survey loaded within the webview.
     */
    public String url;
    /**
     * The original url loaded within the webview.
     */
    public String originalUrl;
    /**
     * The mid sent along with survey feedback.
     */
    public String mid = "";
    /**
     * The panel id sent along with survey feedback.
     */
    public int panelId;
    /**
     * The Lucid survey, if one is available. Defaults to null.
     */
    public SponsoredSurvey lucidSurvey;
    /**
     * Indicates if the Cint or In House marketplace is a tracker survey.
     */
    public boolean trackerSurvey = false;
    public String fragmentTag = "";
    /**
     * The index of the selected survey, -1 when none is selected.
     */
    public int selectedSurveyIndex = INVALID_FRAGMENT;
    /**
     * The current selected survey.
     */
    public SponsoredSurvey selectedSurvey;
    /**
     * Presenter handling the survey requests.
     */
    public SurveyPresenter surveysController;
    /**
     * The sponsored survey reward data.
     */
    public SponsoredSurveyRewardData surveyRewardData;

    /**
     * Fragment responsible of sponsored surveys info output.
     */
    public SponsoredSurveysFragment2 inventoryFragment;
    /**
     * Fragment responsible of sponsored surveys webview output and interaction.
     */
    public SponsoredSurveysFragment webViewFragment;
    /**
     * Fragment responsible of feedback on what has happened.
     */
    public SurveyFeedbackFragment feedbackFragment;
    /**
     * Fragment responsible to inform the opt in into Sponsored Surveys.
     */
    public SponsoredSurveysOptInFragment optInFragment;
    /**
     * Fragment showing the sponsored surveys disclaimer.
     */
    public SurveyDisclaimerFragment disclaimerFragment;
    /**
     * Loading screen fragment shown while the surveys load.
     */
    public SponsoredSurveysLoadingFragment loadingScreenFragment;
    /**
     * Fragment responsible to show congrats message after a survey has reached the end.
     */
    public SponsoredSurveyCompleteFragment surveyCompleteFragment;
    /**
     * Fragment shown when the user is banned from the marketplace.
     */
    public UnusualActivityFragment unusualActivityFragment;
    /**
     * Fragment responsible to inform user that we are experiencing issues.
     */
    public TechnicalIssuesFragment technicalIssuesFragment;
    /**
     * Indicates if the current view is the webview fragment.
     */
    public boolean webViewVisible;
    /**
     * Indicates if the disclaimer can be closed back to the previous screen.
     */
    public boolean disclaimerDismissible;
    /**
     * Set when onSaveInstanceState has been called.
     */
    public boolean hasSavedInstanceState;
    /**
     * Indicates if DAB is unlocked for the user.
     */
    public boolean dabUnlocked;
    public ReloadTimerFragment surveyPromptHelper;
    /**
     * Marketplace of the survey being opened, set when a survey or the mystery survey is chosen.
     */
    public String marketplaceName;

    /**
     * Picks the first screen: the ban screen, the one-time opt-in prompt, or the disclaimer. No
     * inventory is requested here.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsored_surveys);
        logger.log(Logger.LogLevel.I, "initialize()");
        disclaimerDismissible = false;
        // A missing extra counts as not banned.
        final boolean isBanned = getIntent().getBooleanExtra("EXTRA_BANNED", false);
        // Init header content
        TextView textViewEarlyAccess = findViewById(R.id.textEarlyAccess);
        // The badge string may contain line breaks. They become spaces so the header shows it on
        // one line.
        textViewEarlyAccess.setText(getResources().getString(R.string.badge_early_access)
                .replace('\n', ' '));
        // Set header listeners
        findViewById(R.id.imageViewBack).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.imageViewHelp).setOnClickListener(new SponsoredSurveysTooltipClickListener(this));

        // The header is wired before this check, so back and help work on the ban screen too. The
        // ban check runs before the opt-in checks, so a banned user never sees the opt-in prompt
        // or the disclaimer.
        if (isBanned) {
            showFragment("unusualActivityFragment");
            return;
        }

        // The opt-in prompt appears at most once. Either choice stores opt_in_prompt_shown, and
        // from then on, or once opted in, the disclaimer is shown instead.
        final boolean hasOptInSurveys = PrefManager.getBoolean("receive_sponsored_surveys", false);
        // Check if user has not opted in into Sponsored Surveys
        if (!hasOptInSurveys && !PrefManager.getBoolean("opt_in_prompt_shown", false)) {
            // User has not opted in and has not seen the opt in prompt yet.
            // Show opt in prompt
            showFragment("sponsoredSurveysOptInFragment");
            return;
        }
        // Show sponsored surveys disclaimer
        showFragment("sponsoredSurveysDisclaimerFragment");
    }

    @Override
    public void onResume() {
        logger.log(Logger.LogLevel.I, "onResume()");
        super.onResume();
        // While this flag is set, showInventory and showWarning leave the loading screen in place.
        // This call then removes it and clears the flag instead of showing it again.
        if (hasSavedInstanceState) {
            showLoadingSponsoredSurveys();
        }
    }

    /**
     * Shows the sponsored survey loading screen fragment, or removes it if the instance state
     * was saved.
     */
    public final void showLoadingSponsoredSurveys() {
        // This is the only place hasSavedInstanceState goes back to false. A reload requested
        // while the flag is set therefore removes the loading screen rather than showing it.
        logger.log(Logger.LogLevel.I, "showFragmentLoadingSponsoredSurvey() " + hasSavedInstanceState);
        if (hasSavedInstanceState) {
            removeLoadingScreenFragment();
            hasSavedInstanceState = false;
        } else {
            showFragment("sponsoredSurveysLoadingScreenFragment");
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Set before the superclass saves state, and kept until showLoadingSponsoredSurveys next
        // runs. onResume relies on it to finish the deferred loading-screen removal.
        hasSavedInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Handles an error while answering a sponsored survey.
     */
    @Override
    public void showMessage(final String errorCode) {
        logger.log(Logger.LogLevel.E, "onAnswerSponsoredSurveyError() errorCode: " + errorCode);
        hideProgressDialog();
        webViewFragment = null;
        // A cancelled request ends here silently. Any unknown code falls through to the technical
        // issues screen, which also removes a visible disclaimer.
        switch (errorCode) {
            case "ERROR_REQUEST_CANCELLED":
                // Invalidate request, do nothing else.
                break;
            case "ERROR_CONNECTION":
                showToast(R.string.error_connection, 1);
                break;
            case "ERROR_MAINTENANCE":
                openMaintenanceScreen();
                break;
            default:
                showFragment("technicalIssuesFragment");
                break;
        }
    }

    /**
     * Retrieves the survey associated to the selectedSurvey index.
     *
     * @return The Survey selected or null if no selectedSurvey is selected.
     */
    public final SponsoredSurvey getSelectedSurvey() {
        if (selectedSurvey == null
                && BTUtils.isValidIndex(surveys, selectedSurveyIndex)) {
            selectedSurvey = surveys.get(selectedSurveyIndex);
        }
        return selectedSurvey;
    }

    /**
     * Fills the survey list from the received inventory and shows it.
     */
    @Override
    public void showInventory(final SponsoredSurveysInventory result) {
        logger.log(Logger.LogLevel.I, "onGetSurveysInventory() sponsoredSurveysInventory: " + result);
        logger.log(Logger.LogLevel.I, "mHasSaveInstanceState -> " + hasSavedInstanceState);
        // Removal is skipped once state has been saved. onResume removes the loading screen later
        // through showLoadingSponsoredSurveys.
        if (!hasSavedInstanceState) {
            removeLoadingScreenFragment();
        }
        // The field is public and may have been replaced with null. Otherwise the same list object
        // is cleared and refilled, and the first inventory fragment built holds a reference to
        // this very list.
        if (surveys == null) {
            surveys = new ArrayList<>();
        } else {
            surveys.clear();
        }
        // Clean Lucid survey from previous find request.
        lucidSurvey = null;
        // Reset tracker survey flag
        trackerSurvey = false;
        for (int i = SURVEY_0; i < result.getMarketplaces().size(); i++) {
            final Marketplace marketplace = result.getMarketplaceAt(i);
            // Cint and In House surveys are added to the list
            if (marketplace.getMarketplaceName().equalsIgnoreCase("Cint")
                    || marketplace.getMarketplaceName().equalsIgnoreCase("In House")) {
                // Each list marketplace overwrites the flag, so the last one in the inventory
                // decides. A tracker marketplace followed by a non-tracker one leaves it false.
                trackerSurvey = marketplace.isTrackerSurvey();
                surveys.addAll(marketplace.getSurveys());
            } else if (marketplace.getMarketplaceName().equalsIgnoreCase("Lucid")
                    && !marketplace.getSurveys().isEmpty()) {
                // Only the first survey of this marketplace is kept. Any others are left out of
                // the list but still get their metadata below.
                lucidSurvey = marketplace.getSurveyAt(0);
            }
            // Set for all surveys the marketplace name and the panel id; useful to send correct
            // feedback
            for (final SponsoredSurvey survey : marketplace.getSurveys()) {
                // This runs for every marketplace, including ones whose surveys are not added to
                // the list. updateHeaderBar and the event logs can therefore rely on a marketplace
                // name being set.
                survey.setMid(marketplace.getMid());
                survey.setPanelId(marketplace.getPanelId());
                survey.setMarketplaceName(marketplace.getMarketplaceName());
            }
        }
        // If Lucid survey is not available, add an empty one
        if (lucidSurvey == null) {
            // The placeholder has an empty url, so logSurveysAvailable skips it. Its marketplace
            // name is set so the name comparisons elsewhere have a value to test.
            lucidSurvey = new SponsoredSurvey();
            lucidSurvey.setUrl("");
            lucidSurvey.setMarketplaceName("Lucid");
        }
        // No matter if it exists or not, set placeholder name for it
        lucidSurvey.setName("Lucid");
        // With the tracker flag set, this survey is left out entirely, even when a real one was
        // received.
        if (!trackerSurvey) {
            // Adds Lucid at the end of the list, so it goes as the last option
            surveys.add(lucidSurvey);
        }
        logSurveysAvailable();
        // The selection is cleared because the old index would point into the rebuilt list.
        // getSelectedSurvey resolves the survey again once a new index is set.
        selectedSurveyIndex = INVALID_FRAGMENT;
        selectedSurvey = null;
        // Set if DAB is unlocked or not
        dabUnlocked = result.getDabUnlocked();
        showFragment("sponsoredSurveysInventoryFragment");
    }

    /**
     * Logs event for surveys available.
     */
    private void logSurveysAvailable() {
        // Each entry ends with ", ". List-marketplace entries also carry their duration, even when
        // it is 0. Surveys A (duration 10) and B (duration 0) from a list marketplace plus survey
        // C from another marketplace give "A_10, B_0, C" once the trailing separator is cut.
        logger.log(Logger.LogLevel.I, "logSurveysAvailable()");
        final Bundle bundle = new Bundle();
        final StringBuilder surveys_available = new StringBuilder();
        final int index_0 = 0;
        for (final SponsoredSurvey survey : surveys) {
            if (BTUtils.isNotEmpty(survey.getUrl())) {
                surveys_available.append(survey.getName());
                // Add also the duration for Cint and In House surveys
                if (survey.getMarketplaceName().equalsIgnoreCase("Cint")
                        || survey.getMarketplaceName()
                        .equalsIgnoreCase("In House")) {
                    surveys_available.append("_")
                            .append(survey.getDuration());
                }
                surveys_available.append(", ");
            }
        }
        // Drop the trailing separator
        final String surveysAvailable;
        // Fewer than two characters means nothing was appended, so the logged value is empty.
        if (surveys_available.length() < 2) {
            surveysAvailable = "";
        } else {
            surveysAvailable = surveys_available.substring(index_0, surveys_available.length() - 2);
        }
        logger.log(Logger.LogLevel.D, "surveys_available " + surveysAvailable);
        bundle.putString("surveys_available", surveysAvailable);
        bundle.putBoolean("tracker", trackerSurvey);
        EventsManager.logEventWithBundle("s_survey_available", bundle);
    }

    /**
     * Informs error happened during getting sponsored surveys inventory.
     *
     * @param errorCode The error code related to error happened.
     */
    @Override
    public void showWarning(final String errorCode) {
        logger.log(Logger.LogLevel.E, "onGetSurveysInventoryError() errorCode: " + errorCode +
                " mHasSaveInstanceState -> " + hasSavedInstanceState);
        if (!hasSavedInstanceState) {
            removeLoadingScreenFragment();
        }
        // Unlike the other error handlers, a marketplace ban switches to the unusual activity
        // screen here.
        switch (errorCode) {
            case "USER_MARKETPLACE_BANNED":
                showFragment("unusualActivityFragment");
                break;
            case "ERROR_REQUEST_CANCELLED":
                // Invalidate request, do nothing else
                logger.log(Logger.LogLevel.D, "Request cancelled");
                break;
            case "ERROR_CONNECTION":
                showToast(R.string.error_connection, 1);
                break;
            case "ERROR_MAINTENANCE":
                openMaintenanceScreen();
                break;
            default:
                showFragment("technicalIssuesFragment");
                break;
        }
    }

    /**
     * Informs sponsored surveys opt in has not been performed.
     */
    @Override
    public void showFailure(final String errorCode) {
        logger.log(Logger.LogLevel.E, "onOptMarketplaceError() errorCode: " + errorCode);
        // Hide loading dialogs
        hideProgressDialog();
        switch (errorCode) {
            case "ERROR_REQUEST_CANCELLED":
                // Invalidate request, do nothing else
                break;
            case "ERROR_CONNECTION":
                showToast(R.string.error_connection, 1);
                break;
            case "ERROR_MAINTENANCE":
                // Maintenance issue
                openMaintenanceScreen();
                break;
            default:
                showFragment("technicalIssuesFragment");
                break;
        }
    }

    /**
     * Indicates opt in has been done successfully.
     */
    @Override
    public void onOptMarketplace() {
        // The stored opt-in makes onCreate skip the opt-in prompt on later launches.
        logger.log(Logger.LogLevel.I, "onOptMarketplace()");

        // Save sponsored surveys opt in status
        PrefManager.put("receive_sponsored_surveys", Boolean.TRUE);
        // Dismiss disclaimer fragment
        removeFragmentWithAnimation(disclaimerFragment, false);
        // Nulling it makes the next showFragment build a new disclaimer that reads the current
        // disclaimerDismissible.
        disclaimerFragment = null;
        resumeWebViewIfVisible();
        reloadSurveys();
    }

    /**
     * Informs feedback has been sent successfully for survey.
     */
    @Override
    public void onSurveyFeedback() {
        logger.log(Logger.LogLevel.I, "onSurveyFeedback()");
        // Hide loading dialogs
        hideProgressDialog();
        // Show info prompt
        showFeedbackSentPrompt();
        EventsManager.logState("s_survey_help_sent_view");
    }

    /**
     * Informs feedback could not be sent for the survey.
     *
     * @param errorCode The server error code.
     */
    @Override
    public void showError(final String errorCode) {
        logger.log(Logger.LogLevel.E, "onSurveyFeedbackError() errorCode: " + errorCode);
        // Hide loading dialogs
        hideProgressDialog();
        switch (errorCode) {
            case "ERROR_REQUEST_CANCELLED":
                // Invalidate request, do nothing else
                break;
            case "ERROR_CONNECTION":
                showToast(R.string.error_connection, 1);
                break;
            case "ERROR_MAINTENANCE":
                // Maintenance issue
                openMaintenanceScreen();
                break;
            default:
                showFragment("technicalIssuesFragment");
                break;
        }
    }

    /**
     * Removes Sponsored Survey loading screen fragment, if it is present.
     */
    public final void removeLoadingScreenFragment() {
        logger.log(Logger.LogLevel.I, "removeLoadingScreenFragment()");
        // Looked up by tag, so nothing happens if the loading screen was never added. The
        // loadingScreenFragment field is kept and reused next time.
        final SponsoredSurveysLoadingFragment fragment = (SponsoredSurveysLoadingFragment) getSupportFragmentManager()
                .findFragmentByTag("sponsoredSurveysLoadingScreenFragment");
        if (fragment != null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            logger.log(Logger.LogLevel.D, "removeLoadingScreenFragment() REMOVE sponsoredSurveyLoadingScreenFragment -> " + fragment);
        }
    }

    /**
     * Shows the loading screen and asks the server to load the surveys again.
     */
    public final void reloadSurveys() {
        logger.log(Logger.LogLevel.I, "reloadSurveys()");
        // The loading screen is requested before the server call. showInventory and showWarning
        // are the handlers that remove it.
        showLoadingSponsoredSurveys();
        // Ask server to load surveys
        getRequestCanceller().delegate.refreshSurveys();
    }

    /**
     * Shows the prompt confirming the feedback was sent.
     */
    private void showFeedbackSentPrompt() {
        logger.log(Logger.LogLevel.I, "showFeedbackSentPrompt()");
        final DefaultRecordAdapter dialog = new DefaultRecordAdapter();
        dialog.imageResId = R.drawable.ic_feedback_sent;
        dialog.imageScale = 0.36f;
        dialog.titleResId = R.string.feedback_sent_title;
        dialog.messageResId = R.string.feedback_sent_description;
        // Got it button
        dialog.positiveResId = R.string.button_got_it;
        dialog.positiveListener = new SponsoredSurveysGotItListener(this);
        showPrompt(new ConfigurableDialog(dialog));
    }

    /**
     * Updates information displayed at the header view.
     *
     * @param survey The survey properties to update header info.
     */
    public final void updateHeaderBar(final SponsoredSurvey survey) {
        final TextView textViewTitle = findViewById(R.id.textViewTitle);
        logger.log(Logger.LogLevel.I, "updateHeaderBar() selectedSurvey: " + survey);
        final TextView textViewSubtitle = findViewById(R.id.textViewSubtitle);

        // Update according to survey properties
        if (survey == null) {
            // Show general name
            textViewTitle.setText(R.string.sponsored_surveys_title);
            textViewSubtitle.setText("");
            findViewById(R.id.timeGroup).setVisibility(View.GONE);
        } else {
            // Unlike showInventory, the marketplace names are matched case-sensitively here.
            if (survey.getMarketplaceName().equals("Cint") ||
                    survey.getMarketplaceName().equals("In House")) {
                // Show survey name into Title only for marketplaces Cint and In House
                textViewTitle.setText(survey.getName().toUpperCase());
            } else {
                // Show general name
                textViewTitle.setText(R.string.mystery_surveys_name);
            }
            // Shows survey duration
            if (survey.getDuration() > 0) {
                // A duration of 12 is formatted into survey_estimated_time. Zero or less hides the
                // time group instead.
                final String estimatedTime = getString(R.string.survey_estimated_time);
                textViewSubtitle.setText(String.format(estimatedTime, survey.getDuration()));
                findViewById(R.id.timeGroup).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.timeGroup).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showReward(final SponsoredSurveyRewardData rewardData) {
        logger.log(Logger.LogLevel.I, "onAnswerSponsoredSurvey() rewardData: " + rewardData.toString());
        hideProgressDialog();
        // Cleared so that the next survey opened builds a fresh webview fragment for its own
        // selection.
        webViewFragment = null;
        // Stored before showFragment, because prepareSurveyCompleteFragment reads the amount from
        // it.
        this.surveyRewardData = rewardData;
        // No reward flag, or an amount of zero or less, is reported as a technical issue rather
        // than a completion.
        if (rewardData.hasReward()
                && rewardData.getRewardAmount() > 0) {
            logSurveySuccess(rewardData.getSurveyId(), rewardData.getRewardAmount());
            showFragment("surveyCompleteFragment");
        } else {
            showFragment("technicalIssuesFragment");
        }
    }

    /**
     * Logs event for a survey completed with reward.
     */
    private void logSurveySuccess(final String surveyId, final double rewardAmount) {
        logger.log(Logger.LogLevel.I, "logSurveySuccess() surveyId: " + surveyId + " rewardAmount: " + rewardAmount);
        final Bundle bundle = new Bundle();
        bundle.putString("survey_id", surveyId);
        bundle.putDouble("payout", rewardAmount);
        // Calling getSelectedSurvey() first resolves selectedSurvey from the index, so the field
        // read on the next line reflects the current selection.
        if (getSelectedSurvey() != null) {
            bundle.putString("vendor", selectedSurvey.getMarketplaceName());
        }
        EventsManager.logEventWithBundle("s_survey_success", bundle);
    }

    /**
     * Shows the fragment identified by a tag.
     * It reuses the stored fragment for the tag or creates a new one.
     *
     * @param fragmentTag The fragment tag to identify the fragment to show.
     */
    public final void showFragment(final String fragmentTag) {
        // An unknown tag leaves nextFragment null, so nothing is added and webViewVisible keeps
        // its value.
        logger.log(Logger.LogLevel.I, "showFragment() fragmentTAG: " + fragmentTag);
        hideKeyboard();
        BaseFragment nextFragment = null;
        // Get or create new fragment requested by tag
        switch (fragmentTag) {
            case "sponsoredSurveysInventoryFragment":
                nextFragment = prepareFragmentSponsoredSurveysInventory();
                break;
            case "sponsoredSurveysLoadingScreenFragment":
                nextFragment = prepareLoadingScreenFragment();
                break;
            case "sponsoredSurveysWebViewFragment":
                nextFragment = prepareFragmentSponsoredSurveys();
                break;
            case "sponsoredSurveysFeedbackFragment":
                nextFragment = prepareFeedbackFragment();
                break;
            case "sponsoredSurveysOptInFragment":
                nextFragment = prepareOptInFragment();
                break;
            case "sponsoredSurveysDisclaimerFragment":
                nextFragment = prepareDisclaimerFragment();
                break;
            case "unusualActivityFragment":
                // The disclaimer sits in the prompt container above the others, so it is removed
                // before a full-screen error screen is shown.
                removeDisclaimerIfVisible();
                nextFragment = prepareUnusualActivityFragment();
                break;
            case "technicalIssuesFragment":
                removeDisclaimerIfVisible();
                nextFragment = prepareTechnicalIssuesFragment();
                break;
            case "surveyCompleteFragment":
                nextFragment = prepareSurveyCompleteFragment();
                break;
        }
        // webViewVisible is updated only when a fragment was found. It becomes true only for the
        // webview tag, so even the disclaimer prompt clears it.
        if (nextFragment != null) {
            // Update fragment tag
            nextFragment.screenName = fragmentTag;
            // Show fragment in specific container
            switch (fragmentTag) {
                // Survey fragments: shown in the main container, full screen container hidden
                case "sponsoredSurveysInventoryFragment":
                case "sponsoredSurveysWebViewFragment":
                    // Hiding the full-screen container here is what takes the loading screen, or
                    // any error screen, out of view when the inventory or webview comes up.
                    addFragment(R.id.fragmentContainer, nextFragment, false);
                    findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.INVISIBLE);
                    break;
                // Fragment as prompt on top of others
                case "sponsoredSurveysDisclaimerFragment":
                    // The prompt container is not cleared; the disclaimer overlays whatever the
                    // main container shows.
                    addFragment(R.id.layoutPromptContainer, nextFragment, false);
                    break;
                // Full screen fragments
                default:
                    // The loading, opt-in, feedback, completion and error screens all use this
                    // container and make it visible.
                    addFragment(R.id.layoutFragmentFullscreenContainer, nextFragment, false);
                    findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.VISIBLE);
                    break;
            }
            // Update webViewVisible
            webViewVisible = "sponsoredSurveysWebViewFragment".equals(fragmentTag);
        }
    }

    /**
     * Retrieves the fragment for the sponsored surveys inventory.
     *
     * @return The fragment for the sponsored surveys inventory.
     */
    private BaseFragment prepareFragmentSponsoredSurveysInventory() {
        if (inventoryFragment == null) {
            final SponsoredSurveysFragment2.Listener listener =
                    new InventoryListener() {
                        @Override
                        public void onTimeOut() {
                            // Timeout reached, reload surveys and show loading screen
                            logger.log(Logger.LogLevel.I, "onTimeOut()");
                            // A timeout shows the loading screen again and asks the server for a
                            // new inventory.
                            reloadSurveys();
                        }
                    };
            final SponsoredSurveysFragment2 fragment = new SponsoredSurveysFragment2();
            // The first instance shares the activity's list object, so showInventory's
            // clear-and-refill changes it in place. Later updates hand the fragment a copy
            // instead.
            fragment.surveys = surveys;
            fragment.listener = listener;
            inventoryFragment = fragment;
        } else {
            // For non-first creation, update the fragment with the new list of surveys
            inventoryFragment.logger.log(Logger.LogLevel.I, "updateSponsoredSurveys() surveys: " + surveys);
            // A fresh copy goes to both the fragment and its adapter, and the timeout flag is
            // reset for the new inventory.
            final ArrayList<SponsoredSurvey> list = inventoryFragment.surveys = new ArrayList<>(surveys);
            inventoryFragment.surveysAdapter.setSurveys(list);
            inventoryFragment.isVisible();
            inventoryFragment.refreshOnResume = false;
        }
        return inventoryFragment;
    }

    /**
     * Retrieves the fragment showing the selected survey in a webview.
     *
     * @return The webview fragment.
     */
    private BaseFragment prepareFragmentSponsoredSurveys() {
        // Built only when no webview fragment is kept, because the selected survey and mid are
        // captured here. Showing a different survey requires webViewFragment to be cleared first,
        // as showMessage, showReward and the empty-result back path do.
        if (webViewFragment == null) {
            final SponsoredSurvey survey = getSelectedSurvey();
            final String sessionId = mid;
            final SponsoredSurveysFragment.SponsoredSurveysListener listener =
                    new SurveysListener() {
                        @Override
                        public void onSurveyLoaded(final String url) {
                            logger.log(Logger.LogLevel.I,
                                    "onSponsoredSurveyLoaded() url: " + url);
                            // Kept for feedback, which prefers originalUrl, then this value, then
                            // the survey's own url.
                            SponsoredSurveysActivity.this.url = url;
                        }

                        @Override
                        public void onSurveyRequested(final String requestedUrl) {
                            logger.log(Logger.LogLevel.I,
                                    "onSponsoredSurveyRequested() url: " + requestedUrl);
                            SponsoredSurveysActivity.this.originalUrl = requestedUrl;
                        }

                        @Override
                        public void onSurveyError(final String errorCode) {
                            logger.log(Logger.LogLevel.E,
                                    "onSponsoredSurveyError() errorCode: " + errorCode);
                            // Only connection and maintenance errors are acted on. Any other code
                            // is just logged, and the webview stays as it is.
                            switch (errorCode) {
                                case "ERROR_CONNECTION":
                                    hideProgressDialog();
                                    showToast(R.string.error_connection, 1);
                                    break;
                                case "ERROR_MAINTENANCE":
                                    hideProgressDialog();
                                    openMaintenanceScreen();
                                    break;
                            }
                        }

                        @Override
                        public void onContactSupport() {
                            launchContactSupportIntent(SponsoredSurveysActivity.this);
                        }

                        @Override
                        public void onHelpClicked() {
                            logger.log(Logger.LogLevel.I, "onHelpButtonClick()");
                            showFeedbackFragment();
                        }

                        @Override
                        public void onTroubleButtonPressed(final String url, final String originalUrl) {
                            logger.log(Logger.LogLevel.I, "onTroubleButtonPressed() url: " + url);
                            // The page in trouble is the one the feedback reports.
                            SponsoredSurveysActivity.this.url = url;
                            SponsoredSurveysActivity.this.originalUrl = originalUrl;
                            showFeedbackFragment();
                        }
                    };
            webViewFragment = new SponsoredSurveysFragment();
            webViewFragment.survey = survey;
            webViewFragment.sessionId = sessionId;
            webViewFragment.listener = listener;
        }
        return webViewFragment;
    }

    /**
     * @return The fragment to display survey feedback screen. Always returns the same instance.
     */
    private BaseFragment prepareFeedbackFragment() {
        if (feedbackFragment == null) {
            final SurveyFeedbackFragment.FeedbackListener listener =
                    new SponsoredSurveysFeedbackCallback() {
                        @Override
                        public void onSubmitButtonPressed(final String option,
                                                          final String text) {
                            // url, originalUrl, mid and panelId are read when the button is
                            // pressed, not when the fragment is built.
                            logger.log(Logger.LogLevel.I, "onSubmitButtonPressed() optionId: " + option +
                                    " other: " + text);
                            logger.log(Logger.LogLevel.D, "getUrl: " + url);
                            logger.log(Logger.LogLevel.D, "getOriginalUrl: " + originalUrl);
                            logger.log(Logger.LogLevel.D, "mid: " + mid);
                            logHelpSubmit(option);

                            // onSurveyFeedback and showError both hide this dialog.
                            showProgressDialog(-1);
                            // Prefer the original url, then the loaded url, then the survey url
                            String surveyUrl = "";
                            // If originalUrl is empty and url is set, url is sent. If both are
                            // empty, the selected survey's url is sent, and with nothing selected
                            // an empty string goes out.
                            if (BTUtils.isNotEmpty(originalUrl)) {
                                surveyUrl = originalUrl;
                            } else if (BTUtils.isNotEmpty(url)) {
                                surveyUrl = url;
                            } else if (getSelectedSurvey() != null) {
                                // getSelectedSurvey() on the line above fills the selectedSurvey
                                // field, which is why the field can be read directly here.
                                surveyUrl = selectedSurvey.getUrl();
                            }
                            // Send feedback to server
                            getRequestCanceller().delegate
                                    .openSurvey(option,
                                            surveyUrl,
                                            text,
                                            mid,
                                            panelId);
                        }
                    };
            feedbackFragment = new SurveyFeedbackFragment();
            feedbackFragment.listener = listener;
        }
        return feedbackFragment;
    }

    /**
     * Logs event for submitted survey help.
     */
    private void logHelpSubmit(final String optionId) {
        logger.log(Logger.LogLevel.I, "logHelpSubmit() optionId: " + optionId);
        final Bundle bundle = new Bundle();
        bundle.putString("user_reported_id", optionId);
        EventsManager.logEventWithBundle("s_survey_help_submit", bundle);
    }

    /**
     * Retrieves fragment to present opt in into Sponsored Surveys.
     *
     * @return The Opt in fragment.
     */
    private BaseFragment prepareOptInFragment() {
        if (optInFragment == null) {
            final SponsoredSurveysOptInFragment.OptInListener listener =
                    new OptInListener() {
                        @Override
                        public void optIn() {
                            // The old disclaimer is removed first so that showDisclaimerFragment
                            // builds a new one with the dismissible flag set. Storing
                            // opt_in_prompt_shown keeps onCreate from offering this prompt again.
                            removeDisclaimerIfVisible();
                            PrefManager.put("opt_in_prompt_shown", Boolean.TRUE);
                            showDisclaimerFragment();
                        }

                        // Marks the prompt as shown so it is not offered again, then leaves
                        // through showDabOrFinish.
                        @Override
                        public void later() {
                            // Save sponsored surveys opt in popup has been shown
                            PrefManager.put("opt_in_prompt_shown", Boolean.TRUE);
                            // Finish sponsored surveys activity.
                            showDabOrFinish();
                        }
                    };
            optInFragment = new SponsoredSurveysOptInFragment();
            optInFragment.listener = listener;
        }
        return optInFragment;
    }

    /**
     * Retrieves fragment to present disclaimer into Sponsored Surveys.
     *
     * @return The disclaimer fragment.
     */
    private BaseFragment prepareDisclaimerFragment() {
        if (disclaimerFragment == null) {
            // Captured once when built, so a dismissible disclaimer gets no go-back option. The
            // listener, by contrast, reads disclaimerDismissible at the moment of dismissal.
            final boolean showGoBack = !disclaimerDismissible;
            final SurveyDisclaimerFragment.DisclaimerListener listener =
                    new DisclaimerHandler() {
                        @Override
                        public void onDismiss() {
                            if (disclaimerDismissible) {
                                removeFragmentWithAnimation(disclaimerFragment, false);
                                disclaimerFragment = null;
                                resumeWebViewIfVisible();
                            } else {
                                EventsManager.logEvent("s_survey_disc_later");
                                showDabOrFinish();
                            }
                        }
                    };
            // Show new disclaimer
            disclaimerFragment = new SurveyDisclaimerFragment();
            disclaimerFragment.showGoBack = showGoBack;
            disclaimerFragment.listener = listener;
        }
        return disclaimerFragment;
    }

    /**
     * Removes disclaimer fragment, if it is currently being shown.
     */
    public final void removeDisclaimerIfVisible() {
        logger.log(Logger.LogLevel.I, "removeDisclaimerIfVisible()");
        if (disclaimerFragment != null
                && disclaimerFragment.isAdded()) {
            removeFragmentWithAnimation(disclaimerFragment, false);
            disclaimerFragment = null;
            logger.log(Logger.LogLevel.D, "Disclaimer was visible");
        }
    }

    /**
     * Retrieves fragment to present survey complete info into Sponsored Surveys.
     *
     * @return The Survey Complete fragment.
     */
    private BaseFragment prepareSurveyCompleteFragment() {
        if (surveyCompleteFragment == null) {
            // The amount is copied only when the fragment is first built. A later completion in
            // the same activity reuses this instance with the amount it already holds.
            final double reward = surveyRewardData.getRewardAmount();
            final SponsoredSurveyCompleteFragment.SurveyCompleteListener listener =
                    new SurveyCompleteHandler() {
                        @Override
                        public void onContinue() {
                            showDabOrFinish();
                        }
                    };
            surveyCompleteFragment = new SponsoredSurveyCompleteFragment();
            surveyCompleteFragment.rewardAmount = reward;
            surveyCompleteFragment.listener = listener;
        }

        return surveyCompleteFragment;
    }

    /**
     * @return The technical issues fragment.
     */
    private BaseFragment prepareTechnicalIssuesFragment() {
        if (technicalIssuesFragment == null){
            final TechnicalIssuesFragment.TechnicalIssuesCallbacks callbacks =
                    new TechnicalIssuesHandler() {
                        @Override
                        public void onClose() {
                            // Closing an error screen finishes directly, without going through
                            // showDabOrFinish.
                            removeDisclaimerIfVisible();
                            finish();
                        }

                        @Override
                        public void onContactSupport() {
                            launchContactSupportIntent(SponsoredSurveysActivity.this);
                        }
                    };
            technicalIssuesFragment = new TechnicalIssuesFragment();
            technicalIssuesFragment.callbacks = callbacks;
        }

        return technicalIssuesFragment;
    }

    /**
     * @return The unusual activity fragment.
     */
    private BaseFragment prepareUnusualActivityFragment() {
        if (unusualActivityFragment == null){
            final UnusualActivityFragment.UnusualActivityListener listener =
                    new UnusualActivityListenerImpl() {
                        @Override
                        public void onClose() {
                            removeDisclaimerIfVisible();
                            finish();
                        }

                        @Override
                        public void onContactSupport() {
                            launchContactSupportIntent(SponsoredSurveysActivity.this);
                        }
                    };
            unusualActivityFragment = new UnusualActivityFragment();
            unusualActivityFragment.listener = listener;
        }

        return unusualActivityFragment;
    }

    /**
     * @return The loading screen fragment.
     */
    private BaseFragment prepareLoadingScreenFragment() {
        if (loadingScreenFragment == null) {
            final SponsoredSurveysLoadingFragment.BackListener listener =
                    new SponsoredSurveysLoadingFragment.BackListener() {
                        @Override
                        public void onBackPressed() {
                            // Back and cancel on the loading screen leave as the back key does.
                            SponsoredSurveysActivity.this.onBackPressed();
                        }
                    };
            loadingScreenFragment = new SponsoredSurveysLoadingFragment();
            loadingScreenFragment.backListener = listener;
        }
        return loadingScreenFragment;
    }

    /**
     * Closes the top-most survey screen or leaves the activity.
     */
    @Override
    public void onBackPressed() {
        // Handled in priority order: the leave prompt over the webview, then the disclaimer, then
        // feedback, then the empty webview, and finally leaving the activity.
        logger.log(Logger.LogLevel.I, "onBackPressed()");
        logger.log(Logger.LogLevel.D, "isWebViewVisible: " + isWebViewVisible() +
                " webviewFragmentVisible: " + webViewVisible);
        hideKeyboard();
        // Both the fragment state and the webViewVisible flag must agree. The flag is cleared
        // after the prompt, so the prompt is not offered again until the flag is set once more.
        if (isWebViewVisible()
                && webViewVisible) {
            // WebView is visible, ask the user to confirm leaving the survey
            EventsManager.logEvent("s_survey_wv_back");
            logger.log(Logger.LogLevel.I, "showLeaveSoonPrompt()");
            final DefaultRecordAdapter dialog = new DefaultRecordAdapter();
            dialog.cancelable = true;
            dialog.imageResId = R.drawable.img_leave_soon;
            dialog.imageScale = 0.35f;
            dialog.titleResId = R.string.leave_soon_title;
            dialog.messageResId = R.string.leave_soon_message;
            dialog.positiveResId = R.string.button_continue_survey;
            dialog.positiveListener = new SurveyContinueClickListener(this);
            dialog.negativeResId = R.string.button_leave_now;
            dialog.negativeListener = new SurveyLeaveClickListener(this);
            dialog.onClosedListener = new SponsoredSurveysClosedListener(this);
            showPrompt(new ConfigurableDialog(dialog));
            webViewVisible = false;
            EventsManager.logState("s_survey_ss_view");
        } else if (disclaimerFragment != null && disclaimerFragment.isAdded()) {
            // A non-dismissible disclaimer is the one shown from onCreate, so backing out of it
            // leaves the activity.
            if (disclaimerDismissible) {
                removeFragmentWithAnimation(disclaimerFragment, false);
                disclaimerFragment = null;
                resumeWebViewIfVisible();
            } else {
                showDabOrFinish();
            }
        } else if (feedbackFragment != null && feedbackFragment.isAdded()) {
            // Close feedback and resume the webview
            removeFragmentWithAnimation(feedbackFragment, false);
            feedbackFragment = null;
            resumeWebViewIfVisible();
        } else {
            // An empty result in the webview returns to a reloaded inventory instead of leaving.
            if (isWebViewFragmentVisible()
                    && (webViewFragment.rootView.findViewById(R.id.noMatchesLayout)
                    .getVisibility()
                    == View.VISIBLE)) {
                logger.log(Logger.LogLevel.D, "logEmptyBack");
                EventsManager.logEvent("s_survey_empty_back");
                removeFragmentWithAnimation(webViewFragment, false);
                webViewFragment = null;
                updateHeaderBar(null);
                reloadSurveys();
            } else {
                showDabOrFinish();
            }
        }
    }

    /**
     * The opt-in, disclaimer, completion and back paths end here. Dismissing, not confirming, is
     * the path that opens DABActivity. dabUnlocked comes from the last inventory and is false
     * before one arrives.
     */
    public final void showDabOrFinish() {
        showRewardPrompts(null, null, dabUnlocked, new RewardCallback() {

            @Override
            public void onConfirmed() {
                finish();
            }

            @Override
            public void onDismissed() {
                startActivity(new Intent(SponsoredSurveysActivity.this, DABActivity.class));
                finish();
            }
        });
    }

    /**
     * @return Indicates if the current fragment on screen is the one containing webview.
     */
    public final boolean isWebViewFragmentVisible() {
        return webViewFragment != null &&
                webViewFragment.isAdded();
    }

    /**
     * @return Indicates if the current fragment on screen is the one containing webview and it
     * is currently visible on screen
     */
    public final boolean isWebViewVisible() {
        return isWebViewFragmentVisible() &&
                webViewFragment.isVisible();
    }

    /**
     * Updates the webview visibility flag and resumes the webview fragment if it is shown.
     */
    public final void resumeWebViewIfVisible() {
        // The flag is recomputed from the fragment's own state, so back handling matches the
        // screen after a prompt or overlay closes.
        webViewVisible = isWebViewVisible();
        logger.log(Logger.LogLevel.I, "resumeWebViewIfVisible() webviewFragmentVisible: " + webViewVisible);
        if (isWebViewFragmentVisible()) {
            webViewFragment.onResume();
        }
    }

    /**
     * Shows the survey feedback fragment.
     */
    private void showFeedbackFragment() {
        showFragment("sponsoredSurveysFeedbackFragment");
    }

    /**
     * Shows the sponsored surveys disclaimer, allowing it to be dismissed.
     */
    private void showDisclaimerFragment() {
        disclaimerDismissible = true;
        showFragment("sponsoredSurveysDisclaimerFragment");
    }

    /**
     * Returns the presenter, creating it on first use.
     */
    @Override
    public SurveyPresenter getRequestCanceller() {
        // One presenter per activity, created on first use. Every server request in this class
        // goes through it.
        if (surveysController == null) {
            surveysController = new SurveyPresenter(this);
        }
        return surveysController;
    }

    /**
     * An event is logged even with nothing selected, with an empty bundle. Duration is added only
     * when positive, and url only when non-empty.
     */
    public static void logSurveySelect(SponsoredSurveysActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "logSurveySelect()");
        final Bundle bundle = new Bundle();
        if (activity.getSelectedSurvey() != null) {
            bundle.putString("category", activity.getSelectedSurvey().getName());
            final int duration = activity.getSelectedSurvey().getDuration();
            if (duration > 0) {
                bundle.putInt("duration", duration);
            }
            if (BTUtils.isNotEmpty(activity.getSelectedSurvey().getUrl())) {
                bundle.putString("url", activity.getSelectedSurvey().getUrl());
            }
        }
        EventsManager.logEventWithBundle("s_survey_select", bundle);
    }

    /**
     * The bundle passed to openContactSupport names this class and method as the caller.
     */
    public static void launchContactSupportIntent(SponsoredSurveysActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "launchContactSupportIntent()");
        final Bundle bundle = new Bundle();
        bundle.putString("class", "SponsoredSurveysActivity");
        bundle.putString("method", "launchContactSupportIntent");
        BTUtils.openContactSupport(activity, bundle);
    }

    public void showToast(int messageId, int duration) {
        showErrorMessage(messageId, duration);
    }

    /*
     * The listeners this activity gives its fragments. The fragments' own click listeners cast
     * them to these types to reach the activity.
     */
    public abstract class SurveysListener implements SponsoredSurveysFragment.SponsoredSurveysListener {
        public final SponsoredSurveysActivity activity = SponsoredSurveysActivity.this;
    }

    public abstract class InventoryListener implements SponsoredSurveysFragment2.Listener {
        public final SponsoredSurveysActivity activity = SponsoredSurveysActivity.this;
    }

    public abstract class SponsoredSurveysFeedbackCallback implements SurveyFeedbackFragment.FeedbackListener {
        public final SponsoredSurveysActivity activity = SponsoredSurveysActivity.this;
    }

    public abstract class OptInListener implements SponsoredSurveysOptInFragment.OptInListener {
        public final SponsoredSurveysActivity activity = SponsoredSurveysActivity.this;
    }

    public abstract class DisclaimerHandler implements SurveyDisclaimerFragment.DisclaimerListener {
        public final SponsoredSurveysActivity activity = SponsoredSurveysActivity.this;
    }

    public abstract class SurveyCompleteHandler implements SponsoredSurveyCompleteFragment.SurveyCompleteListener {
        public final SponsoredSurveysActivity activity = SponsoredSurveysActivity.this;
    }

    public abstract class TechnicalIssuesHandler implements TechnicalIssuesFragment.TechnicalIssuesCallbacks {
        public final SponsoredSurveysActivity activity = SponsoredSurveysActivity.this;
    }

    public abstract class UnusualActivityListenerImpl implements UnusualActivityFragment.UnusualActivityListener {
        public final SponsoredSurveysActivity activity = SponsoredSurveysActivity.this;
    }

    public static void showFragmentFromActivity(SponsoredSurveysActivity activity, String fragmentTag) {
        activity.showFragment(fragmentTag);
    }

    public static void reloadSurveysFromActivity(SponsoredSurveysActivity activity) {
        activity.reloadSurveys();
    }
}
