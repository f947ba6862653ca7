/*
 * Runs the share step that follows a redemption. On creation, initialize fills the title, message,
 * button and image from the RedeemSuccessData extra, falling back to string resources chosen by
 * RewardType, and marks the networks the server reports as already shared. Taps on each network
 * row go to listeners that call the static share methods. Each share method records the network
 * name, then starts that network's share flow or, when its app is missing, opens its store page.
 * Results come back through onActivityResult, the tweet broadcast receiver and the
 * RewardSubmitView callbacks of a lazily created presenter.
 */
package com.cyrenix.consumer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.derived.BTTweetResultReceiver;
import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.RedeemSuccessData;
import com.cyrenix.network.models.ShareNetwork;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.utils.BTUtils;
import com.facebook.CallbackManager;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import app.listeners.RedeemShareClickListener2;
import app.core.consumer.LinkedInShareClickListener;
import app.listeners.RedeemShareClickListener;
import app.listeners.RedeemShareFacebookCallback;
import app.listeners.RedeemShareTweetReceiver;
import app.listeners.RedeemShareClickListener3;
import app.listeners.TwitterShareListener;
import app.survey.question.BooleanCallback;
import app.submit.RewardSubmitPresenter;
import app.submit.RewardSubmitView;
import app.location.EventsManager;
import app.location.TokenManager;
import app.core.AppConstants.RewardType;


import static app.util.Logger.LogLevel.E;
import static app.util.Logger.LogLevel.I;
import static app.util.Logger.LogLevel.W;

public class RedeemShareActivity extends BTActionActivity implements RewardSubmitView
{
  /**
   * Set by every share method before it checks whether the app is installed, so it names the
   * network even when only the store page was opened; logShareEvent reads it.
   */
  public String sSharedSocialNetwork;

  /**
   * Created on first use by getRequestCanceller and reused afterwards.
   */
  public RewardSubmitPresenter mRewardSubmitPresenter;
  /**
   * Read from the intent in initialize and possibly null; each reader in this class checks for
   * null before using it.
   */
  public RedeemSuccessData     mRedeemSuccessData;

  /**
   * Created only on the Facebook path when the app is installed; onActivityResult forwards results
   * to it only while it is non-null.
   */
  public CallbackManager       mFacebookCallbackManager;
  /**
   * Set only after Twitter has been initialized with both keys, which is why onActivityResult
   * checks it for null before use.
   */
  public TwitterAuthClient     mTwitterLogin;
  public BTTweetResultReceiver mTweetReceiver;

  /**
   * Parsed in initialize during onCreate; onResume and logShareEvent dereference it, so they
   * depend on onCreate having run first.
   */
  public RewardType mRewardType;

  /**
   * Decoded once in initialize and used as the photo in the Facebook share content.
   */
  public Bitmap mShareImage;

  public RedeemShareActivity()
  {
    this.sSharedSocialNetwork = "";
  }

  /**
   * Returns the same presenter on every call, creating it with this activity as its view the first
   * time.
   */
  @Override
  public RewardSubmitPresenter getRequestCanceller()
  {
    if(this.mRewardSubmitPresenter == null)
    {
      this.mRewardSubmitPresenter = new RewardSubmitPresenter(this);
    }
    return this.mRewardSubmitPresenter;
  }

  /**
   * Requires initialize to have run, since the shared photo is built from mShareImage.
   */
  public static void shareFacebook(RedeemShareActivity activity)
  {
    activity.logger.log(I, "shareFacebook()");

    activity.sSharedSocialNetwork = "Facebook";

    // Without the app installed, a VIEW intent limited to the store package opens the app's
    // listing instead of any share flow.
    if(BTUtils.isPackageInstalled(activity.getApplicationContext(), "com.facebook.katana"))
    {
      // A new manager replaces any earlier one on each tap, so only the latest dialog's callback
      // receives forwarded results.
      activity.mFacebookCallbackManager = CallbackManager.Factory.create();

      ShareDialog shareDialog = new ShareDialog(activity);

      // Register the share callback with the callback manager. It is stored under the dialog's
      // request code so that onActivityResult, which forwards every result to this manager,
      // reaches facebookCallback.
      RedeemShareFacebookCallback facebookCallback = new RedeemShareFacebookCallback(activity);
      shareDialog.registerCallback(activity.mFacebookCallbackManager, facebookCallback);

      SharePhoto photo = new SharePhoto.Builder().setBitmap(activity.mShareImage).build();
      SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

      // Show the content with the first mode handler that can handle it
      shareDialog.show(content);
    }
    else
    {
      Intent appIntent = new Intent("android.intent.action.VIEW");
      appIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana"));
      appIntent.setPackage("com.android.vending");
      activity.startActivity(appIntent);
    }
  }

  public static void shareTwitter(RedeemShareActivity activity)
  {
    activity.logger.log(I, "shareTwitter()");

    // Set before the install check, so the name is recorded on both branches.
    activity.sSharedSocialNetwork = "Twitter";

    if(BTUtils.isPackageInstalled(activity.getApplicationContext(), "com.twitter.android"))
    {
      // Built on the first tap only; later taps reuse the same receiver instance.
      if(activity.mTweetReceiver == null)
      {
        activity.mTweetReceiver = new RedeemShareTweetReceiver(activity);
      }
      // Setup the broadcast receiver to be notified of Tweet Composer results
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS");
      intentFilter.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE");
      intentFilter.addAction("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL");
      // Broadcasts for the three composer actions reach the receiver until onDestroy unregisters
      // it.
      activity.registerReceiver(activity.mTweetReceiver, intentFilter);

      String consumerKey = TokenManager.getToken("twitter_consumer_key");
      String secretKey = TokenManager.getToken("twitter_consumer_secret_key");

      // Both keys must be non-blank; otherwise only an error is logged and no authorization
      // starts.
      if(BTUtils.isNotBlank(consumerKey) && BTUtils.isNotBlank(secretKey))
      {
        Context context = activity.getApplicationContext();
        TwitterConfig oauthConfig = new TwitterConfig.Builder(context)
          .logger(new DefaultLogger(3))
          .twitterAuthConfig(new TwitterAuthConfig(consumerKey, secretKey)).debug(true).build();
        // Initializes the Twitter SDK before the auth client is created, then authorize starts the
        // login, whose result returns through case 140 of onActivityResult.
        Twitter.initialize(oauthConfig);

        activity.mTwitterLogin = new TwitterAuthClient();
        activity.mTwitterLogin.authorize(activity, new TwitterShareListener(activity));
      }
      else
      {
        activity.logger.log(E, "NOW WHAT?");
      }
    }
    else
    {
      Intent appIntent = new Intent("android.intent.action.VIEW");
      appIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.twitter.android"));
      appIntent.setPackage("com.android.vending");
      activity.startActivity(appIntent);
    }
  }

  public static void shareLinkedIn(RedeemShareActivity activity)
  {
    activity.logger.log(I, "shareLinkedIn()");

    activity.sSharedSocialNetwork = "LinkedIn";

    if(BTUtils.isPackageInstalled(activity.getApplicationContext(), "com.linkedin.android"))
    {
      // The image is a fixed remote address rather than a local file, sent as the stream with the
      // text from getShareMessage.
      final String imageUrl = "https://media.example/redeem-share/img_redeem_share.png";
      activity.logger.log(W, "Using url: " + imageUrl);

      // Started with request code 154 so onActivityResult can mark the LinkedIn row as done.
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/jpeg");
      // Set Text to show along with the image
      shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getShareMessage());
      // Set Image URI to be shared
      shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
      shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // Set package of App so that they can be opened
      shareIntent.setPackage("com.linkedin.android");
      // Startactivity for returned value
      activity.startActivityForResult(shareIntent, 154);
    }
    else
    {
      Intent appIntent = new Intent("android.intent.action.VIEW");
      appIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.linkedin.android"));
      appIntent.setPackage("com.android.vending");
      activity.startActivity(appIntent);
    }
  }

  // Reports the shared network and redeem type to analytics
  public static void logShareEvent(RedeemShareActivity activity)
  {
    // mRewardType must already be set, since its event parameter name is read without a null
    // check.
    Bundle bundle = new Bundle();
    bundle.putString("social_network", activity.sSharedSocialNetwork);
    bundle.putString("redeem_option_type", activity.mRewardType.getEventParamName());
    EventsManager.logEventWithBundle("redeem_share", bundle);
  }

  public static boolean isUserRaffle(RedeemShareActivity activity)
  {
    return SessionManager.userRaffle;
  }

  public final String getShareMessage()
  {
    // A non-blank server message wins; otherwise the raffle flag picks the resource, so with no
    // data and userRaffle true the raffle share text is returned.
    if(this.mRedeemSuccessData != null && BTUtils.isNotBlank(this.mRedeemSuccessData.getShareMessage()))
    {
      return this.mRedeemSuccessData.getShareMessage();
    }
    return SessionManager.userRaffle ? getString(R.string.redeem_raffle_share_message) : getString(R.string.redeem_share_message);
  }

  public final void launchDashboardActivity()
  {
    logger.log(I, "launchDashboardActivity()");

    // With CLEAR_TOP, an existing dashboard in the task is brought forward and the activities
    // above it are removed; finish then closes this screen either way.
    Intent appIntent = new Intent(this, DashboardActivity.class);
    appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(appIntent);
    finish();
  }

  public final void updateSocialNetworkStatus(String actionUuid, double updatedPerkBalance, boolean shared)
  {
    logger.log(I, "updateSocialNetworkStatus() actionUuid: " + actionUuid + " shared: " + shared);

    // Only the Facebook and Twitter ids change the screen; any other id falls through with no
    // effect, and a null id throws because switching on a null String does.
    switch(actionUuid)
    {
    case "FacebookRedeemShare":
      ((TextView) findViewById(R.id.textViewFacebookAmount)).setText(BTUtils.formatDecimal(updatedPerkBalance));

      // The amount label is refreshed regardless, while the done mark and the disabled row appear
      // only once the network reports a share, so a shared row can't be tapped again.
      if(shared)
      {
        ((TextView) findViewById(R.id.textViewFacebookStatus)).setText(R.string.button_done);
        findViewById(R.id.imageViewFacebookDone).setVisibility(View.VISIBLE);
        findViewById(R.id.constraintLayoutFacebook).setClickable(false);
      }
      break;
    case "TwitterRedeemShare":
      ((TextView) findViewById(R.id.textViewTwitterAmount)).setText(BTUtils.formatDecimal(updatedPerkBalance));

      if(shared)
      {
        ((TextView) findViewById(R.id.textViewTwitterStatus)).setText(R.string.button_done);
        findViewById(R.id.imageViewTwitterDone).setVisibility(View.VISIBLE);
        findViewById(R.id.constraintLayoutTwitter).setClickable(false);
      }
      break;
    }
  }

  @Override
  public void onSubmitError(String errorCode)
  {
    logger.log(E, "onShareRedeemError() errorCode: " + errorCode);

    // The progress dialog is hidden before the error is shown, on both the error and success
    // paths.
    hideProgressDialog();

    showRequestError(errorCode);
  }

  @Override
  public void onSubmitSuccess(RewardData data)
  {
    logger.log(I, "onShareRedeem() rewardData: " + data);

    hideProgressDialog();

    // With no reward the dialog is closed and the screen stays open with nothing else shown.
    if(data.hasReward())
    {
      showRewardAnimationFromData(data, true, new BooleanCallback()
      {
        @Override
        public void onToggled(boolean canFinish)
        {
          logger.log(I, "onCheckInSuccess() canFinish: " + canFinish);
        }
      }, new RewardCallback()
      {

        @Override
        public void onConfirmed()
        {
        }

        // Dismissing the reward animation moves on to DABActivity and closes this screen.
        @Override
        public void onDismissed()
        {
          startActivity(new Intent(RedeemShareActivity.this, DABActivity.class));
          finish();
        }
      });
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    logger.log(I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode);

    // Every result is forwarded to the Facebook manager first, whatever its request code, so the
    // share callback can match its own request code.
    if(mFacebookCallbackManager != null)
    {
      mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    switch(requestCode)
    {
    // Twitter authorization
    case 140:
      // A result code of 1 is Activity.RESULT_FIRST_USER and shows the connection error. A result
      // code of 0 is RESULT_CANCELED and calls cancelAuthorize() before onActivityResult(). A result code of -1 is RESULT_OK
      // and goes straight to onActivityResult().
      if(resultCode == 1)
      {
        // For result code 1 the error is shown even if no auth client exists, and the pending
        // authorization is cancelled when one does.
        showErrorMessage(R.string.twitter_connection_error_message, 1);
        if (mTwitterLogin != null)
          mTwitterLogin.cancelAuthorize();
      }
      else
      {
        if (mTwitterLogin != null)
        {
          if( resultCode == 0 )
            mTwitterLogin.cancelAuthorize();
          mTwitterLogin.onActivityResult(requestCode, resultCode, data);
        }
      }
      break;
    // Marks LinkedIn as done for any result code, including a cancelled share.
    case 154:
        ((TextView) findViewById(R.id.textViewLinkedInStatus)).setText(R.string.button_done);
        findViewById(R.id.imageViewLinkedInDone).setVisibility(View.VISIBLE);
        findViewById(R.id.constraintLayoutLinkedIn).setClickable(false);
      break;
    // Marks the Tumblr row as done the same way for request code 155.
    case 155:
      ((TextView) findViewById(R.id.textViewTumblrStatus)).setText(R.string.button_done);
      findViewById(R.id.imageViewTumblrDone).setVisibility(View.VISIBLE);
      findViewById(R.id.constraintLayoutTumblr).setClickable(false);
      break;
    }
  }

  @Override
  public void onBackPressed()
  {
    logger.log(I, "onBackPressed()");

    // Back never returns to the previous screen; it always goes to the dashboard and finishes this
    // activity.
    launchDashboardActivity();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_redeem_share);
    initialize();
  }

  private void initialize()
  {
    logger.log(I, "initialize()");

    // The extra may be absent, leaving the field null and every server text below replaced by
    // resources.
    mRedeemSuccessData = (RedeemSuccessData) getIntent().getSerializableExtra("EXTRA_REDEEM_SUCCESS_DATA");

    // The row listeners receive this activity and presumably call the static share methods; the
    // rows they are set on are the ones that updateSocialNetworkStatus disables.
    findViewById(R.id.continueButton).setOnClickListener(new RedeemShareClickListener(this));
    findViewById(R.id.constraintLayoutFacebook).setOnClickListener(new RedeemShareClickListener2(this));
    findViewById(R.id.constraintLayoutTwitter).setOnClickListener(new RedeemShareClickListener3(this));
    findViewById(R.id.constraintLayoutLinkedIn).setOnClickListener(new LinkedInShareClickListener(this));

    ImageView redeemImageView = (ImageView) findViewById(R.id.redeemImage);
    TextView subTitleTextView = (TextView) findViewById(R.id.textViewSubtitle);
    TextView messageTextView = (TextView) findViewById(R.id.textViewMessage);
    Button buttonContinue = (Button) findViewById(R.id.continueButton);

    String rewardType = getIntent().getStringExtra("EXTRA_REDEEM_TYPE");
    // The extra must name a RewardType constant: valueOf throws IllegalArgumentException for an
    // unknown name and NullPointerException when the extra is missing.
    mRewardType = RewardType.valueOf(rewardType);

    // The server title takes precedence; for example, a blank title with TYPE_CHARITY shows the
    // charity share title resource.
    if(mRedeemSuccessData != null && BTUtils.isNotBlank(mRedeemSuccessData.getTitle()))
    {
      subTitleTextView.setText(mRedeemSuccessData.getTitle());
    }
    else
    {
      switch(mRewardType)
      {
      case TYPE_CASH:
        subTitleTextView.setText(R.string.redeem_cash_share_title);
        break;
      case TYPE_GIFT_CARD:
        subTitleTextView.setText(R.string.redeem_gift_card_share_title);
        break;
      case TYPE_CHARITY:
        subTitleTextView.setText(R.string.redeem_charity_share_title);
        break;
      case TYPE_OFFER:
        subTitleTextView.setText(R.string.redeem_offers_share_title);
        break;
      case TYPE_RAFFLE:
        subTitleTextView.setText(R.string.redeem_raffle_share_title);
        break;
      }
    }

    if(mRedeemSuccessData != null && BTUtils.isNotBlank(mRedeemSuccessData.getMessage()))
    {
      messageTextView.setText(mRedeemSuccessData.getMessage());
    }
    else
    {
      switch(mRewardType)
      {
      case TYPE_CASH:
        messageTextView.setText(R.string.redeem_cash_share_description);
        break;
      case TYPE_GIFT_CARD:
        messageTextView.setText(R.string.redeem_gift_card_share_description);
        break;
      case TYPE_CHARITY:
        messageTextView.setText(R.string.redeem_charity_share_description);
        break;
      case TYPE_OFFER:
        messageTextView.setText(R.string.redeem_offers_share_description);
        break;
      case TYPE_RAFFLE:
        messageTextView.setText(R.string.redeem_raffle_share_description);
        break;
      }
    }

    // There is no fallback here, so a blank or missing server value keeps the button text from the
    // layout.
    if(mRedeemSuccessData != null && BTUtils.isNotBlank(mRedeemSuccessData.getButton()))
    {
      buttonContinue.setText(mRedeemSuccessData.getButton());
    }

    switch(mRewardType)
    {
    case TYPE_CASH:
      redeemImageView.setImageResource(R.drawable.ic_redeem_type_cash);
      break;
    case TYPE_GIFT_CARD:
      redeemImageView.setImageResource(R.drawable.ic_redeem_type_giftcard);
      break;
    case TYPE_CHARITY:
      redeemImageView.setImageResource(R.drawable.ic_charity_heart);
      break;
    case TYPE_OFFER:
      redeemImageView.setImageResource(R.drawable.ic_redeem_type_offer);
      break;
    case TYPE_RAFFLE:
      redeemImageView.setImageResource(R.drawable.ic_redeem_type_raffle);
      break;
    }

    // The share image follows the session raffle flag, not mRewardType, so the two can differ.
    mShareImage = BitmapFactory.decodeResource(getResources(), SessionManager.userRaffle ? R.drawable.img_redeem_share_raffle : R.drawable.img_redeem_share);

    if(mRedeemSuccessData != null)
    {
      // When data is present its share network list must be non-null; null entries are skipped,
      // and each entry restores its row's amount and done state.
      for(ShareNetwork shareNetwork : mRedeemSuccessData.getShareNetworks())
      {
        if(shareNetwork != null)
        {
          updateSocialNetworkStatus(shareNetwork.getActionUuid(), shareNetwork.getReward(), shareNetwork.hasShared());
        }
      }
    }
  }

  @Override
  public void onDestroy()
  {
    // Unregistered only if a Twitter share created the receiver, and cleared so it is never
    // unregistered twice.
    if(mTweetReceiver != null)
    {
      unregisterReceiver(mTweetReceiver);
      mTweetReceiver = null;
    }
    super.onDestroy();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    logger.log(I, "onResume()");

    // Logs a screen state name chosen by the reward type each time the screen resumes, including
    // on returns from the share apps.
    switch(mRewardType)
    {
    case TYPE_RAFFLE:
      EventsManager.logState("bigintraffle_redeem_success_view");
      break;
    case TYPE_CASH:
      EventsManager.logState("redeemcashshare_view");
      break;
    case TYPE_GIFT_CARD:
      EventsManager.logState("redeemgiftcardshare_view");
      break;
    case TYPE_CHARITY:
      EventsManager.logState("redeemcharityshare_view");
      break;
    case TYPE_OFFER:
      EventsManager.logState("redeemoffer_share_view");
      break;
    }
  }
}
