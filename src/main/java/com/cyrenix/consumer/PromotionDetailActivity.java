/*
 * Shows the details of one promotion, whose id comes from the launching intent's extras, and
 * reports RESULT_OK to the caller after a receipt upload, a survey or a missing promotion.
 * onCreate binds the views, click listeners and two horizontal lists. onResume asks the lazily
 * built PromotionPresenter for data while promotionDetail is null, and the PromotionListener
 * callbacks store the answer and fill the screen through populateViews. promotionDetail is the
 * shared state: most readers guard it with hasPromotion, and setting it back to null makes the
 * next onResume load again. Static helpers at the end take the activity as a parameter so the
 * separate listener classes can log analytics events or ask the presenter to end the promotion.
 */
package com.cyrenix.consumer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.PromotionCompleteData;
import com.cyrenix.network.models.PromotionDetailData;
import com.cyrenix.utils.BTUtils;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import app.location.EventsManager;
import app.listeners.PromotionDetailVisibilityListener;
import app.listeners.PromotionBackClickListener;
import app.listeners.PromotionDetailExpandListener;
import app.listeners.PromotionDetailTakeSurveyListener;
import app.listeners.PromotionDetailClickListener3;
import app.listeners.PromotionUploadReceiptClickListener;
import app.adapters.ConfigurableDialog;
import app.adapters.DialogConfig;
import app.adapters.ProductsAdapter;
import app.adapters.RetailersAdapter;
import app.promotion.PromotionListener;
import app.promotion.PromotionPresenter;
import app.util.DateHelper;
import app.util.Logger;

/**
 * Implements PromotionListener so the presenter it builds with this activity can report back here.
 * The fields are public, and each listener object created in onCreate receives this activity.
 */
public class PromotionDetailActivity extends BTActionActivity implements PromotionListener
{
    /**
     * Passed to startActivityForResult by showEmpty and matched in onActivityResult. The receipt
     * upload result is matched on the literal code 499 instead.
     */
    private static final int REQUEST_SURVEY_FOR_PROMOTION = 7878;

    /**
     * Created on first use by getRequestCanceller(); read it through that method, not this field.
     */
    public PromotionPresenter presenter;
    /**
     * Null until showDetail stores a response. It is reset to null after a successful receipt
     * upload, a finished survey or NO_PROMOTION_AVAILABLE, and that is what makes onResume request
     * the data again.
     */
    public PromotionDetailData promotionDetail;
    /**
     * Read from EXTRA_PROMOTION_ID in onCreate. When that extra is absent it keeps its default of
     * 0, and finish() closes the screen after onCreate returns.
     */
    public long promotionId;

    public FloatingActionButton uploadReceiptFab;
    /**
     * Its width is recomputed in populateViews as a share of the screen width that matches the
     * promotion's progress percentage.
     */
    public View percentageForeground;
    /**
     * Created empty in onCreate. populateViews replaces each adapter's whole list and then
     * notifies it.
     */
    public ProductsAdapter promotionItemsAdapter;
    public RetailersAdapter retailersAdapter;

    public ImageView bannerPlaceholderIcon;
    public ImageView detailBannerView;
    public TextView promotionNameView;
    public TextView promotionDescriptionView;
    public TextView promotionRewardView;
    public TextView pointsValueView;
    public TextView expirationDateView;
    public TextView remainingTimeView;
    public ScrollView scrollView;
    public TextView requiredSurveyView;
    public TextView requiredSurveyMessageView;
    public TextView optionalSurveyPointsView;

    public ImageView companyLogoView;
    public View companyInfoCollapsible;
    public TextView companyAboutTitleView;
    public TextView companyAboutDescriptionView;


    //----------------------------------------------------------------------------------------------
    // Activity Lifecycle
    //----------------------------------------------------------------------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reward_promotion_detail);
        Intent intent = getIntent();

        logger.log(Logger.LogLevel.I, "handleIntent()");
        Bundle extras = intent.getExtras();
        // The id is only taken when the extra is present. Without it, finish() requests the close,
        // but the view binding below still runs in this call.
        if (extras != null && extras.containsKey("EXTRA_PROMOTION_ID"))
        {
            promotionId = extras.getLong("EXTRA_PROMOTION_ID");
            logger.log(Logger.LogLevel.I, "promotionId: " + promotionId);
        }
        else
        {
            logger.log(Logger.LogLevel.E, "No promotion id.");
            finish();
        }

        logger.log(Logger.LogLevel.I, "initialize()");
        findViewById(R.id.imageViewBack).setOnClickListener(new PromotionBackClickListener(this));
        uploadReceiptFab = findViewById(R.id.fabUploadReceipt);
        uploadReceiptFab.setOnClickListener(new PromotionUploadReceiptClickListener(this));
        bannerPlaceholderIcon = findViewById(R.id.imageViewBannerPlaceholderIcon);
        detailBannerView = findViewById(R.id.imageViewDetailBanner);
        promotionNameView = findViewById(R.id.textViewPromotionName);
        promotionDescriptionView = findViewById(R.id.textViewPromotionDescription);
        promotionRewardView = findViewById(R.id.textViewPromotionReward);
        pointsValueView = findViewById(R.id.textViewPointsValue);
        expirationDateView = findViewById(R.id.textViewExpirationDate);
        remainingTimeView = findViewById(R.id.textViewRemainingTime);
        percentageForeground = findViewById(R.id.promotionPercentageForeground);
        scrollView = findViewById(R.id.scrollViewPromoDetail);
        requiredSurveyView = findViewById(R.id.textViewRequiredSurvey);
        requiredSurveyMessageView = findViewById(R.id.textViewRequiredSurveyMessage);
        // textViewPointsValue also appears inside the survey layout. Searching from that layout
        // picks the survey's own copy and not the view already held by pointsValueView.
        optionalSurveyPointsView = findViewById(R.id.layoutOptionalOrRequiredSurvey).findViewById(R.id.textViewPointsValue);

        // The positive button inside the survey section starts the survey flow through its
        // listener.
        Button takeSurveyButton = findViewById(R.id.buttonPositive);
        takeSurveyButton.setOnClickListener(new PromotionDetailTakeSurveyListener(this));

        RecyclerView promotionItemsRecyclerView = findViewById(R.id.recyclerViewPromotionItems);
        // Horizontal, not reversed, so products scroll sideways in adapter order.
        promotionItemsRecyclerView.setLayoutManager
            (
                new LinearLayoutManager
                    (
                        this,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
            );
        promotionItemsAdapter = new ProductsAdapter();
        promotionItemsRecyclerView.setAdapter(promotionItemsAdapter);

        RecyclerView promotionRetailersRecyclerView = findViewById(R.id.recyclerViewStoreItems);
        promotionRetailersRecyclerView.setLayoutManager
            (
                new LinearLayoutManager
                    (
                        this,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
            );
        retailersAdapter = new RetailersAdapter();
        // Retailer images fall back to the promotion banner placeholder drawable.
        retailersAdapter.placeholderResId = R.drawable.ic_promotion_banner_placeholder;
        promotionRetailersRecyclerView.setAdapter(retailersAdapter);

        companyLogoView = findViewById(R.id.imageViewCompanyLogo);
        ImageView collapseExpandIconView = findViewById(R.id.imageViewCollapseExpand);
        companyInfoCollapsible = findViewById(R.id.layoutCompanyInfoCollapsible);
        companyAboutTitleView = findViewById(R.id.textViewCompanyAboutTitle);
        companyAboutDescriptionView = findViewById(R.id.textViewCompanyAboutDescription);
        // The collapsible company section is toggled from this icon. It is bound before any data
        // arrives, so the listener must cope with promotionDetail still being null.
        collapseExpandIconView.setOnClickListener(new PromotionDetailExpandListener(this));
    }

    @Override
    public void onResume()
    {
        super.onResume();

        logger.log(Logger.LogLevel.I, "onResume()");
        // Fetches only when nothing is loaded yet, so a normal resume keeps the shown data. The
        // progress dialog is hidden again in showDetail or the error callbacks.
        if (promotionDetail == null)
        {
            showProgressDialog(-1);
            // getRequestCanceller() builds the presenter lazily, so this may be its first creation.
            getRequestCanceller().idDelegate.onPromotionPaused(promotionId);
        }
        // Logged on every resume, including resumes that keep already loaded data and skip the
        // fetch.
        EventsManager.logState("bigrewards_detail_view");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Receipt upload
            case 499:
                if (resultCode == Activity.RESULT_OK)
                {
                    // The screen closes and the caller gets RESULT_OK. Any other result code
                    // leaves the screen and its data unchanged.
                    promotionDetail = null;
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;

            case REQUEST_SURVEY_FOR_PROMOTION:
                // The activity stays open here. onActivityResult runs before onResume, so the null
                // set below makes the following onResume fetch the promotion again.
                if (resultCode == Activity.RESULT_OK && promotionDetail != null)
                {
                    if (hasPromotion() && promotionDetail.getPromotion().isMandatory() && data != null)
                    {
                        // The extra defaults to false when the survey screen did not set it. The
                        // unlocked dialog only appears for mandatory promotions.
                        boolean isDabUnlocked = data.getBooleanExtra("EXTRA_DAB_UNLOCKED", false);
                        showPromotionUnlockedMessage(isDabUnlocked);
                    }
                    // Must run before promotionDetail is cleared, because logSurveyComplete reads
                    // the promotion name from it.
                    logSurveyComplete();
                    promotionDetail = null;
                    setResult(Activity.RESULT_OK);
                }
                break;
        }
    }

    //----------------------------------------------------------------------------------------------
    // PromotionListener
    //----------------------------------------------------------------------------------------------

    @Override
    public void showDetail(PromotionDetailData promoDetail)
    {
        // The field is stored before populateViews runs because populateViews reads
        // promotionDetail rather than its argument.
        logger.log(Logger.LogLevel.I, "onPromotionDetail() promotionDetail: " + promoDetail);

        promotionDetail = promoDetail;
        hideProgressDialog();
        populateViews();
    }
    /**
     * Does nothing unless a loaded promotion has a related action. In that case it opens
     * ActionSurveyActivity as a non-skippable promotion survey keyed by the action's option UUID,
     * and waits for REQUEST_SURVEY_FOR_PROMOTION.
     */
    @Override public void showEmpty()
    {
        logger.log(Logger.LogLevel.I, "onUnlockPromotion()");
        if (hasPromotion() &&
            promotionDetail.getPromotion().hasActionRelated())
        {
            Intent intent = new Intent(this, ActionSurveyActivity.class);
            // The name extra is only added when the name is non-empty, so the survey screen can
            // see it missing.
            if (hasPromotion() && !promotionDetail.getPromotion().getName().isEmpty())
            {
                intent.putExtra("EXTRA_PROMOTION_NAME", promotionDetail.getPromotion().getName());
            }
            intent.putExtra("EXTRA_ACTION_SKIPPABLE", false);
            intent.putExtra("EXTRA_OPTION_UUID", promotionDetail.getPromotion().getPromotionActionRelated().getOptionUuid());
            intent.putExtra("EXTRA_SURVEY_FOR_PROMOTION", true);
            // Shown before the survey opens; nothing in this method hides it again.
            showProgressDialog(-1);
            startActivityForResult(intent, REQUEST_SURVEY_FOR_PROMOTION);
        }
    }
    /**
     * Hides the progress dialog and shows the generic request error for the given code.
     */
    @Override public void showInfo(String errorCode)
    {
        logger.log(Logger.LogLevel.E, "onUnlockPromotionError() errorCode: " +
            errorCode);

        hideProgressDialog();
        showRequestError(errorCode);
    }
    @Override public void showWarning(String errorCode)
    {
        logger.log(Logger.LogLevel.E, "onPromotionDetailError() errorCode: " +
            errorCode);

        hideProgressDialog();
        // NO_PROMOTION_AVAILABLE is handled on its own: it shows a long toast, clears the data and
        // sets RESULT_OK, but leaves the screen open. Every other code goes to showRequestError.
        if (errorCode.equals("NO_PROMOTION_AVAILABLE"))
        {
            showErrorMessage(R.string.error_on_the_request, Toast.LENGTH_LONG);

            promotionDetail = null;
            setResult(Activity.RESULT_OK);
        }
        else
        {
            showRequestError(errorCode);
        }
    }

    /**
     * These two callbacks are accepted but have no effect on this screen.
     */
    @Override public void showComplete(PromotionCompleteData data) {}
    @Override public void showError(String errorCode) {}

    /**
     * onResume and onPromotionEnded both go through here, so they share one presenter per activity
     * instance.
     */
    @Override
    public PromotionPresenter getRequestCanceller()
    {
        if (presenter == null)
        {
            presenter = new PromotionPresenter(this);
        }
        return presenter;
    }


    /**
     * All view updates depend on hasPromotion. With no promotion loaded, the method only hides the
     * progress dialog and leaves the views as they were.
     */
    private void populateViews()
    {
        logger.log(Logger.LogLevel.I, "populateViews()");

        if (hasPromotion())
        {
            // The upload button is hidden once the promotion is completed and shown again
            // otherwise.
            uploadReceiptFab.setVisibility(
                promotionDetail.getPromotion().isCompleted() ? View.GONE : View.VISIBLE);

            // Non-mandatory promotions get accent and white colors and the small upload icon.
            // Mandatory ones keep whatever the button already shows.
            if (!promotionDetail.getPromotion().isMandatory())
            {
                uploadReceiptFab.setFabColor(getConfigInt(R.color.color_accent));
                uploadReceiptFab.setFabTextColor(getConfigInt(R.color.white));
                uploadReceiptFab.setFabIconColor(getConfigInt(R.color.white));
                uploadReceiptFab.getFabIcon().setTint(getConfigInt(R.color.white));

                uploadReceiptFab.setFabIcon(getDrawableById(R.drawable.ic_upload_receipt_small));
            }

            // The banner is only requested for a non-blank URL. The load result goes to
            // PromotionDetailVisibilityListener, which is given this activity.
            if (BTUtils.isNotBlank(promotionDetail.getPromotion().getBanner()))
            {
                Picasso.with(this)
                    .load(promotionDetail.getPromotion().getBanner())
                    .into
                        (
                            detailBannerView,
                            new PromotionDetailVisibilityListener(this)
                        );
            }
            promotionNameView.setText(promotionDetail.getPromotion().getName());
            promotionDescriptionView.setText(promotionDetail.getPromotion().getDescription());
            // The reward in US dollars is formatted as currency and then inserted into the reward
            // template string.
            promotionRewardView.setText
                (
                    String.format(getString(R.string.promotion_detail_reward),
                        BTUtils.formatDollars
                            (
                                getApplicationContext(),
                                promotionDetail.getPromotion().getRewardUSD()
                            )
                    )
                );

            pointsValueView.setText(BTUtils.formatDecimal(promotionDetail.getPromotion().getRewardPoints().doubleValue()));
            // The expiration text is always set, but it is hidden when the converted MM/dd/yy date
            // comes back blank.
            String expirationDate = DateHelper.convertDate
                (
                    promotionDetail.getPromotion().getExpirationDate(),
                    "MM/dd/yy"
                );
            expirationDateView.setText
                (
                    getString(R.string.promotion_detail_expiration, expirationDate)
                );
            expirationDateView.setVisibility(BTUtils.isNotBlank(expirationDate) ?
                View.VISIBLE : View.GONE);

            findViewById(R.id.textViewEarnPoints).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutPointsLabel).setVisibility(View.VISIBLE);

            // Negative days hide both the icon and the text. Zero shows the last-day string. A
            // positive value, such as 3, picks the days_left plural form for 3.
            int daysLeft = DateHelper.daysUntil(promotionDetail.getPromotion().getExpirationDate());
            if (daysLeft < 0)
            {
                findViewById(R.id.imageViewRemainingTime).setVisibility(View.GONE);
                remainingTimeView.setVisibility(View.GONE);
            }
            else
            {
                findViewById(R.id.imageViewRemainingTime).setVisibility(View.VISIBLE);
                remainingTimeView.setVisibility(View.VISIBLE);
                remainingTimeView.setText
                    (
                        daysLeft == 0 ?
                            getString(R.string.reward_promotion_last_day) :
                            getFormattedString(R.plurals.days_left, daysLeft)
                    );
            }

            // Both survey sections are hidden first, so a reload cannot leave a stale one visible.
            // A status other than the three cases below keeps both hidden.
            findViewById(R.id.layoutOptionalOrRequiredSurvey).setVisibility(View.GONE);
            findViewById(R.id.layoutSurveyCompleted).setVisibility(View.GONE);
            if (promotionDetail.getPromotion().hasActionRelated())
            {
                switch (promotionDetail.getPromotion().getPromotionActionRelated().getStatus())
                {
                    case "mandatory":
                        requiredSurveyView.setText
                            (
                                R.string.promotion_detail_survey_mandatory
                            );
                        requiredSurveyMessageView.setText
                            (
                                R.string.promotion_detail_survey_mandatory_message
                            );
                        // The points shown here are the related action's reward, not the
                        // promotion's reward points.
                        optionalSurveyPointsView.setText
                            (
                                BTUtils.formatDecimal(promotionDetail.getPromotion().getPromotionActionRelated().getReward().doubleValue())
                            );
                        findViewById(R.id.layoutOptionalOrRequiredSurvey).setVisibility(View.VISIBLE);
                        break;
                    case "optional":
                        requiredSurveyView.setText
                            (
                                R.string.promotion_detail_survey_optional
                            );
                        requiredSurveyMessageView.setText
                            (
                                R.string.promotion_detail_survey_optional_message
                            );
                        optionalSurveyPointsView.setText
                            (
                                BTUtils.formatDecimal(promotionDetail.getPromotion().getPromotionActionRelated().getReward().doubleValue())
                            );
                        findViewById(R.id.layoutOptionalOrRequiredSurvey).setVisibility(View.VISIBLE);
                        break;
                    case "completed":
                        findViewById(R.id.layoutSurveyCompleted).setVisibility(View.VISIBLE);
                        break;
                }
            }

            // Each list replaces the adapter's data outright. Its label is hidden when that list
            // is empty, while the list itself stays in place.
            promotionItemsAdapter.products = promotionDetail.getProducts();
            promotionItemsAdapter.notifyDataSetChanged();
            findViewById(R.id.textViewProductsLabel).setVisibility
                (
                    promotionDetail.getProducts().isEmpty() ?
                        View.GONE :
                        View.VISIBLE
                );
            retailersAdapter.retailers = promotionDetail.getRetailers();
            retailersAdapter.notifyDataSetChanged();
            findViewById(R.id.textViewRetailersLabel).setVisibility
                (
                    promotionDetail.getRetailers().isEmpty() ?
                        View.GONE :
                        View.VISIBLE
                );

            // The company section is only made visible when a brand is present. The logo load
            // passes a null callback, so its result is ignored.
            if (promotionDetail.hasBrand())
            {
                if (BTUtils.isNotBlank(promotionDetail.getBrand().getLogo()))
                {
                    Picasso.with(this).load(promotionDetail.getBrand().getLogo()).into(companyLogoView, null);
                }

                companyAboutTitleView.setText
                    (
                        String.format
                            (
                                getString(R.string.promotion_detail_company_about),
                                promotionDetail.getBrand().getName())
                    );
                companyAboutDescriptionView.setText(promotionDetail.getBrand().getDescription());

                findViewById(R.id.layoutCompanyInfo).setVisibility(View.VISIBLE);
            }

            // The bar width is percentage / 100 times the screen width; for example, 40 percent on
            // a 1080 pixel screen gives 432. A value of zero or less hides both the background and
            // the foreground.
            if (promotionDetail.getPromotion().getProgressPercentage() > 0)
            {
                findViewById(R.id.promotionPercentageBackground).setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = percentageForeground.getLayoutParams();
                double screenWidth = getScreenWidth();
                layoutParams.width = (int)(promotionDetail.getPromotion().getProgressPercentage() / 100.0 * screenWidth);
                percentageForeground.setLayoutParams(layoutParams);
                percentageForeground.setVisibility(View.VISIBLE);
            }
            else
            {
                findViewById(R.id.promotionPercentageBackground).setVisibility(View.GONE);
                percentageForeground.setVisibility(View.GONE);
            }
        }

        // Runs whether or not a promotion was present, so the progress dialog from onResume is
        // always dismissed.
        hideProgressDialog();
    }

    /**
     * Builds a dialog that cannot be cancelled and has a single got-it button. Its listener
     * carries isDabUnlocked, the flag read from the survey result.
     */
    private void showPromotionUnlockedMessage(boolean isDabUnlocked)
    {
        logger.log(Logger.LogLevel.I, "showPromotionUnlockedMessage()");
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.imageResId = R.drawable.img_promotion_unlocked;
        dialogConfig.cancelable = false;
        dialogConfig.titleResId = R.string.promotion_unlocked_title;
        dialogConfig.messageResId = R.string.promotion_unlocked_message;
        dialogConfig.positiveText = getString(R.string.button_got_it);
        dialogConfig.positiveListener = new PromotionDetailClickListener3(this, isDabUnlocked);
        dialogConfig.showBack = true;
        showPrompt(new ConfigurableDialog(dialogConfig));
    }

    /**
     * The campaign parameter is only added for a non-blank promotion name. The event is logged in
     * every case, with an empty bundle if there is no name.
     */
    private void logSurveyComplete()
    {
        logger.log(Logger.LogLevel.I, "logSurveyComplete()");
        Bundle logBundle = new Bundle();
        if (hasPromotion() && BTUtils.isNotBlank(promotionDetail.getPromotion().getName()))
        {
            logger.log(Logger.LogLevel.D, "Promotion name: " +
                promotionDetail.getPromotion().getName());

            logBundle.putString("campaign",
                promotionDetail.getPromotion().getName());
        }
        EventsManager.logEventWithBundle("bigrewards_survey_complete", logBundle);
    }

    /**
     * Both checks are needed because promotionDetail can be loaded while still having no promotion
     * inside it.
     */
    public final boolean hasPromotion()
    {
        return (promotionDetail != null && promotionDetail.getPromotion() != null);
    }

    //----------------------------------------------------------------------------------------------
    // Called from the click listeners
    //----------------------------------------------------------------------------------------------

    public static void logReceiptUpload(PromotionDetailActivity activity)
    {
        activity.logger.log(Logger.LogLevel.I, "logReceiptUpload()");
        Bundle logBundle = new Bundle();
        if (activity.hasPromotion() && BTUtils.isNotBlank(activity.promotionDetail.getPromotion().getName()))
        {
            activity.logger.log(Logger.LogLevel.D, "Promotion name: " +
                activity.promotionDetail.getPromotion().getName());

            logBundle.putString("campaign",
                activity.promotionDetail.getPromotion().getName());
        }
        EventsManager.logEventWithBundle("bigrewards_receipt_upload", logBundle);
    }

    /**
     * Gives the listener classes access to the activity's logger field.
     */
    public static Logger getActivityLogger(PromotionDetailActivity activity)
    {
        return activity.logger;
    }

    /**
     * The log line shows the loaded promotion's id, or the text null. Only when a promotion is
     * loaded does it show the progress dialog and pass that id to the presenter; the id comes from
     * the loaded promotion, not from promotionId.
     */
    public static void onPromotionEnded(PromotionDetailActivity activity)
    {
        activity.logger.log(Logger.LogLevel.I, "getRelatedAction() " +
            (activity.hasPromotion() ? (Object) activity.promotionDetail.getPromotion().getPromotionId() :
                "null"));

        if (activity.hasPromotion())
        {
            activity.showProgressDialog(-1);
            activity.getRequestCanceller().idDelegate.onPromotionEnded
                ( activity.promotionDetail.getPromotion().getPromotionId() );
        }
    }

    /**
     * Same pattern as logReceiptUpload, recording that the user chose not now in the dialog.
     */
    public static void logDialogNotNow(PromotionDetailActivity activity)
    {
        activity.logger.log(Logger.LogLevel.I, "logDialogNotNow()");
        Bundle logBundle = new Bundle();
        if (activity.hasPromotion() && BTUtils.isNotBlank(activity.promotionDetail.getPromotion().getName()))
        {
            activity.logger.log(Logger.LogLevel.D, "Promotion name: " +
                activity.promotionDetail.getPromotion().getName());

            logBundle.putString("campaign",
                activity.promotionDetail.getPromotion().getName());
        }
        EventsManager.logEventWithBundle("bigrewards_dialog_not_now", logBundle);
    }

    /**
     * Same pattern as logReceiptUpload, recording that the user chose to take the survey from the
     * dialog.
     */
    public static void logDialogTakeSurvey(PromotionDetailActivity activity)
    {
        activity.logger.log(Logger.LogLevel.I, "logDialogTakeSurvey()");
        Bundle logBundle = new Bundle();
        if (activity.hasPromotion() && BTUtils.isNotBlank(activity.promotionDetail.getPromotion().getName()))
        {
            activity.logger.log(Logger.LogLevel.D, "Promotion name: " +
                activity.promotionDetail.getPromotion().getName());

            logBundle.putString("campaign",
                activity.promotionDetail.getPromotion().getName());
        }
        EventsManager.logEventWithBundle("bigrewards_dialog_take_survey", logBundle);
    }
}
