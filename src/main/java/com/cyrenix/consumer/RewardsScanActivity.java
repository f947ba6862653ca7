/*
 * Drives the results flow after a receipt scan for one promotion. It reads the promotion id and
 * name from the launching intent, wires the back, scan and manual-send buttons, and waits for a
 * result with request code 500. When that result carries a promotions list, it shows full-screen
 * result screens: one for each completed promotion, each removed from the shared list as it is
 * shown, then a progress screen if any promotions remain. Continue on the last screen shows reward
 * prompts from the stored scan request or finishes with RESULT_OK. The promotions list, both
 * cached fragments and promotionCompleted are state that showFragment and hasCompletedPromotion
 * both read and change.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.Promotion;
import com.cyrenix.network.models.ScanReceiptRequest;
import com.cyrenix.utils.BTUtils;

import app.location.EventsManager;
import app.listeners.RewardsScanBackClickListener;
import app.listeners.RewardsScanClickListener;
import app.listeners.RewardsScanManualListener;
import app.ui.screens.PromotionResultsFragment;
import app.util.Logger;

import java.util.ArrayList;

public class RewardsScanActivity extends BTActionActivity {

    /**
     * Read from EXTRA_PROMOTION_ID in handleIntent and stays 0 when the extra is absent.
     */
    public long promotionId;
    public String promotionName;
    /**
     * Starts empty, so hasCompletedPromotion returns false before any result arrives. A result
     * replaces the whole list, and the complete branch of showFragment removes entries from it.
     */
    public ArrayList<Promotion> promotions;
    public ScanReceiptRequest scanReceiptRequest;
    /**
     * Set from the result extra, or set true as a side effect when hasCompletedPromotion finds a
     * completed entry; no shown code resets it to false.
     */
    public boolean promotionCompleted = false;

    /**
     * Built on first use and then reused, while the complete fragment is nulled and rebuilt for
     * each completed promotion.
     */
    public PromotionResultsFragment progressFragment;
    public PromotionResultsFragment completeFragment;

    public RewardsScanActivity() {
        this.promotions = new ArrayList<>();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.log(Logger.LogLevel.I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode);

        // The scan button is enabled again on every returned result, whatever the request code or
        // outcome.
        findViewById(R.id.buttonScanReceipt).setEnabled(true);

        if (requestCode == 500) {
            // Both extras must be present; if either is missing, or the result is not RESULT_OK,
            // no screen is shown.
            if (resultCode == RESULT_OK && data != null && data.hasExtra("EXTRA_SELECTED_PROMOTION_COMPLETE") && data.hasExtra("EXTRA_PROMOTIONS")) {
                promotionCompleted = data.getBooleanExtra("EXTRA_SELECTED_PROMOTION_COMPLETE", false);
                promotions = (ArrayList<Promotion>) data.getSerializableExtra("EXTRA_PROMOTIONS");
                scanReceiptRequest = (ScanReceiptRequest) data.getSerializableExtra("EXTRA_SCAN_RECEIPT_REQUEST");

                // A true completed flag leads to the complete screen even when no promotion in the
                // list reports completion.
                if (promotionCompleted || hasCompletedPromotion()) {
                    showFragment("promotionCompleteFragment");
                } else {
                    showFragment("promotionsProgressFragment");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_scan);
        Intent intent = getIntent();
        // handleIntent reads the extras before initialize wires the buttons.
        handleIntent(intent);
        initialize();
    }

    @Override
    public Object getRequestCanceller() {
        return null;
    }


    private void handleIntent(Intent intent) {
        logger.log(Logger.LogLevel.I, "handleIntent()");

        Bundle extras = intent.getExtras();

        // Checks for the key instead of relying on getLong's default of 0, so a missing id is
        // logged as an error and finish is called.
        if (extras != null && extras.containsKey("EXTRA_PROMOTION_ID")) {
            promotionId = extras.getLong("EXTRA_PROMOTION_ID");
            logger.log(Logger.LogLevel.I, "promotionId: " + promotionId);
        } else {
            logger.log(Logger.LogLevel.E, "No promotion id.");
            finish();
        }

        // promotionName stays null if the extra is absent, and the log line below prints that
        // null.
        if (intent.hasExtra("EXTRA_PROMOTION_NAME")) {
            promotionName = intent.getStringExtra("EXTRA_PROMOTION_NAME");
        }

        logger.log(Logger.LogLevel.D, "promotionName: " + promotionName);
    }

    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");

        findViewById(R.id.imageViewBack).setOnClickListener(new RewardsScanBackClickListener(this));
        findViewById(R.id.buttonScanReceipt).setOnClickListener(new RewardsScanClickListener(this));
        findViewById(R.id.buttonSendManually).setOnClickListener(new RewardsScanManualListener(this));
    }

    /**
     * Walks the list in order and stops at the first completed promotion, also setting
     * promotionCompleted. An empty list returns false.
     */
    public final boolean hasCompletedPromotion() {
        for(Promotion promotion : promotions) {
            if (promotion.isCompleted()) {
                promotionCompleted = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Unknown action strings match no case and only log. Each branch puts its fragment into the
     * full-screen container and makes that container visible.
     */
    public final void showFragment(String action) {
        logger.log(Logger.LogLevel.I, "showFragment() - " + action);

        switch (action) {
            case "promotionsProgressFragment":
                if (progressFragment == null) {
                    PromotionResultsFragment fragment = new PromotionResultsFragment();
                    fragment.status = "in_progress";
                    fragment.listener = new PromotionResultsFragment.PromotionResultsListener() {
                                @Override
                                public void onContinue() {
                                    logger.log(Logger.LogLevel.D, "progress.onContinueClicked()");

                                    logPromotionProgressContinue();

                                    // Reward prompts appear when the badge data reports a new
                                    // level or the unlock flag is set; otherwise Continue finishes
                                    // with RESULT_OK at once.
                                    if (scanReceiptRequest.getBadgeData().hasNewLevelReached() || scanReceiptRequest.getDABUnlocked()) {

                                        showRewardPrompts(scanReceiptRequest.getBadgeData().hasNewLevelReached(),
                                                scanReceiptRequest.getBadgeData().getBadges(),
                                                scanReceiptRequest.getDABUnlocked(), new RewardCallback() {
                                                    @Override
                                                    public void onConfirmed() {
                                                        finishScan(true);
                                                    }

                                                    @Override
                                                    public void onDismissed() {
                                                        // Dismissing opens DABActivity without finishing
                                                        // this activity, so the scan screen stays on the
                                                        // back stack.
                                                        startActivity(new Intent(RewardsScanActivity.this, DABActivity.class));
                                                    }
                                                });

                                    } else {
                                        finishScan(true);
                                    }
                                }
                            };
                    progressFragment = fragment;

                    // Hands over the activity's current list object itself.
                    progressFragment.promotions = promotions;
                    progressFragment.screenName = action;
                }

                replaceFragment(R.id.layoutFragmentFullscreenContainer, progressFragment, false);
                findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.VISIBLE);
                break;

            case "promotionCompleteFragment":
                if (completeFragment == null) {
                    // The first completed promotion is taken out of the list and shown on its own
                    final Promotion p = getFirstCompletedPromotion();

                    // p is null when no promotion reports completion, for example when only the
                    // completed-flag extra led here; nothing is removed then.
                    if (p != null) {
                        promotions.remove(p);
                    }

                    PromotionResultsFragment fragment = new PromotionResultsFragment();
                    fragment.status = "complete";
                    fragment.listener = new PromotionResultsFragment.PromotionResultsListener() {
                                @Override
                                public void onContinue() {
                                    logger.log(Logger.LogLevel.D, "complete.onContinueClicked()");
                                    // An empty name is passed when p is null, which leaves the
                                    // campaign key out of the event.
                                    logPromotionCompleteContinue(p == null ? "" : p.getName());

                                    // Each promotion already shown was removed, so this checks
                                    // only the rest. Example: with A and B completed and C not,
                                    // the screens go A, then B (nulling completeFragment forces a
                                    // rebuild), then the progress screen for C. With nothing left,
                                    // the flow goes to the reward prompts or finishes.
                                    if (hasCompletedPromotion()) {
                                        completeFragment = null;
                                        showFragment("promotionCompleteFragment");
                                    } else if (promotions.size() > 0) {
                                        showFragment("promotionsProgressFragment");
                                    } else if (scanReceiptRequest.getBadgeData().hasNewLevelReached() || scanReceiptRequest.getDABUnlocked()) {
                                        showRewardPrompts(scanReceiptRequest.getBadgeData().hasNewLevelReached(),
                                                scanReceiptRequest.getBadgeData().getBadges(),
                                                scanReceiptRequest.getDABUnlocked(), new RewardCallback() {
                                                    @Override
                                                    public void onConfirmed() {
                                                        finishScan(true);
                                                    }

                                                    @Override
                                                    public void onDismissed() {
                                                        startActivity(new Intent(RewardsScanActivity.this, DABActivity.class));
                                                    }
                                                });
                                    } else {
                                        finishScan(true);
                                    }
                                }
                            };
                    completeFragment = fragment;

                    // A new one-element list holding only the promotion removed above.
                    completeFragment.promotions = new ArrayList<Promotion>();
                    completeFragment.promotions.add(p);
                    completeFragment.screenName = action;
                }

                replaceFragment(R.id.layoutFragmentFullscreenContainer, completeFragment, false);
                findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.VISIBLE);
                break;
        }
    }

    private Promotion getFirstCompletedPromotion() {
        for (Promotion p : promotions) {
            if (p.isCompleted()) {
                return p;
            }
        }

        return null;
    }

    /**
     * Only success sets RESULT_OK; every caller in this class passes true.
     */
    private void finishScan(boolean success) {
        if (success) {
            setResult(RESULT_OK);
        }
        finish();
    }

    private void logPromotionProgressContinue() {
        logger.log(Logger.LogLevel.I, "logPromotionProgressContinue()");
        EventsManager.logEvent("bigrewards_promotion_progress_continue");
    }

    private void logPromotionCompleteContinue(String promotionName) {
        final String METHOD = "logPromotionCompleteContinue()";
        logger.log(Logger.LogLevel.I, METHOD + " promotionName: " + promotionName);

        Bundle bundle = new Bundle();

        // The campaign parameter is added only for a non-blank name, so a null promotion logs the
        // event with an empty bundle.
        if (BTUtils.isNotBlank(promotionName)) {
            logger.log(Logger.LogLevel.D, "promotionName: " + promotionName);
            bundle.putString("campaign", promotionName);
        }

        EventsManager.logEventWithBundle("bigrewards_promotion_complete_continue", bundle);
    }
}
