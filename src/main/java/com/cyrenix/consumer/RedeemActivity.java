/*
 * Drives a multi-step points redemption flow. It asks a presenter, created lazily by
 * getRequestCanceller, for redeem options and shows the options screen when showOptions delivers
 * them, then moves between cash, gift card, offer and charity screens by passing string tags to
 * showFragment. Screen callbacks record the chosen type, list index and item in shared fields
 * before naming the next tag, and the review screens send the request through redeemItem.
 * showFragment caches built screens, pushes content tags on fragmentStack and advances the step
 * indicators, while onBackPressed pops the stack and steps back. Results arrive through
 * showRedeemSuccess, showError and showRedeemFailure, and a LocationHelper follows the activity's
 * lifecycle.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.RedeemCompany;
import com.cyrenix.network.models.RedeemGiftCard;
import com.cyrenix.network.models.RedeemItem;
import com.cyrenix.network.models.RedeemOfferItem;
import com.cyrenix.network.models.RedeemOfferVendor;
import com.cyrenix.network.models.RedeemOptionCatalog;
import com.cyrenix.network.models.RedeemOptionsData;
import com.cyrenix.network.models.RedeemOrganization;
import com.cyrenix.network.models.RedeemPayService;
import com.cyrenix.network.models.RedeemSuccessData;
import com.cyrenix.network.models.RedeemVendor;
import com.cyrenix.network.models.verify.RedeemablePointsDialogData;
import com.cyrenix.network.models.verify.VerifyData;
import com.cyrenix.utils.BTUtils;

import app.base.BaseFragment;
import app.util.Logger;
import app.core.AppConstants.RewardType;
import app.location.EventsManager;
import app.location.LocationHelper;
import app.listeners.RedeemBackClickListener;
import app.listeners.RedeemClickListener;
import app.listeners.RedeemPaymentSetupClickListener;
import app.listeners.RedeemClickListener3;
import app.listeners.RedeemLocationCallback;
import app.listeners.RedeemProfileClickListener;
import app.ui.screens.EnableLocationFragment;
import app.ui.screens.LocationInaccurateFragment;
import app.ui.screens.RedeemCashOptionsFragment;
import app.ui.screens.RedeemCharityFragment;
import app.ui.screens.RedeemGiftCardsFragment;
import app.ui.screens.RedeemOfferDetailsFragment;
import app.ui.screens.RedeemOfferSelectionFragment;
import app.ui.screens.RedeemOptionsFragment;
import app.ui.screens.RedeemTermsFragment;
import app.ui.screens.RedeemTransactionReviewFragment;
import app.ui.screens.RedeemVendorsFragment;
import app.ui.screens.RedeemVendorsFragment2;
import app.ui.screens.RedeemVendorsFragment3;
import app.ui.screens.RedeemVendorsFragment4;
import app.rewards.redeem.RedeemResultView;
import app.rewards.redeem.RedeemScreen;
import app.rewards.redeem.RedeemViewContract;
import app.adapters.DialogConfig;
import app.adapters.ConfigurableDialog;
import app.adapters.RedeemIndicators;
import app.adapters.RedeemPayServiceAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;

public class RedeemActivity extends BTActionActivity implements RedeemResultView {

    /**
     * Tags of the content screens shown so far, newest on top; prompt tags are never pushed.
     * onBackPressed pops it and reshows the tag left on top, and its size decides when back leaves
     * the activity.
     */
    public Stack<String> fragmentStack;
    /**
     * Screen last chosen by showFragment. Its screenName holds the tag it was shown with;
     * showFragment compares that tag to skip reshowing the same screen, and onBackPressed checks
     * it for the offer details case.
     */
    public BaseFragment currentFragment;
    public LocationHelper locationHelper;
    /** Cleared by RedeemLocationCallback once location permission is granted. */
    public boolean awaitingLocation;
    /**
     * Set by the options screen callback when a flow starts. showRedeemSuccess switches on it for
     * analytics and to pick between the charity animation and the share screen, and
     * launchRedeemShareActivity sends its text to the share screen.
     */
    public RewardType selectedRedeemType;
    public VerifyData verifyData;
    public RedeemOptionsData redeemOptionsData;
    /**
     * Item picked on an item list or on the offer details screen; the review screens and the
     * charity animation are built from it, and showRedeemSuccess reads its points and amount.
     */
    public RedeemItem selectedRedeemItem;
    public RedeemSuccessData redeemSuccessData;
    /**
     * Position in whichever list the current flow uses: pay services for cash, gift card vendors,
     * charities or service offers. Later screens and showRedeemSuccess read the same value, so
     * each flow must set it before moving on.
     */
    public int selectedCompanyIndex;
    /**
     * The last requested item and its subscription flag are kept so showRedeemFailure can resend
     * the same request after an unknown-location error.
     */
    public long redeemItemId;
    public boolean subscribeToCharity;
    public String countryName;
    /**
     * Created on the first call to getRequestCanceller and kept for the activity's life.
     */
    public RedeemViewContract presenter;
    /**
     * Step indicators; showFragment advances them on each new stack push and onBackPressed steps
     * them back on each ordinary pop.
     */
    public RedeemIndicators redeemIndicators;
    public Group redeemablePointsGroup;

    /**
     * Cached screens. Most cases in showFragment build a screen only while its field is null and
     * reuse it afterwards, so a field has to be set to null for its screen to be rebuilt with new
     * selections.
     */
    public EnableLocationFragment locationPromptFragment;
    public LocationInaccurateFragment inaccurateLocationFragment;
    public RedeemOptionsFragment redeemOptionsFragment;
    public RedeemVendorsFragment4 payServicesFragment;
    public RedeemCashOptionsFragment cashItemsFragment;
    public RedeemGiftCardsFragment giftCardFragment;
    public RedeemVendorsFragment charityFragment;
    public RedeemVendorsFragment2 giftCardVendorFragment;
    public RedeemVendorsFragment3 offersFragment;
    public RedeemOfferSelectionFragment offerItemsFragment;
    public RedeemOfferDetailsFragment offerDetailsFragment;
    /**
     * Shared by all four review screens. The cash, charity and offer item selection cases set it
     * to null so a new review is built for the newly chosen item, and enableFinishButton acts on
     * whichever instance it holds.
     */
    public RedeemTransactionReviewFragment finishFragment;
    public RedeemTermsFragment cashTermsFragment;
    public RedeemTermsFragment giftCardTermsFragment;
    public RedeemCharityFragment charityAnimationFragment;

    /**
     * Requests redeem options only while none are loaded: the options screen is taken down, a
     * progress dialog is shown and the presenter is asked to retry. With options already loaded
     * the call does nothing. getRequestCanceller creates a RedeemScreen, so the cast holds for the
     * presenter it builds.
     */
    public final void getRedeemInfo() {
        logger.log(Logger.LogLevel.I, "getRedeemInfo()");

        // we don't have the redeem info yet, we need to get the location.
        if (redeemOptionsData == null) {
            // discard current fragment, we will show the progress indicator on top.
            removeFragmentWithAnimation(redeemOptionsFragment, false);
            // Nulling the field makes the redeemOptionsFragment case build a new screen from the
            // data that arrives next, because that case reuses any instance it finds.
            redeemOptionsFragment = null;

            // set activity state, waiting for response from callback.
            showProgressDialog(-1);
            ((RedeemScreen) getRequestCanceller()).presenter.retryRedeem();
        }
    }

    /**
     * Never returns null: when no options are loaded, or they carry no catalog, a new empty
     * RedeemOptionCatalog is returned, so callers can query the result without a null check.
     */
    @SuppressWarnings("ConstantConditions")
    public final RedeemOptionCatalog getRedeemOptionCatalog() {
        return redeemOptionsData != null && redeemOptionsData.getRedeemOptionCatalog() != null ? redeemOptionsData.getRedeemOptionCatalog() : new RedeemOptionCatalog();
    }

    /*
     * Method to start the share activity with the success data.
     */
    public final void launchRedeemShareActivity() {
        // Requires selectedRedeemType to be set, since its toString() goes into the intent. The
        // activity finishes right after starting the share screen, so back from there does not
        // return to the redeem flow.
        logger.log(Logger.LogLevel.I, "launchRedeemShareActivity()");
        Intent shareIntent = new Intent(this, RedeemShareActivity.class);
        shareIntent.putExtra("EXTRA_REDEEM_TYPE", selectedRedeemType.toString());
        shareIntent.putExtra("EXTRA_REDEEM_SUCCESS_DATA", redeemSuccessData);
        startActivity(shareIntent);
        finish();
    }

    /*
     * Method to handle selection of redeem categories (.e.g Pay services).
     */
    public final void processRedeemCashSelection(int selectedCompany) {
        // Looks up the pay service at the given index; a missing service does nothing. With
        // options loaded, a connected service or unavailable cash goes straight to item selection;
        // otherwise the service name decides which setup prompt opens.
        logger.log(Logger.LogLevel.I, "processRedeemCashSelection() selectedCompany: " + selectedCompany);

        RedeemPayService payService = getRedeemOptionCatalog().getPayServiceAt(selectedCompany);
        if (payService != null) {
            logger.log(Logger.LogLevel.I, "payService.isConnected: " + payService.isConnected());
            // Example: a connected service, or a catalog whose cash is unavailable, opens
            // redeemItemSelectionFragment; an unconnected service with cash available falls
            // through to the setup prompts.
            if (redeemOptionsData != null && (payService.isConnected() || !redeemOptionsData.getRedeemOptionCatalog().getCash().isAvailable())) {
                // account is connected or cash is not available, go to the item selection.
                showFragment("redeemItemSelectionFragment");
            } else {
                // handle account connect based on type.
                String payServiceName = payService.getName();
                // Only two service names get a setup prompt; any other name falls to default,
                // nothing is shown and the user stays on the current screen.
                switch (payServiceName) {
                    case "PayPal":
                        showSetupPayPalPayment();
                        break;
                    case "CoinsPh":
                        showSetupCoinsPHPayment();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shows the payment setup prompt with a set-up and a go-back button; the positive button is
     * handled by RedeemPaymentSetupClickListener, which receives this activity. A
     * paymentmethodsetup_view state is logged each time the prompt is shown.
     */
    private void showSetupPayPalPayment() {
        logger.log(Logger.LogLevel.I, "showSetupPayPalPayment()");
        DialogConfig builder = new DialogConfig();
        builder.imageResId = R.drawable.ic_payment_setup;
        builder.titleResId = R.string.payment_setup_dialog_title;
        builder.messageResId = R.string.payment_setup_dialog_message;
        builder.positiveResId = R.string.button_set_up_now;
        builder.negativeResId = R.string.button_go_back;
        builder.dismissOnButtonClicked = true;
        builder.positiveListener = new RedeemPaymentSetupClickListener(this);
        showPrompt(new ConfigurableDialog(builder));
        EventsManager.logState("paymentmethodsetup_view");
    }

    /**
     * Shows the account setup prompt whose positive button is handled by
     * RedeemProfileClickListener with this activity. Only a positive button is configured here
     * and, unlike the payment prompt, no state is logged.
     */
    private void showSetupCoinsPHPayment() {
        logger.log(Logger.LogLevel.I, "showSetupCoinsPHPayment()");
        DialogConfig builder = new DialogConfig();
        builder.imageResId = R.drawable.ic_update_number;
        builder.titleResId = R.string.coinsph_setup_dialog_title;
        builder.messageResId = R.string.coinsph_setup_dialog_message;
        builder.dismissOnButtonClicked = true;
        builder.positiveResId = R.string.button_continue;
        builder.positiveListener = new RedeemProfileClickListener(this);
        showPrompt(new ConfigurableDialog(builder));
    }

    // redeems the item without a subscription.
    private void redeemItem(long redeemItemId) {
        // Used by the cash and gift card review screens, which drop the subscribe flag they
        // receive and redeem with subscribe set to false.
        logger.log(Logger.LogLevel.I, "redeemItem() redeemItemId: " + redeemItemId);
        redeemItem(redeemItemId, false);
    }

    /**
     * Stores the item and flag first so that showRedeemFailure can repeat the exact request after
     * UNKNOWN_USER_LOCATION, then shows a progress dialog while the presenter redeems the points.
     */
    public final void redeemItem(long redeemItemId, boolean subscribe) {
        logger.log(Logger.LogLevel.I, "redeemItem() redeemItemId: " + redeemItemId + " subscribe: " + subscribe);
        // store values.
        this.redeemItemId = redeemItemId;
        this.subscribeToCharity = subscribe;

        // set activity state.
        showProgressDialog(-1);
        ((RedeemScreen) getRequestCanceller()).presenter.redeemPoints(redeemItemId, subscribe);
    }

    /**
     * Shows the redeemable points explanation, with title, description and button text taken from
     * verifyData; nothing is shown while verifyData is null.
     */
    public void showRedeemInfoDialog() {
        logger.log(Logger.LogLevel.I, "showRedeemInfoDialog()");
        if (verifyData != null) {
            // This chain requires verifyData to carry redeem options with an action points part
            // and a points dialog section.
            RedeemablePointsDialogData dialogData = verifyData.getRedeemOptions().getRedeemOptionActionPoints().getRedeemablePointsDialog();
            DialogConfig builder = new DialogConfig();
            builder.imageResId = R.drawable.img_total_points;
            builder.titleText = dialogData.getTitle();
            builder.messageText = dialogData.getDescription();
            builder.positiveText = dialogData.getButton();
            builder.dismissOnButtonClicked = true;
            showPrompt(new ConfigurableDialog(builder));
            EventsManager.logState("redeemablepoints_view");
        }
    }

    /**
     * Writes the loaded redeemable points, formatted by BTUtils.formatNumber, into the points
     * value text; skipped while no options are loaded.
     */
    private void updateRedeemablePoints() {
        logger.log(Logger.LogLevel.I, "updateRedeemablePoints()");
        if (redeemOptionsData != null) {
            ((TextView) findViewById(R.id.textViewAvailablePointsValue)).setText(BTUtils.formatNumber(redeemOptionsData.getRedeemablePoints()));
        }
    }

    // method to show/hide/replace fragments needed to make redeem work.
    public final void showFragment(String fragmentTAG) {
        // Builds or reuses the screen for the tag, then displays it only if the tag differs from
        // the one currently shown. Prompt tags go into the prompt container and are not pushed;
        // every other known tag replaces a content container and is pushed with a step advance
        // unless it is already on top. Example: from redeemOptionsFragment with stack [options],
        // choosing gift cards pushes redeemGiftCardsFragment and moves the indicator one step.
        logger.log(Logger.LogLevel.I, "showFragment() fragmentTAG: " + fragmentTAG);
        // update current fragment.
        String screenName = currentFragment != null ? currentFragment.screenName : "";
        // The previous screen's tag is read before currentFragment is cleared. An unknown tag, or
        // a case that can't build its screen and has none cached, leaves currentFragment null and
        // nothing is shown.
        currentFragment = null;

        // determine which fragment should be show.
        switch (fragmentTAG) {
            // prompts/alerts
            case "enableLocationFragment":
                // Location prompts are created anew on each call, unlike the cached content
                // screens; confirming asks the location helper to enable GPS.
                currentFragment = locationPromptFragment = EnableLocationFragment.newInstance(getString(R.string.location_message_redeem), new EnableLocationFragment.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        locationHelper.requestEnableGps();
                    }
                });
                // shown again even if it is already the current screen.
                screenName = null;
                break;
            case "locationInaccurateFragment":
                // Built with the last country name stored by onActivityResult. A confirmed country
                // retries the options request if none are loaded yet, and cancelling leaves the
                // flow.
                currentFragment = inaccurateLocationFragment = LocationInaccurateFragment.newInstance(countryName, new LocationInaccurateFragment.LocationCallback() {
                    @Override
                    public void onCountryUpdated() {
                        // proceed with request.
                        if (redeemOptionsData == null) {
                            getRedeemInfo();
                        }
                    }

                    @Override
                    public void onCountryCancelled() {
                        // close the redeem screen and go back.
                        onBackPressed();
                        // finish() after onBackPressed closes the activity even when back only
                        // popped a screen.
                        finish();
                    }
                });
                // shown again even if it is already the current screen.
                screenName = null;
                break;
            // content
            case "redeemOptionsFragment":
                // The screen takes redeemOptionsData as it is at build time; getRedeemInfo nulls
                // this field so that a later load builds a fresh screen.
                if (redeemOptionsFragment == null) {
                    RedeemOptionsFragment optionsFragment = new RedeemOptionsFragment();
                    optionsFragment.redeemOptions = redeemOptionsData;
                    // callback is responsible for handling selection of type of redeem category.
                    optionsFragment.callback = new RedeemOptionsFragment.RedeemCallback() {
                        @Override
                        public void onRedeemTypeSelectCash() {
                            logger.log(Logger.LogLevel.I, "onRedeemTypeSelectCash()");
                            selectedRedeemType = RewardType.TYPE_CASH;
                            // More than one pay service shows a list to pick from; otherwise index
                            // 0 is used directly. Example: two services open
                            // redeemPayServiceFragment, while a single service goes straight to
                            // processRedeemCashSelection(0).
                            if (getRedeemOptionCatalog().getPayServices().size() > 1) {
                                showFragment("redeemPayServiceFragment");
                            } else {
                                selectedCompanyIndex = 0;
                                processRedeemCashSelection(selectedCompanyIndex);
                            }
                        }

                        @Override
                        public void onRedeemTypeSelectGiftCard() {
                            logger.log(Logger.LogLevel.I, "onRedeemTypeSelectGiftCard()");
                            selectedRedeemType = RewardType.TYPE_GIFT_CARD;
                            showFragment("redeemGiftCardsFragment");
                        }

                        @Override
                        public void onRedeemTypeSelectOffer() {
                            logger.log(Logger.LogLevel.I, "onRedeemTypeSelectOffer()");
                            selectedRedeemType = RewardType.TYPE_OFFER;
                            showFragment("redeemOfferFragment");
                        }

                        @Override
                        public void onRedeemTypeSelectCharity() {
                            logger.log(Logger.LogLevel.I, "onRedeemTypeSelectCharity()");
                            selectedRedeemType = RewardType.TYPE_CHARITY;
                            showFragment("redeemCharityFragment");
                        }
                    };
                    redeemOptionsFragment = optionsFragment;
                }
                currentFragment = redeemOptionsFragment;
                break;
            case "redeemPayServiceFragment":
                if (payServicesFragment == null) {
                    RedeemVendorsFragment4 vendorsFragment = new RedeemVendorsFragment4();
                    vendorsFragment.listener = new VendorListener(this) {
                        // when an item is selected.
                        @Override
                        public void onSelectVendor(int position) {
                            logger.log(Logger.LogLevel.I, "onSelectVendor() position: " + position);
                            selectedCompanyIndex = position;
                            processRedeemCashSelection(position);
                        }
                    };
                    payServicesFragment = vendorsFragment;
                    // The catalog's service list is copied into a new ArrayList, and the screen
                    // and its adapter share that copy.
                    ArrayList<RedeemPayService> payServices = new ArrayList<>(getRedeemOptionCatalog().getPayServices());
                    vendorsFragment.vendors = payServices;
                    RedeemPayServiceAdapter adapter = vendorsFragment.adapter;
                    RedeemPayServiceAdapter.logger.log(Logger.LogLevel.I, "setPayServices() payServices: " + payServices.size());
                    adapter.services = payServices;
                }
                currentFragment = payServicesFragment;
                break;
            case "redeemItemSelectionFragment":
                // get the selected pay service.
                finishFragment = null;
                // finishFragment was cleared just above so that a new review is built for the next
                // item picked. The cash item screen is built once, for the service at
                // selectedCompanyIndex, and is reused while the field stays set.
                RedeemPayService payService = getRedeemOptionCatalog().getPayServiceAt(selectedCompanyIndex);
                if (cashItemsFragment == null && payService != null) {
                    final RewardType redeemType = RewardType.TYPE_CASH;
                    RedeemCashOptionsFragment optionsFragment = new RedeemCashOptionsFragment();
                    optionsFragment.company = payService;
                    optionsFragment.listener = new RedeemCashOptionsFragment.RedeemItemListener() {
                        @Override
                        public void onItemSelected(RedeemItem redeemItem) {
                            logger.log(Logger.LogLevel.I, "onCashItemSelected() amount: " + redeemItem.getAmountBase());
                            selectedRedeemItem = redeemItem;
                            showFragment("redeemCashReview");
                        }
                    };
                    optionsFragment.redeemType = redeemType;
                    cashItemsFragment = optionsFragment;
                }
                currentFragment = cashItemsFragment;
                break;
            case "redeemCashTermsFragment":
                // Built once and reused. It is shown in the fullscreen container and pushed like
                // content, so accepting it goes back by popping it off the stack.
                if (cashTermsFragment == null) {
                    final RewardType redeemType = RewardType.TYPE_CASH;
                    RedeemTermsFragment termsFragment = new RedeemTermsFragment();
                    termsFragment.listener = new RedeemTermsFragment.RedeemTermsListener() {
                        @Override
                        public void onAccepted() {
                            logger.log(Logger.LogLevel.I, "onGotItButtonPressed()");
                            // terms shown don't need acceptance from the user, we just close the screen and return.
                            onBackPressed();
                        }
                    };
                    termsFragment.redeemType = redeemType;
                    cashTermsFragment = termsFragment;
                }
                currentFragment = cashTermsFragment;
                break;
            case "redeemCashReview":
                // The review needs a chosen item and the pay service at selectedCompanyIndex; if
                // neither those nor an earlier review are available, currentFragment stays null
                // and nothing is shown.
                RedeemPayService cashPayService = getRedeemOptionCatalog().getPayServiceAt(selectedCompanyIndex);
                if (finishFragment == null && selectedRedeemItem != null && cashPayService != null) {
                    finishFragment = RedeemTransactionReviewFragment.newInstance(RewardType.TYPE_CASH, selectedRedeemItem, cashPayService, new RedeemTransactionReviewFragment.RedeemListener() {
                        @Override
                        public void onRedeem(long redeemItemId, boolean subscribe) {
                            logger.log(Logger.LogLevel.I, "onFinishButtonPressed() redeemItemId: " + redeemItemId + " subscribe: " + subscribe);
                            redeemItem(redeemItemId);
                        }

                        @Override
                        public void onLinkClicked(String link) {
                            logger.log(Logger.LogLevel.I, "onShowRedeemTerms() link: " + link);
                            showRedeemTerms(link);
                        }
                    });
                }
                currentFragment = finishFragment;
                break;
            case "redeemGiftCardsFragment":
                // Any terms screens left from an earlier path are taken down before the gift card
                // list is shown.
                removeFragmentWithAnimation(cashTermsFragment, false);
                removeFragmentWithAnimation(giftCardTermsFragment, false);
                // Built only when the catalog has a gift card. The card listener is a named class
                // so that the code holding it can reach this activity through its field.
                if (giftCardFragment == null && getRedeemOptionCatalog().hasGiftCard()) {
                    RedeemGiftCard giftCard = getRedeemOptionCatalog().getGiftCard();
                    RedeemGiftCardsFragment cardsFragment = new RedeemGiftCardsFragment();
                    cardsFragment.giftCard = giftCard;
                    // A card tap reaches this activity through the listener (RedeemAdapter); the
                    // switch button opens the vendor list.
                    cardsFragment.vendorListener = new RedeemActivityListener(this);
                    giftCardFragment = cardsFragment;
                }
                currentFragment = giftCardFragment;
                break;
            case "redeemGiftCardVendorFragment":
                // Requires loaded options; picking a vendor stores its index and goes on to the
                // gift card review.
                if (giftCardVendorFragment == null && redeemOptionsData != null) {
                    ArrayList<RedeemVendor> giftCardVendors = getRedeemOptionCatalog().getGiftCardVendors();
                    RedeemVendorsFragment2 vendorsFragment = new RedeemVendorsFragment2();
                    vendorsFragment.vendors = giftCardVendors;
                    vendorsFragment.listener = new VendorsFragmentCallback(this) {
                        @Override
                        public void onSelectVendor(int position) {
                            logger.log(Logger.LogLevel.I, "onSelectVendor() position: " + position);
                            selectedCompanyIndex = position;
                            showFragment("redeemTransactionReviewFragment");
                        }
                    };
                    giftCardVendorFragment = vendorsFragment;
                }
                currentFragment = giftCardVendorFragment;
                break;
            case "redeemGiftCardTermsFragment":
                if (giftCardTermsFragment == null) {
                    // get the selected gift card vendor.
                    RedeemVendor selectedVendor = getRedeemOptionCatalog().getGiftCardVendorAt(selectedCompanyIndex);
                    // Terms need the vendor at selectedCompanyIndex; the screen is built once and
                    // keeps the vendor it was built with.
                    if (selectedVendor != null) {
                        RewardType screenType = RewardType.TYPE_GIFT_CARD;
                        RedeemTermsFragment termsFragment = new RedeemTermsFragment();
                        termsFragment.listener = new RedeemTermsFragment.RedeemTermsListener() {
                            @Override
                            public void onAccepted() {
                                logger.log(Logger.LogLevel.I, "onGotItButtonPressed()");
                                // return to the previous screen.
                                onBackPressed();
                            }
                        };
                        termsFragment.redeemType = screenType;
                        termsFragment.vendor = selectedVendor;
                        giftCardTermsFragment = termsFragment;
                    }
                }
                currentFragment = giftCardTermsFragment;
                break;
            case "redeemTransactionReviewFragment":
                // The fullscreen vendor list and any terms screens are taken down, because the
                // review goes into the main container through the default display branch.
                removeFragmentWithAnimation(giftCardVendorFragment, false);
                removeFragmentWithAnimation(cashTermsFragment, false);
                removeFragmentWithAnimation(giftCardTermsFragment, false);
                // get the selected gift card vendor.
                RedeemVendor giftCardVendor = getRedeemOptionCatalog().getGiftCardVendorAt(selectedCompanyIndex);
                // This path does not clear finishFragment first, so a review already held is shown
                // again. selectedRedeemItem must be set before this tag is shown.
                if (finishFragment == null && selectedRedeemItem != null && giftCardVendor != null) {
                    finishFragment = RedeemTransactionReviewFragment.newInstance(RewardType.TYPE_GIFT_CARD, selectedRedeemItem, giftCardVendor, new RedeemTransactionReviewFragment.RedeemListener() {
                        @Override
                        public void onRedeem(long redeemItemId, boolean subscribe) {
                            logger.log(Logger.LogLevel.I, "onFinishButtonPressed()");
                            redeemItem(redeemItemId);
                        }

                        @Override
                        public void onLinkClicked(String link) {
                            logger.log(Logger.LogLevel.I, "onShowRedeemTerms()");
                            showRedeemTerms(link);
                        }
                    });
                }
                currentFragment = finishFragment;
                break;
            case "redeemCharityFragment":
                // On the charity list, the screen and its adapter share the catalog's donation
                // organization list; a pick stores the index and opens the charity amount list.
                if (charityFragment == null) {
                    RedeemVendorsFragment vendorsFragment = new RedeemVendorsFragment();
                    vendorsFragment.vendorListener = new VendorsListener(this) {
                        @Override
                        public void onSelectCharity(int position) {
                            logger.log(Logger.LogLevel.I, "onSelectCharity() position: " + position);
                            selectedCompanyIndex = position;
                            showFragment("redeemCharityItemSelectionFragment");
                        }
                    };
                    charityFragment = vendorsFragment;
                    vendorsFragment.vendors = getRedeemOptionCatalog().getDonationOrganizations();
                    vendorsFragment.vendorAdapter.organizations = vendorsFragment.vendors;
                }
                currentFragment = charityFragment;
                break;
            case "redeemCharityItemSelectionFragment":
                // get the selected charity.
                finishFragment = null;
                // Charity amounts use the RedeemCashOptionsFragment screen type with the charity
                // as company. cashItemsFragment is shared with the cash flow, so an instance
                // already built there is reused.
                final RedeemOrganization selectedCharity = getRedeemOptionCatalog().getCharityAt(selectedCompanyIndex);
                if (cashItemsFragment == null && redeemOptionsData != null && selectedCharity != null) {
                    final RewardType redeemType = RewardType.TYPE_CHARITY;
                    RedeemCashOptionsFragment optionsFragment = new RedeemCashOptionsFragment();
                    optionsFragment.company = selectedCharity;
                    optionsFragment.listener = new RedeemCashOptionsFragment.RedeemItemListener() {
                        @Override
                        public void onItemSelected(RedeemItem redeemItem) {
                            logger.log(Logger.LogLevel.I, "onCashItemSelected() amount: " + redeemItem.getAmountBase());
                            selectedRedeemItem = redeemItem;
                            showFragment("redeemCharityReview");
                        }
                    };
                    optionsFragment.redeemType = redeemType;
                    cashItemsFragment = optionsFragment;
                }
                currentFragment = cashItemsFragment;
                break;
            case "redeemCharityAnimationFragment":
                // hide progress.
                hideProgressDialog();
                // Reached from showRedeemSuccess for charity redeems, so the progress dialog shown
                // by redeemItem is hidden here. The screen is built once from the selected item
                // and the charity's logo URL.
                final RedeemCompany selectedDonation = getRedeemOptionCatalog().getCharityAt(selectedCompanyIndex);
                if (charityAnimationFragment == null && selectedRedeemItem != null && selectedDonation != null) {
                    String logoUrl = selectedDonation.getLogoUrl();
                    RedeemCharityFragment animationFragment = new RedeemCharityFragment();
                    animationFragment.redeemItem = selectedRedeemItem;
                    animationFragment.logoUrl = logoUrl;
                    animationFragment.listener = new RedeemCharityFragment.RedeemCharityListener() {
                        @Override
                        public void onAnimationWatched() {
                            logger.log(Logger.LogLevel.I, "onAnimationWatched()");
                            // Watching the animation is what moves a charity redeem on to the
                            // share screen.
                            launchRedeemShareActivity();
                        }
                    };
                    charityAnimationFragment = animationFragment;
                }
                currentFragment = charityAnimationFragment;
                break;
            case "redeemCharityReview":
                RedeemOrganization charity = getRedeemOptionCatalog().getCharityAt(selectedCompanyIndex);
                // The charity review passes the subscribe choice through to redeemItem, unlike the
                // cash and gift card reviews.
                if (finishFragment == null && selectedRedeemItem != null && charity != null) {
                    finishFragment = RedeemTransactionReviewFragment.newInstance(RewardType.TYPE_CHARITY, selectedRedeemItem, charity, new RedeemTransactionReviewFragment.RedeemListener() {
                        @Override
                        public void onRedeem(long redeemItemId, boolean subscribe) {
                            logger.log(Logger.LogLevel.I, "onFinishButtonPressed() redeemItemId: " + redeemItemId + " subscribe: " + subscribe);
                            redeemItem(redeemItemId, subscribe);
                        }

                        @Override
                        public void onLinkClicked(String link) {
                            logger.log(Logger.LogLevel.I, "onShowRedeemTerms() link: " + link);
                            showRedeemTerms(link);
                        }
                    });
                }
                currentFragment = finishFragment;
                break;
            case "redeemOfferFragment":
                // The offer list and its adapter share the catalog's service offers; a pick stores
                // the index and opens that offer's items.
                if (offersFragment == null) {
                    RedeemVendorsFragment3 vendorsFragment = new RedeemVendorsFragment3();
                    vendorsFragment.listener = new VendorListener(this) {
                        // when an item is selected.
                        @Override
                        public void onSelectVendor(int position) {
                            logger.log(Logger.LogLevel.I, "onSelectVendor() position: " + position);
                            selectedCompanyIndex = position;
                            showFragment("redeemOfferItemSelectionFragment");
                        }
                    };
                    offersFragment = vendorsFragment;
                    vendorsFragment.vendors = getRedeemOptionCatalog().getServiceOffers();
                    vendorsFragment.adapter.vendors = vendorsFragment.vendors;
                }
                currentFragment = offersFragment;
                break;
            case "redeemOfferItemSelectionFragment":
                // get the selected offer.
                finishFragment = null;
                // The offer at selectedCompanyIndex is logged with its item count before the
                // cached items screen is reused or built.
                RedeemOfferVendor offer = getRedeemOptionCatalog().getServiceOfferAt(selectedCompanyIndex);
                if (offer != null) {
                    logger.log(Logger.LogLevel.I, "OfferName: " + offer.getName() + " items: " + offer.getRedeemItems().size());
                }
                if (offerItemsFragment == null && offer != null) {
                    RedeemOfferSelectionFragment selectionFragment = new RedeemOfferSelectionFragment();
                    selectionFragment.vendor = offer;
                    selectionFragment.listener = new OfferListener(this) {
                        @Override
                        public void onOfferItemSelected() {
                            logger.log(Logger.LogLevel.I, "onOfferItemSelected()");
                            // The callback carries no item, so the offer's first redeem item
                            // becomes the selection.
                            selectedRedeemItem = offer.getRedeemItems().get(0);
                            showFragment("redeemOfferViewDetailsFragment");
                        }
                    };
                    offerItemsFragment = selectionFragment;
                }
                currentFragment = offerItemsFragment;
                break;
            case "redeemOfferViewDetailsFragment":
                final RedeemOfferVendor selectedOffer = getRedeemOptionCatalog().getServiceOfferAt(selectedCompanyIndex);
                // Rebuilt on every call, unlike the other content screens, and shown even when it
                // is current because screenName is cleared below. selectedRedeemItem must be a
                // RedeemOfferItem for the cast; an update from this screen replaces the selection
                // and opens the offer review.
                if (selectedRedeemItem != null && selectedOffer != null) {
                    RedeemOfferDetailsFragment detailsFragment = new RedeemOfferDetailsFragment();
                    detailsFragment.selectedItem = (RedeemOfferItem) selectedRedeemItem;
                    detailsFragment.vendor = selectedOffer;
                    detailsFragment.listener = new RedeemOfferCallback(this) {
                        @Override
                        public void onOfferUpdated(RedeemOfferItem updatedOffer) {
                            logger.log(Logger.LogLevel.I, "onOfferUpdated()");
                            selectedRedeemItem = updatedOffer;
                            showFragment("redeemOfferReview");
                        }
                    };
                    offerDetailsFragment = detailsFragment;
                }
                currentFragment = offerDetailsFragment;
                // shown again even if it is already the current screen.
                screenName = null;
                break;
            case "redeemOfferReview":
                RedeemOfferVendor vendorOffer = getRedeemOptionCatalog().getServiceOfferAt(selectedCompanyIndex);
                // The offer review passes the subscribe choice through to redeemItem.
                if (finishFragment == null && selectedRedeemItem != null && vendorOffer != null) {
                    finishFragment = RedeemTransactionReviewFragment.newInstance(RewardType.TYPE_OFFER, selectedRedeemItem, vendorOffer, new RedeemTransactionReviewFragment.RedeemListener() {
                        @Override
                        public void onRedeem(long redeemItemId, boolean subscribe) {
                            logger.log(Logger.LogLevel.I, "onFinishButtonPressed() redeemItemId: " + redeemItemId + " subscribe: " + subscribe);
                            redeemItem(redeemItemId, subscribe);
                        }

                        @Override
                        public void onLinkClicked(String link) {
                            logger.log(Logger.LogLevel.I, "onShowRedeemTerms() link: " + link);
                            showRedeemTerms(link);
                        }
                    });
                }
                currentFragment = finishFragment;
                break;
            default:
                break;
        }

        // if the fragment is ok do stuff to it.
        if (currentFragment != null && !fragmentTAG.equals(screenName)) {
            // The screen is now displayed: its tag becomes its screenName, and the flag below ends
            // true for every content tag, marking it for the stack.
            currentFragment.screenName = fragmentTAG;
            boolean fullscreen = false;
            // show the fragment handling fragments with different layouts.
            switch (fragmentTAG) {
                // Prompts go into their own container and leave the content screens and the stack
                // untouched.
                case "enableLocationFragment":
                case "locationInaccurateFragment":
                    replaceFragment(R.id.layoutPromptContainer, currentFragment, false);
                    break;
                // The options screen replaces the main content and hides the fullscreen container.
                case "redeemOptionsFragment":
                    replaceFragment(R.id.fragmentContainer, currentFragment, false);
                    findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.INVISIBLE);
                    fullscreen = true;
                    break;
                // These screens cover the flow in the fullscreen container, which is made visible
                // for them.
                case "redeemCashTermsFragment":
                case "redeemOfferViewDetailsFragment":
                case "redeemGiftCardVendorFragment":
                case "redeemGiftCardTermsFragment":
                case "redeemCharityAnimationFragment":
                    replaceFragment(R.id.layoutFragmentFullscreenContainer, currentFragment, false);
                    findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.VISIBLE);
                    fullscreen = true;
                    break;
                // All remaining content screens use the main container with the fullscreen
                // container hidden.
                default:
                    replaceFragment(R.id.fragmentContainer, currentFragment, false);
                    findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.INVISIBLE);
                    fullscreen = true;
                    break;
            }

            // prompts are not added to the stack, this keeps the back stack logic easy to deal with.
            if (fullscreen) {
                // keep track of the pushed fragment, unless it is already on top of the stack.
                if (fragmentStack.isEmpty() || !fragmentStack.peek().equals(fragmentTAG)) {
                    // Pushing only when the tag isn't already on top keeps a reshown screen, such
                    // as one reached by back, from being counted twice; each push advances the
                    // indicator by one step.
                    fragmentStack.push(fragmentTAG);
                    // increase progress.
                    redeemIndicators.setCurrentStep(redeemIndicators.currentStep + 1);
                }
            }
        }
    }

    /**
     * Two link keys open the in-app terms screens for cash and gift cards; any other value is
     * parsed as a URI and opened with ACTION_VIEW.
     */
    private void showRedeemTerms(String link) {
        logger.log(Logger.LogLevel.I, "showRedeemTerms() link: " + link);
        switch (link) {
            case "BIG_CONDITIONS":
                showFragment("redeemCashTermsFragment");
                break;
            case "GIFT_CARD_CONDITIONS":
                showFragment("redeemGiftCardTermsFragment");
                break;
            default:
                // all other links are followed in an external browser.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(link));
                startActivity(browserIntent);
                break;
        }
    }

    /**
     * Request code 101 is matched in onActivityResult, which marks the selected service connected
     * when the result carries a non-blank address.
     */
    public void launchPaymentSetupActivity() {
        logger.log(Logger.LogLevel.I, "launchPaymentSetupActivity()");
        startActivityForResult(new Intent(this, PaymentSetupActivity.class), 101);
    }

    /**
     * Request code 102 is matched in onActivityResult, which marks the selected service connected
     * on RESULT_OK.
     */
    public void launchProfileActivity() {
        logger.log(Logger.LogLevel.I, "launchPaymentSetupActivity()");
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("EXTRA_CLOSE_AFTER_REQUEST_CODE", 10101);
        startActivityForResult(intent, 102);
    }

    // method to enable finish button on transaction review if it is shown.
    @SuppressWarnings("ConstantConditions")
    public final void enableFinishButton() {
        logger.log(Logger.LogLevel.I, "enableFinishButton()");
        // Re-enables the review's finish button after a failed redeem; does nothing when no review
        // is held, the review isn't attached, or its button isn't set.
        if (finishFragment != null && finishFragment.isAdded()) {
            RedeemTransactionReviewFragment reviewFragment = finishFragment;
            reviewFragment.logger.log(Logger.LogLevel.I, "enableFinishButton()");
            Button finishButton = reviewFragment.finishButton;
            if (finishButton != null) {
                finishButton.setEnabled(true);
            }
        }
    }

    /**
     * Part of RedeemResultView; does nothing after onDestroy, which nulls the helper.
     */
    @Override
    public void onIdle() {
        logInfo("onIdle()");
        logger.log(Logger.LogLevel.I, "onIdle()");
        if (locationHelper != null) {
            // Initializes the location helper (keeping a fresh stored location), then resumes it.
            locationHelper.init(false);
            locationHelper.onResume();
        }
    }

    /**
     * Receives the loaded options: it stores them, shows the points, hides progress and replaces
     * whatever screen is current, such as a location prompt, with the options screen.
     */
    @Override
    public void showOptions(RedeemOptionsData redeemOptionsData) {
        logger.log(Logger.LogLevel.I, "onRedeemOptionsData()");
        this.redeemOptionsData = redeemOptionsData;
        updateRedeemablePoints();
        hideProgressDialog();
        removeFragmentWithAnimation(currentFragment, false);
        showFragment("redeemOptionsFragment");
        // Set after showFragment, which has already advanced currentStep for the options screen;
        // build() redraws with the total of 5 steps.
        redeemIndicators.stepCount = 5;
        redeemIndicators.build();
        // The points group is made visible once options arrive.
        redeemablePointsGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRedeemSuccess(RedeemSuccessData redeemSuccessData) {
        logger.log(Logger.LogLevel.I, "onRedeemSuccess()");
        this.redeemSuccessData = redeemSuccessData;

        // log analytics event to indicate a redeem request was done.
        logger.log(Logger.LogLevel.I, "logRedeemRequest() selectedRedeemType: " + selectedRedeemType);

        Bundle redeemData = new Bundle();
        // An empty name means no event is sent, which happens when the type matches none of the
        // cases.
        String eventName = "";

        // based on selected type set analytics fields.
        switch (selectedRedeemType) {
            case TYPE_CASH:
                eventName = "redeemcash_request";
                // EventsManager normalizes the vendor name before it is logged; a missing service
                // leaves the name out.
                RedeemPayService payService = getRedeemOptionCatalog().getPayServiceAt(selectedCompanyIndex);
                if (payService != null) {
                    redeemData.putString("vendor_name", EventsManager.normalize(payService.getName()));

                }
                redeemData.putDouble("points_redeemed", selectedRedeemItem.getPointsBase());
                redeemData.putDouble("cash_amount", selectedRedeemItem.getAmountBase());
                break;
            case TYPE_GIFT_CARD:
                eventName = "redeemgiftcard_request";
                redeemData.putDouble("points_redeemed", selectedRedeemItem.getPointsBase());
                redeemData.putDouble("card_amount", selectedRedeemItem.getAmountBase());
                RedeemVendor giftCardVendor = getRedeemOptionCatalog().getGiftCardVendorAt(selectedCompanyIndex);
                if (redeemOptionsData != null && giftCardVendor != null) {
                    logger.log(Logger.LogLevel.D, "BrandName: " + giftCardVendor.getName());
                    redeemData.putString("brand_name", giftCardVendor.getName());
                }
                break;
            case TYPE_OFFER:
                eventName = "redeemoffer_finish";
                // Offer events carry only the item name, so the selection must be a
                // RedeemOfferItem.
                redeemData.putString("sub_name", ((RedeemOfferItem) selectedRedeemItem).getName());
                break;
            case TYPE_CHARITY:
                eventName = "redeemcharity_request";
                redeemData.putDouble("donation_amount", selectedRedeemItem.getAmountBase());
                redeemData.putDouble("points_redeemed", selectedRedeemItem.getPointsBase());
                // Looked up without getRedeemOptionCatalog, so when no options are loaded the
                // event carries no charity name.
                RedeemCompany organization = redeemOptionsData != null && redeemOptionsData.getRedeemOptionCatalog() != null ? redeemOptionsData.getRedeemOptionCatalog().getCharityAt(selectedCompanyIndex) : null;
                if (organization != null) {
                    redeemData.putString("charity_name", organization.getName());
                }
                break;
            default:
                break;
        }

        // push the analytics event.
        if (BTUtils.isNotBlank(eventName)) {
            EventsManager.logEventWithBundle(eventName, redeemData);
        }

        // Charity redeems stay on this screen for the animation, whose callback later calls
        // launchRedeemShareActivity.
        if (selectedRedeemType == RewardType.TYPE_CHARITY) {
            // show animation screen.
            showFragment("redeemCharityAnimationFragment");
        } else {
            launchRedeemShareActivity();
        }
    }

    @Override
    public void showError(final String errorCode) {
        logger.log(Logger.LogLevel.E, "onRedeemOptionsDataError() errorCode: " + errorCode);
        // errorCode must be non-null. An unknown location is requested anew and the options request is
        // retried, which only happens while no options are loaded.
        if (errorCode.equals("UNKNOWN_USER_LOCATION")) {
            locationHelper.start();
            getRedeemInfo();
        } else if (errorCode.equals("USER_COUNTRY_MISMATCH")) {
            // A country mismatch takes down any earlier country screen and shows a new one built
            // from countryName.
            hideProgressDialog();
            removeFragmentWithAnimation(inaccurateLocationFragment, false);
            showFragment("locationInaccurateFragment");
        } else {
            // Any other code hides progress and shows the request error for that code.
            hideProgressDialog();
            showRequestError(errorCode);
        }
    }

    @Override
    public void showRedeemFailure(final String errorCode) {
        logger.log(Logger.LogLevel.E, "onRedeemError() errorCode: " + errorCode);
        // Uses the same codes as showError, but for a redeem request: an unknown location resends
        // the stored item and subscription flag instead of reloading options.
        if (errorCode.equals("UNKNOWN_USER_LOCATION")) {
            locationHelper.start();
            redeemItem(redeemItemId, subscribeToCharity);
        } else if (errorCode.equals("USER_COUNTRY_MISMATCH")) {
            hideProgressDialog();
            removeFragmentWithAnimation(inaccurateLocationFragment, false);
            showFragment("locationInaccurateFragment");
            // The two other branches re-enable the review's finish button so the user can try
            // again.
            enableFinishButton();
        } else {
            hideProgressDialog();
            showRequestError(errorCode);
            enableFinishButton();
        }
    }


    /*
     * Activity lifecycle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        // check if we got data from the intent.
        Intent intent = getIntent();
        // validate intent data, required to continue.
        logger.log(Logger.LogLevel.I, "handleIntent()");
        // verifyData is read only from the EXTRA_VERIFY_DATA serializable extra.
        if (intent != null && intent.getExtras() != null) {
            if (intent.hasExtra("EXTRA_VERIFY_DATA")) {
                verifyData = (VerifyData) intent.getSerializableExtra("EXTRA_VERIFY_DATA");
            }
        }
        // the screen can't work without verifyData.
        if (verifyData == null) {
            // finish() does not end this method, so the setup below still runs before the activity
            // closes.
            finish();
        }
        // initialize other values.
        logger.log(Logger.LogLevel.I, "initialize()");
        // The stack, indicators and location helper must exist before any showFragment or back
        // handling, which use them without null checks.
        fragmentStack = new Stack<>();

        // cache the view to avoid repeated findViewById calls.
        redeemablePointsGroup = findViewById(R.id.groupRedeemablePoints);

        // The back button, points label and info icon get listeners that hold this activity.
        findViewById(R.id.imageViewBack).setOnClickListener(new RedeemBackClickListener(this));
        findViewById(R.id.textViewRedeemablePoints).setOnClickListener(new RedeemClickListener3(this));
        findViewById(R.id.imageViewRedeemablePointsInfoIcon).setOnClickListener(new RedeemClickListener(this));

        // The indicators draw into the redeem indicators layout; showOptions later sets their step
        // count and rebuilds them.
        redeemIndicators = new RedeemIndicators((ViewGroup)findViewById(R.id.layoutRedeemIndicators));

        // location helper.
        locationHelper = new LocationHelper(this, new RedeemLocationCallback(this));
    }


    @Override
    public void onResume() {
        // Resume and pause are forwarded to the location helper while it exists.
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
        if (locationHelper != null) {
            locationHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.log(Logger.LogLevel.I, "onPause()");
        if (locationHelper != null) {
            locationHelper.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The helper is destroyed and nulled, which turns the null-checked lifecycle and onIdle
        // calls into no-ops afterwards.
        super.onDestroy();
        logger.log(Logger.LogLevel.I, "onDestroy()");
        if (locationHelper != null) {
            locationHelper.destroy();
            locationHelper = null;
        }
    }

    @Override
    public void onStop() {
        // onStop pauses the helper again after onPause has already done so.
        super.onStop();
        logger.log(Logger.LogLevel.I, "onStop()");
        if (locationHelper != null) {
            locationHelper.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        logger.log(Logger.LogLevel.I, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        // Clearing after super drops everything the superclass saved, such as fragment state, so a
        // recreated activity receives an empty bundle.
        outState.clear();
    }


    /*
     * Callback to receive notification about permission request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logger.log(Logger.LogLevel.I, "onRequestPermissionsResult() requestCode: " + requestCode + " permissions: " + Arrays.toString(permissions) + " grantResults: " + Arrays.toString(grantResults));
        // The location helper receives every permission result with the "redeem" key and the
        // request code; the permissions and grant values are only logged here.
        locationHelper.onPermissionResult("redeem", requestCode);
    }

    /*
     * Activity life cycle callback for activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.log(Logger.LogLevel.I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 901 carries a country name back; it is applied only while the country screen is
            // attached, and is then kept in countryName for later country screens.
            case 901:
                // remove progress dialog.
                hideProgressDialog();
                // intent has country name to match with user settings.
                if (data != null && data.getExtras() != null && data.hasExtra("EXTRA_COUNTRY_NAME")) {
                    if (inaccurateLocationFragment != null && inaccurateLocationFragment.isAdded()) {
                        countryName = data.getStringExtra("EXTRA_COUNTRY_NAME");
                        inaccurateLocationFragment.setCountry(data.getExtras());
                    }
                }
                break;
            case 101:
                // From payment setup (101): a non-blank address marks the service at
                // selectedCompanyIndex connected and reruns the cash selection, so the updated
                // connection state decides the next screen.
                if (data != null && BTUtils.isNotBlank(data.getStringExtra("EXTRA_ADDRESS"))) {
                    if (redeemOptionsData != null) {
                        getRedeemOptionCatalog().setPaymentAccountConnected(selectedCompanyIndex, true);
                    }
                    processRedeemCashSelection(selectedCompanyIndex);
                } else {
                    logger.log(Logger.LogLevel.W, "data == null");
                }
                break;
            case 102:
                // From the profile screen (102): only RESULT_OK with loaded options marks the
                // service connected and reruns the selection.
                if (resultCode == RESULT_OK && redeemOptionsData != null) {
                    getRedeemOptionCatalog().setPaymentAccountConnected(selectedCompanyIndex, true);
                    processRedeemCashSelection(selectedCompanyIndex);
                }
                break;
            case 900:
                // nothing to do for this request.
                break;
            // Any unlisted request code closes the activity.
            default:
                logger.log(Logger.LogLevel.D, "finish()");
                finish();
                break;
        }
    }


    /*
     * Interface methods.
     */
    @Override
    public RedeemViewContract getRequestCanceller() {
        // Lazily creates the presenter with this activity as its view. getRedeemInfo and
        // redeemItem cast the result to RedeemScreen, which holds for the instance created here.
        if (presenter == null) {
            presenter = new RedeemScreen(this);
        }
        return presenter;
    }


    @Override
    public void onBackPressed() {
        logger.log(Logger.LogLevel.I, "onBackPressed()");

        // While the charity animation is attached, back is ignored, so the share screen is reached
        // through the animation.
        if (charityAnimationFragment != null && charityAnimationFragment.isAdded()) {
            // disable back press on charity animation screen.
            return;
        }
        // Offer details is pushed like the other content screens, so it is popped here; this path
        // does not move the step indicator back.
        if (currentFragment != null && currentFragment.screenName.equals("redeemOfferViewDetailsFragment")) {
            // special case for details screen, remove it and show the previous screen.
            removeFragmentWithAnimation(offerDetailsFragment, false);
            fragmentStack.pop();
            showFragment(fragmentStack.peek());
        } else {
            // With one tag or none left, back goes to the superclass.
            if (fragmentStack.isEmpty() || fragmentStack.size() == 1) {
                // close the activity, there are no fragment to pop.
                super.onBackPressed();
            } else {
                fragmentStack.pop();
                // Reshowing the tag now on top reuses its cached screen; because that tag is
                // already on top, nothing is pushed and no step is added, and stepBack then undoes
                // the step of the popped screen.
                showFragment(fragmentStack.peek());
                // update UI indicator to go back.
                redeemIndicators.stepBack();
            }
        }
    }

    /**
     * Listener of the gift card screen. RedeemAdapter stores the tapped card on the activity
     * through it.
     */
    public static class RedeemActivityListener implements RedeemGiftCardsFragment.RedeemVendorListener {
        /**
         * Kept so that the gift card screen's switch button can call back into showFragment.
         */
        public final RedeemActivity activity;

        public RedeemActivityListener(RedeemActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRedeemSwitchToVendorListPressed() {
            // Opens the gift card vendor list, a fullscreen screen that is pushed on the stack.
            activity.logger.log(Logger.LogLevel.I, "onRedeemSwitchToVendorListPressed()");
            activity.showFragment("redeemGiftCardVendorFragment");
        }
    }

    /**
     * Base of the listeners handed to the redeem screens. The adapters and screens that cast a
     * listener to one of these reach this activity through its activity field.
     */
    public abstract static class ScreenListener {
        /**
         * The activity that every screen callback acts on; each anonymous subclass in showFragment
         * calls its methods and fields directly.
         */
        public final RedeemActivity activity;

        public ScreenListener(RedeemActivity activity) {
            this.activity = activity;
        }
    }

    /** Pay service list (RedeemPayServiceAdapter) and offer list (RedeemOfferAdapter). */
    public abstract static class VendorListener extends ScreenListener
            implements RedeemVendorsFragment4.VendorSelectListener, RedeemVendorsFragment3.VendorSelectListener {
        /**
         * One listener type serves both the pay service list and the offer list; each use in
         * showFragment supplies its own onSelectVendor.
         */
        public VendorListener(RedeemActivity activity) {
            super(activity);
        }
    }

    /** Gift card vendor list (VendorsAdapter). */
    public abstract static class VendorsFragmentCallback extends ScreenListener implements RedeemVendorsFragment2.RedeemVendorsListener {
        /**
         * Only passes the activity on; the gift card vendor callback in showFragment supplies the
         * selection handling.
         */
        public VendorsFragmentCallback(RedeemActivity activity) {
            super(activity);
        }
    }

    /** Charity list (RedeemCharitiesAdapter). */
    public abstract static class VendorsListener extends ScreenListener implements RedeemVendorsFragment.VendorFragmentListener {
        /**
         * Only passes the activity on; the charity callback in showFragment supplies
         * onSelectCharity.
         */
        public VendorsListener(RedeemActivity activity) {
            super(activity);
        }
    }

    /** Offer item list (RedeemOfferAdapter2). */
    public abstract static class OfferListener extends ScreenListener implements RedeemOfferSelectionFragment.RedeemOfferSelectionListener {
        /**
         * Only passes the activity on; the offer items callback in showFragment supplies
         * onOfferItemSelected.
         */
        public OfferListener(RedeemActivity activity) {
            super(activity);
        }
    }

    /** Offer details screen (RedeemOfferDetailsFragment). */
    public abstract static class RedeemOfferCallback extends ScreenListener implements RedeemOfferDetailsFragment.RedeemOfferDetailsListener {
        /**
         * Only passes the activity on; the details callback in showFragment supplies
         * onOfferUpdated.
         */
        public RedeemOfferCallback(RedeemActivity activity) {
            super(activity);
        }
    }
}
