/*
 * Shows one raffle's name and end date, and shows its rules when they arrive. The raffle comes
 * from the EXTRA_RAFFLE extra. When the extra is absent, it is fetched through the
 * RafflePresenter, which answers through the RaffleView callbacks onRaffleLoaded or onRaffleError.
 * Rules that arrive in onRedemptionRulesLoaded are stored in raffleRules and drawn into a new
 * bottom sheet. A web link in that sheet's footer replaces the sheet with a RaffleTermsFragment,
 * which a back press closes before it leaves the activity.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.verify.RedemptionRequirement;
import com.cyrenix.network.models.verify.RedemptionRules;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.base.BaseActivity;
import app.listeners.RaffleEventBackClickListener;
import app.listeners.RaffleEventCallback;
import app.listeners.RaffleEventRulesClickListener;
import app.location.EventsManager;
import app.raffles.RafflePresenter;
import app.raffles.RaffleView;
import app.ui.screens.RaffleTermsFragment;
import app.util.DateHelper;
import app.util.Logger;
import app.util.ThrottledClickListener;
import app.util.ViewAction;

/**
 * Shows the raffle passed in EXTRA_RAFFLE (or the current raffle, fetched when none is passed),
 * its rules in a bottom sheet and the terms linked from the rules in RaffleTermsFragment.
 */
public class RaffleEventActivity extends BaseActivity implements RaffleView {

    /**
     * Null until the extra or onRaffleLoaded supplies it; showRaffle reads it without a null
     * check.
     */
    public Raffle raffle;
    /**
     * Set by onRedemptionRulesLoaded just before displayRules, which reads it.
     */
    public RedemptionRules raffleRules;
    /**
     * Created again on each accepted footer link tap; onBackPressed checks it so it can close the
     * terms first.
     */
    public RaffleTermsFragment termsFragment;
    /**
     * Created on the first getRequestCanceller call, so read it through that method, since the
     * field may still be null.
     */
    public RafflePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raffle_event);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("EXTRA_RAFFLE")) {
            raffle = (Raffle) intent.getSerializableExtra("EXTRA_RAFFLE");
        }
        findViewById(R.id.imageViewBack).setOnClickListener(new RaffleEventBackClickListener(this));
        findViewById(R.id.imageViewRules).setOnClickListener(new RaffleEventRulesClickListener(this));
        // Without a raffle, a progress dialog stays up until onRaffleLoaded or onRaffleError hides
        // it.
        if (raffle == null) {
            showProgressDialog(-1);
            // Goes through getRequestCanceller so the presenter exists before its requester is
            // used; the RafflePresenter return type gives access to requester.
            getRequestCanceller().requester.fetchRaffle();
        } else {
            showRaffle();
        }
    }

    /**
     * Returns the same presenter on every call and creates it on the first one.
     */
    @Override
    public RafflePresenter getRequestCanceller() {
        if (presenter == null) {
            presenter = new RafflePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onBackPressed() {
        // Open terms are closed first, like in SeasonProgressActivity.
        if (termsFragment != null && termsFragment.isAdded()) {
            // The isAdded check skips a fragment that was created but is no longer attached, so
            // back then falls through to the activity.
            removeFragmentWithAnimation(termsFragment, false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Puts the end date, formatted with the pattern MMM dd, yyyy, into the raffle_date string;
     * raffle must be non-null here.
     */
    public final void showRaffle() {
        logger.log(Logger.LogLevel.I, "showRaffle()");
        ((TextView) findViewById(R.id.textViewRaffleName)).setText(raffle.getName());
        ((TextView) findViewById(R.id.textViewRaffleDate)).setText(getString(R.string.raffle_date, DateHelper.convertDateUtc(raffle.getEndDate(), "MMM dd, yyyy", true)));
    }

    /**
     * Static helper that takes the activity only to use its logger; it records the analytics event
     * bigintraffle_rules.
     */
    public static void logRafflesRules2(RaffleEventActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "logRafflesRules()");
        EventsManager.logEvent("bigintraffle_rules");
    }

    /**
     * Shows the loaded rules in a bottom sheet; a web link in the footer opens the terms.
     */
    public final void displayRules() {
        logger.log(Logger.LogLevel.I, "displayRules()");
        // A new dialog is made on each call, so each rules load opens its own sheet.
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme);
        // Inflated with no parent; the dialog takes it as its content at the end.
        View rulesView = getLayoutInflater().inflate(R.layout.redemption_rules_layout, null);
        ((TextView) rulesView.findViewById(R.id.textViewTitle)).setText(raffleRules.getTitle());
        // The subtitle view of the rules layout is hidden because this screen does not use it.
        rulesView.findViewById(R.id.textViewSubtitle).setVisibility(View.GONE);
        ((TextView) rulesView.findViewById(R.id.textViewFooterTitle)).setText(raffleRules.getFooterTitle());
        TextView footer = rulesView.findViewById(R.id.textViewFooter);
        BTUtils.setHtmlTextWithLinks(footer, raffleRules.getFooterText(), new ViewAction() {
            @Override
            public void apply(View v, String link) {
                logger.log(Logger.LogLevel.I, "onLinkClick() link: " + link);
                // Only a non-empty link that matches Android's web URL pattern opens the terms;
                // any other tap is only logged.
                if (!link.isEmpty() && Patterns.WEB_URL.matcher(link).matches()) {
                    // The sheet is dismissed first so it does not stay over the terms fragment.
                    dialog.dismiss();
                    termsFragment = new RaffleTermsFragment();
                    termsFragment.listener = new RaffleEventCallback(RaffleEventActivity.this);
                    termsFragment.url = link;
                    termsFragment.screenName = "raffleTermsFragment";
                    // Added to the fullscreen container; the fragment stays in termsFragment so
                    // onBackPressed can find it.
                    addFragment(R.id.layoutFragmentFullscreenContainer, termsFragment, true);
                }
            }
        });
        // The link spans need this to receive taps, because setHtmlTextWithLinks leaves the
        // movement method to the caller.
        footer.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout rulesLayout = rulesView.findViewById(R.id.layoutRedemptionRules);
        // Each requirement gives up to two rows: a bold title with 20 dp top padding, then a
        // regular description with 8 dp. Blank texts are skipped, so a requirement with both texts
        // blank adds nothing.
        for (RedemptionRequirement requirement : raffleRules.getRequirements()) {
            if (BTUtils.isNotBlank(requirement.getTitle())) {
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_redemption_rules_row, null);
                row.setText(requirement.getTitle());
                row.setTypeface(ResourcesCompat.getFont(this, R.font.lato_bold));
                // dpToPx uses the system density: at density 2.0, 20 dp becomes 40 px.
                row.setPadding(0, BTUtils.dpToPx(20), 0, 0);
                rulesLayout.addView(row);
            }
            if (BTUtils.isNotBlank(requirement.getDescription())) {
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_redemption_rules_row, null);
                row.setText(requirement.getDescription());
                row.setTypeface(ResourcesCompat.getFont(this, R.font.lato_regular));
                row.setPadding(0, BTUtils.dpToPx(8), 0, 0);
                rulesLayout.addView(row);
            }
        }
        rulesView.findViewById(R.id.imageViewClose).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(rulesView);
        dialog.show();
    }

    /**
     * Stores the result even when it is null, but only a non-null raffle is shown; with null the
     * views stay as they were.
     */
    @Override
    public void onRaffleLoaded(Raffle raffle) {
        logger.log(Logger.LogLevel.I, "onCurrentRaffle()");
        hideProgressDialog();
        this.raffle = raffle;
        if (raffle != null) {
            showRaffle();
        }
    }

    /**
     * The rules must be stored before displayRules runs, because displayRules reads raffleRules.
     */
    @Override
    public void onRedemptionRulesLoaded(RedemptionRules rules) {
        logger.log(Logger.LogLevel.I, "onRaffleRules()");
        hideProgressDialog();
        raffleRules = rules;
        displayRules();
    }

    /**
     * Both error callbacks close the progress dialog before they show the error, so the dialog
     * does not stay behind the message.
     */
    @Override
    public void onRaffleError(String error) {
        logger.log(Logger.LogLevel.E, "onCurrentRaffleError() errorCode: " + error);
        hideProgressDialog();
        showRequestError(error);
    }

    @Override
    public void onRedemptionError(String error) {
        logger.log(Logger.LogLevel.E, "onRaffleRulesError() errorCode: " + error);
        hideProgressDialog();
        showRequestError(error);
    }
}
