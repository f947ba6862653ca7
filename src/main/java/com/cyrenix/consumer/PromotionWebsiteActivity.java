/*
 * Shows one promotion, lets the user visit its website and then shows a reward screen. The
 * promotion id and name come in as intent extras read in onCreate. While no detail is held, each
 * onResume shows a progress dialog and passes the id to a lazily built presenter. The presenter's
 * listener methods (showDetail, showComplete, showWarning, showError) then fill the layout, show a
 * completed fragment or dialog, or close the screen. A website visit takes two activity results:
 * the first returns an intent that is launched for a second result, which measures the time away
 * and then shows the great work fragment.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.Promotion;
import com.cyrenix.network.models.PromotionCompleteData;
import com.cyrenix.network.models.PromotionDetailData;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import app.location.EventsManager;
import app.util.Logger;
import app.listeners.ImageLoadCallbackListener;
import app.listeners.PromotionWebsiteBackClickListener;
import app.listeners.PromotionWebsiteClickListener2;
import app.listeners.PromotionWebsiteClickListener;
import app.listeners.PromotionWebsiteCloseListener;
import app.adapters.ConfigurableDialog;
import app.adapters.DialogConfig;
import app.ui.screens.PromotionCompletedFragment;
import app.ui.screens.PromotionCompletedFragment2;
import app.promotion.PromotionListener;
import app.promotion.PromotionPresenter;

public class PromotionWebsiteActivity extends BTActionActivity implements PromotionListener, PromotionCompletedFragment.PromotionCompletedListener {

	/**
	 * Intent extra keys read by handleIntent; id and name are both required, while the two
	 * booleans are optional and stay false when absent.
	 */
	public static final String EXTRA_PROMOTION_ID = "EXTRA_PROMOTION_ID";
	public static final String EXTRA_PROMOTION_NAME = "EXTRA_PROMOTION_NAME";
	public static final String EXTRA_AFTER_SURVEY = "EXTRA_AFTER_SURVEY";
	public static final String EXTRA_DAB_UNLOCKED = "EXTRA_DAB_UNLOCKED";

	private static final String FRAGMENT_COMPLETED_TAG = "PromotionCompletedFragment";

	/**
	 * Request codes for the two chained results: an OK result for RESULT_VISIT_WEBSITE carries an
	 * intent that is launched again with RESULT_BROWSER.
	 */
	private static final int RESULT_VISIT_WEBSITE = 123;
	private static final int RESULT_BROWSER = 723;
	/**
	 * Minimum milliseconds between opening the website and showing the great work fragment.
	 */
	private static final long PROMOTION_BONUS_TIME = 5000;

	public PromotionPresenter promotionPresenter;
	public long promotionId;
	public String promotionName;
	public PromotionDetailData promotionDetail;
	public PromotionCompleteData promotionCompleteData;
	public boolean afterSurvey;
	/**
	 * Set whenever the browser result returns, whatever its result code; it also becomes the
	 * completed fragment's hasWebsite flag.
	 */
	public boolean visitedWebsite;
	public long websiteOpenedTime;
	public boolean dabUnlocked;

	public PromotionCompletedFragment completedFragment;


	/**
	 * Static helpers that give code holding an instance access to the logger and to hiding the
	 * progress dialog.
	 */
	public static Logger accessLogger(PromotionWebsiteActivity activity) {
		return activity.logger;
	}

	public static void hideProgress(PromotionWebsiteActivity activity) {
		activity.hideProgressDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_promotion_website);

		Intent intent = getIntent();
		handleIntent(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Release references.
		promotionDetail = null;
		completedFragment = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		logger.log(Logger.LogLevel.D, "OnPause");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		logger.log(Logger.LogLevel.D, "OnRestart");
	}

	@Override
	public void onResume() {
		super.onResume();

		logger.log(Logger.LogLevel.I, "onResume()");

		// The presenter is only called while no detail is stored, so once showDetail has run,
		// later resumes do nothing here; after a cancelled request the detail stays null and the
		// next resume calls it again.
		if (promotionDetail == null) {
			showProgressDialog(-1);
			getRequestCanceller().idDelegate.onPromotionPaused(promotionId);
			EventsManager.logState("bigrewards_detail_view");
		}

		if (visitedWebsite) {
			EventsManager.logState("bigrewards_promotion_complete_view");
		}
	}

	@Override
	public void onBackPressed() {
		logger.log(Logger.LogLevel.I, "onBackPressed()");
		// Back is ignored while the completed fragment is attached; the great work fragment is not
		// kept in this field, so back still works on that screen.
		if (completedFragment != null) {
			if (completedFragment.isAdded()) {
				return;
			}
		}

		super.onBackPressed();
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		logger.log(Logger.LogLevel.I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode);

		if (requestCode == RESULT_VISIT_WEBSITE) {
			if (resultCode == RESULT_OK) {
				// Timestamp taken just before launching the returned intent; the browser result
				// measures elapsed time from it.
				websiteOpenedTime = System.currentTimeMillis();

				startActivityForResult(data, RESULT_BROWSER);

				showProgressDialog(-1);
				refreshOnResume = false;
			}
		} else if (requestCode == RESULT_BROWSER) {
			// Example: opened at 10,000 ms and closed at 12,000 ms gives timeSpent 2,000, which is
			// under 5,000, so the dialog stays and the fragment is posted after 3,000 ms; at
			// 16,000 ms it would show at once.
			visitedWebsite = true;
			long websiteClosedTime = System.currentTimeMillis();
			long timeSpent = websiteClosedTime - websiteOpenedTime;

			if (timeSpent >= PROMOTION_BONUS_TIME) {
				hideProgressDialog();
				showGreatWorkFragment();
			} else {
				// Keep the progress dialog until five seconds have passed since the website was opened.
				showProgressDialog(-1);
				refreshOnResume = false;
				// Handler built with no argument uses the current thread's looper, so the delayed
				// runnable runs on that thread.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog();
						showGreatWorkFragment();
					}
				}, PROMOTION_BONUS_TIME - timeSpent);
			}
		}
	}

	@Override
	public PromotionPresenter getRequestCanceller() {
		// Built on first use and reused, so every caller in this activity shares one presenter.
		if (promotionPresenter == null) {
			promotionPresenter = new PromotionPresenter(this);
		}

		return promotionPresenter;
	}

	@Override
	public void showInfo(String message) {
		// Only logs; the screen does not change.
		logger.log(Logger.LogLevel.E, "onUnlockPromotionError() errorCode: " + message);
	}

	@Override
	public void showWarning(String message) {
		logger.log(Logger.LogLevel.E, "onPromotionDetailError() - " + message);

		hideProgressDialog();

		// A connection error shows the connection message and closes the screen, a cancelled
		// request is silently ignored and leaves it open, and any other text shows the generic
		// error and closes it; a null message would throw NullPointerException at the switch.
		switch (message) {
			case "ERROR_CONNECTION":
				showErrorMessage(R.string.error_connection, 1);
				finish();
				break;
			case "ERROR_REQUEST_CANCELLED":
				break;
			default:
				showErrorMessage(R.string.error_on_the_request, 1);
				finish();
				break;
		}
	}

	@Override
	public void showError(String message) {
		logger.log(Logger.LogLevel.E, "onCompletePromotionWebsiteError() - " + message);

		hideProgressDialog();

		// Same outcomes as showWarning.
		switch (message) {
			case "ERROR_CONNECTION":
				showErrorMessage(R.string.error_connection, 1);
				finish();
				break;
			case "ERROR_REQUEST_CANCELLED":
				break;
			default:
				showErrorMessage(R.string.error_on_the_request, 1);
				finish();
				break;
		}
	}

	@Override
	public void showEmpty() {
		logger.log(Logger.LogLevel.I, "onUnlockPromotion()");
	}

	@Override
	public void showDetail(PromotionDetailData promotionDetailData) {
		logger.log(Logger.LogLevel.I, "onPromotionDetail()");

		hideProgressDialog();
		// Stored before the qualified check so that isPromotionLoaded and the logging helpers can
		// read it later.
		promotionDetail = promotionDetailData;

		if (promotionDetail.getPromotion().isQualified()) {
			logger.log(Logger.LogLevel.I, "populateView()");
			final View layout = findViewById(R.id.layout_promotion_website);

			final TextView nameText = (TextView)findViewById(R.id.textViewPromotionName);
			final TextView descriptionText = (TextView)findViewById(R.id.textViewPromotionDescription);
			final TextView pointsText = (TextView)findViewById(R.id.textViewPointsValue);

			final Button positiveButton = (Button)findViewById(R.id.buttonPositive);
			final Button negativeButton = (Button)findViewById(R.id.buttonNegative);

			final ImageView promotionImage = (ImageView)findViewById(R.id.imageViewPromotionImage);
			final ImageView bannerIcon = (ImageView)findViewById(R.id.imageViewBannerPlaceholderIcon);

			// Show congrats title.
			if (afterSurvey) {
				findViewById(R.id.textViewCongratsTitle).setVisibility(View.VISIBLE);
				findViewById(R.id.textViewSubtitle).setVisibility(View.VISIBLE);

				// After a survey the negative button reads "no thanks", otherwise "go back"; each
				// text gets its own listener.
				negativeButton.setText(R.string.button_no_thanks);
				negativeButton.setOnClickListener(
						new PromotionWebsiteClickListener(PromotionWebsiteActivity.this));
			} else {
				negativeButton.setText(R.string.button_go_back);
				negativeButton.setOnClickListener(
						new PromotionWebsiteBackClickListener(PromotionWebsiteActivity.this));
			}

			layout.setVisibility(View.VISIBLE);

			// Texts and banner are filled only when the promotion object is present.
			if (isPromotionLoaded()) {
				nameText.setText(promotionDetail.getPromotion().getName());
				descriptionText.setText(promotionDetail.getPromotion().getDescription());
				// Reward points are converted to double and then formatted with
				// BTUtils.formatDecimal.
				pointsText.setText(BTUtils.formatDecimal(promotionDetail.getPromotion().getRewardPoints().doubleValue()));

				if (BTUtils.isNotBlank(promotionDetail.getPromotion().getBanner())) {
					// Loading is skipped for a blank banner value; the callback listener is given
					// the placeholder icon view.
					Picasso.with(PromotionWebsiteActivity.this)
							.load(promotionDetail.getPromotion().getBanner())
							.into(promotionImage, new ImageLoadCallbackListener(PromotionWebsiteActivity.this, bannerIcon));
				}
			}

			positiveButton.setOnClickListener(
					new PromotionWebsiteClickListener2(PromotionWebsiteActivity.this, positiveButton));
		} else {
			// For a promotion that does not qualify, a positive action-related reward (for example
			// 2.5) opens the completed fragment with that amount in both constructor arguments,
			// while a reward of 0 opens the ineligible dialog, whose single button uses the close
			// listener.
			if (promotionDetail.getPromotion().getActionRelatedReward() > 0d) {
				showCompletedFragment(new PromotionCompleteData(
						promotionDetail.getPromotion().getActionRelatedReward(),
						promotionDetail.getPromotion().getActionRelatedReward()));
			} else {
				logger.log(Logger.LogLevel.I, "showSurveyIneligibleDialog()");

				DialogConfig config = new DialogConfig();
				config.imageResId = R.drawable.img_ribbon_medal;
				config.titleText = this.getString(R.string.survey_ineligible_dialog_title);
				config.cancelable = true;
				config.messageText = this.getString(R.string.survey_ineligible_dialog_message);
				config.positiveText = this.getString(R.string.survey_ineligible_dialog_button);
				config.positiveListener = new PromotionWebsiteCloseListener(PromotionWebsiteActivity.this);

				this.showPrompt(new ConfigurableDialog(config));
			}
		}
	}

	@Override
	public void showComplete(PromotionCompleteData promotionCompleteData) {
		logger.log(Logger.LogLevel.I, "onCompletePromotionWebsite()");

		// Kept on the activity as well as handed to the fragment.
		this.promotionCompleteData = promotionCompleteData;

		hideProgressDialog();
		showCompletedFragment(promotionCompleteData);
	}

	private void handleIntent(Intent intent) {
		logger.log(Logger.LogLevel.I, "handleIntent()");

		// Get the promotion's id.
		Bundle arguments = intent.getExtras();
		// Id and name must both be present; otherwise finish() is called, but the method goes on,
		// the optional extras are still read, and promotionId stays 0.
		if (arguments != null && arguments.containsKey(EXTRA_PROMOTION_ID) && arguments.containsKey(EXTRA_PROMOTION_NAME)) {
			promotionId = arguments.getLong(EXTRA_PROMOTION_ID);
			promotionName = arguments.getString(EXTRA_PROMOTION_NAME);
		} else {
			logger.log(Logger.LogLevel.E, "No promotion id or name.");
			finish();
		}

		if (arguments != null && arguments.containsKey(EXTRA_AFTER_SURVEY)) {
			afterSurvey = arguments.getBoolean(EXTRA_AFTER_SURVEY);
		}

		if (arguments != null && arguments.containsKey(EXTRA_DAB_UNLOCKED)) {
			dabUnlocked = arguments.getBoolean(EXTRA_DAB_UNLOCKED);
		}
	}

	public final boolean isPromotionLoaded() {

		// True only when both the detail and its promotion are non-null.
		return promotionDetail != null && promotionDetail.getPromotion() != null;
	}

	/**
	 * Each of these three static helpers logs an analytics event, adding the campaign name only
	 * when it is not blank.
	 */
	public static void logEligibleNoThanks(PromotionWebsiteActivity activity) {
		activity.logger.log(Logger.LogLevel.I, "logEligibleNoThanks()");

		Bundle params = new Bundle();
		if (BTUtils.isNotBlank(activity.promotionName)) {
			activity.logger.log(Logger.LogLevel.D, "Promotion name: " + activity.promotionName);
			params.putString("campaign", activity.promotionName);
		}

		EventsManager.logEventWithBundle("bigrewards_eligible_nothanks", params);
	}

	public static void logVisitWebsite(PromotionWebsiteActivity activity) {
		activity.logger.log(Logger.LogLevel.I, "logVisitWebsite()");

		Bundle params = new Bundle();
		if (BTUtils.isNotBlank(activity.promotionName)) {
			activity.logger.log(Logger.LogLevel.D, "Promotion name: " + activity.promotionName);
			params.putString("campaign", activity.promotionName);
		}

		// survey_required is added only once the detail has loaded, so a visit logged earlier has
		// no such key.
		if (activity.isPromotionLoaded()) {
			params.putBoolean("survey_required", activity.promotionDetail.getPromotion().hasActionRelated());
		}

		EventsManager.logEventWithBundle("bigrewards_visitwebsite", params);
	}

	public static void logIneligibleBack(PromotionWebsiteActivity activity) {
		activity.logger.log(Logger.LogLevel.I, "logIneligibleBack()");

		Bundle params = new Bundle();
		if (BTUtils.isNotBlank(activity.promotionName)) {
			activity.logger.log(Logger.LogLevel.D, "Promotion name: " + activity.promotionName);
			params.putString("campaign", activity.promotionName);
		}

		EventsManager.logEventWithBundle("bigrewards_ineligible_back", params);
	}

	public final void showCompletedFragment(PromotionCompleteData promotionCompleteData) {
		logger.log(Logger.LogLevel.I, "showCompletedFragment() - " + promotionCompleteData);

		// Kept in a field so that onBackPressed can check whether it is attached; onDestroy clears
		// it.
		PromotionCompletedFragment fragment = new PromotionCompletedFragment();
		completedFragment = fragment;
		fragment.listener = this;
		fragment.promotionData = promotionCompleteData;
		// Flags are copied at call time, so when this is reached from showDetail before any visit,
		// hasWebsite is false.
		fragment.hasWebsite = visitedWebsite;
		fragment.hasSurvey = afterSurvey;
		fragment.screenName = FRAGMENT_COMPLETED_TAG;
		// Added to the fullscreen container, which is then made visible.
		addFragment(R.id.layoutFragmentFullscreenContainer, fragment, false);
		findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.VISIBLE);
	}

	public final void showGreatWorkFragment() {
		// Does nothing when the detail or its promotion is missing, for example when the browser
		// result arrives before showDetail has run.
		if (isPromotionLoaded()) {
			String name = promotionName;
			Promotion promotion = promotionDetail.getPromotion();
			// Anonymous subclass with an empty body; it only carries the enclosing activity
			// through the inherited field.
			PromotionCompletedFragment2.PromotionCompletedListener listener = new PromotionWebsiteListener() {

			};
			PromotionCompletedFragment2 fragment = new PromotionCompletedFragment2();
			// The promotion name goes into earnDollarsText, and hasBonus comes from afterSurvey.
			fragment.earnDollarsText = name;
			fragment.listener = listener;
			fragment.promotion = promotion;
			fragment.hasBonus = afterSurvey;
			fragment.screenName = "PromotionGreatWorkFragment";
			addFragment(R.id.layoutFragmentFullscreenContainer, fragment, false);
			findViewById(R.id.layoutFragmentFullscreenContainer).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Listener given to the great work fragment; its collect button reaches this activity through it.
	 */
	public class PromotionWebsiteListener implements PromotionCompletedFragment2.PromotionCompletedListener {
		/**
		 * Holds the enclosing activity instance that created this listener.
		 */
		public final PromotionWebsiteActivity activity = PromotionWebsiteActivity.this;
	}
}
