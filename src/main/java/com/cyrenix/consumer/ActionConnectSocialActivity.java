/*
 * Screen where the user links social accounts for rewards. It shows each network's button and
 * reward, and sends a stored access token to a SocialPresenter to link an account. Networks are
 * indices 0–3 into networkButtons, rewardViews and loggedIn, and getSocialNetworkName turns an
 * index into the key used in socialNetworks. The SocialView methods take results: showNetworks
 * fills socialNetworks and redraws the buttons, showReward marks one network linked, and
 * showSocialError reports a failure. Facebook login goes through the SDK's LoginManager and
 * CallbackManager, while LinkedIn and Twitter results arrive in onActivityResult.
 */
package com.cyrenix.consumer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.SocialNetwork;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.utils.BTUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;


import app.core.AppConstants;
import app.listeners.ConnectSocialBackClickListener;
import app.listeners.ConnectSocialNetworkClickListener;
import app.listeners.ActionConnectDoneClickListener;
import app.listeners.ActionConnectSocialSkipListener;
import app.social.SocialPresenter;
import app.social.SocialView;
import app.survey.question.BooleanCallback;
import app.base.ShowErrorRunnable;
import app.location.TokenManager;
import app.location.PrefManager;
import app.location.EventsManager;
import app.util.Logger;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

import org.json.JSONException;

public class ActionConnectSocialActivity extends BTActionActivity implements SocialView {

    /**
     * Request code checked in onActivityResult to send the Twitter login result to twitterAuth.
     */
    private static final int REQUEST_TWITTER_LOGIN = 140;
    /**
     * Request code that, together with RESULT_OK, makes onActivityResult call connectSocialNetwork
     * for LinkedIn.
     */
    private static final int REQUEST_LINKED_IN_LOGIN = 54;

    /**
     * Network indices. Each one indexes networkButtons, rewardViews and loggedIn, and
     * getSocialNetworkName maps it to a socialNetworks key.
     */
    private static final int SOCIAL_NETWORK_FACEBOOK = 0;
    private static final int SOCIAL_NETWORK_TWITTER = 1;
    private static final int SOCIAL_NETWORK_LINKED_IN = 2;
    private static final int SOCIAL_NETWORK_TUMBLR = 3;

    /**
     * View ids are kept in network index order, so networkButtons[SOCIAL_NETWORK_TWITTER] is the
     * Twitter button.
     */
    public int[] networkButtons = {
            R.id.facebookButton, R.id.twitterButton, R.id.linkedInButton, R.id.tumblrButton };
    public int[] rewardViews = {
            R.id.facebookReward, R.id.twitterReward, R.id.linkedInReward, R.id.tumblrReward };

    public Button doneButton;

    /**
     * Linked flag for each network. initialize seeds it from preferences, then populateViews and
     * showReward overwrite it.
     */
    public boolean[] loggedIn = new boolean[4];
    /**
     * Number of linked networks as tallied by updateButton. Reaching 4 hides the skip text and
     * shows doneButton.
     */
    public int connectedCount;
    public CallbackManager callbackManager;

    public TwitterAuthClient twitterAuth;

    /**
     * Set by connectSocialNetwork so that the next onResume clears it once, instead of showing
     * progress and calling onDisconnected.
     */
    public boolean pendingConnect = false;
    /**
     * Index of the network being linked. showReward may replace it with the type of the network
     * the server names.
     */
    public int selectedNetwork;

    /**
     * Networks keyed by the names from getSocialNetworkName, such as "Facebook". The map is empty
     * until showNetworks replaces it.
     */
    public HashMap<String, SocialNetwork> socialNetworks;
    public SocialPresenter connector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logger.log(Logger.LogLevel.I, "onCreate()");

        setContentView(R.layout.activity_action_connect_social);

        doneButton = (Button) findViewById(R.id.doneButton);

        // Created before any login, so loginFacebook can register on it and onActivityResult can
        // pass results to it.
        callbackManager = CallbackManager.Factory.create();

        initialize();
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.log(Logger.LogLevel.I, "onStart()");
    }

    @Override
    public void onDestroy() {
        logger.log(Logger.LogLevel.I, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.log(Logger.LogLevel.I, "onNewIntent()");
        setIntent(intent);
    }

    @Override
    public void onResume() {
        logger.log(Logger.LogLevel.I, "onResume()");
        super.onResume();

        // A resume right after a connect attempt only clears the flag. Every other resume shows a
        // progress dialog and calls onDisconnected on the presenter's delegate.
        if (pendingConnect) {
            pendingConnect = false;
        } else {
            showProgressDialog(-1);
            getRequestCanceller().socialDelegate.onDisconnected();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        logger.log(Logger.LogLevel.I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode + " data: " + data);

        // Every result goes to the Facebook CallbackManager, which hands its login outcome to the
        // callback registered in loginFacebook.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // LinkedIn needs only RESULT_OK here, because connectSocialNetwork then reads the stored
        // LinkedIn token itself.
        if (requestCode == REQUEST_LINKED_IN_LOGIN && resultCode == RESULT_OK) {
            connectSocialNetwork(SOCIAL_NETWORK_LINKED_IN);
        } else if (requestCode == REQUEST_TWITTER_LOGIN) {
            // Twitter result code 1 is handled as a connection error. On cancel (0), cancelAuthorize()
            // runs and the result is still passed to the Twitter client.
            if (resultCode == 1) {
                showErrorMessage(R.string.twitter_connection_error_message, 1);

                if (twitterAuth != null) {
                    twitterAuth.cancelAuthorize();
                }
            } else {
                if (twitterAuth != null) {
                    if (resultCode == RESULT_CANCELED) {
                        twitterAuth.cancelAuthorize();
                    }

                    twitterAuth.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void showNetworks(HashMap<String, SocialNetwork> result) {
        logger.log(Logger.LogLevel.I, "onGetSocialNetworksResponse() socialNetworks: " + result.size());

        hideProgressDialog();

        // The map is replaced as a whole. connectedCount restarts at zero because populateViews
        // calls updateButton for each index and counts again.
        socialNetworks = result;

        connectedCount = 0;

        populateViews();
    }

    @Override
    public void showReward(String socialNetworkName, RewardData rewardData) {
        logger.log(Logger.LogLevel.I, "onAuthenticateResponse() socialNetwork: " + selectedNetwork + " rewardData: " + rewardData);

        // The name lookup gives the network's type index. If the name is not a key,
        // selectedNetwork keeps the value set by connectSocialNetwork.
        SocialNetwork socialNetwork = socialNetworks.get(socialNetworkName);

        if (socialNetwork != null) {
            selectedNetwork = socialNetwork.getType();
        }

        hideProgressDialog();

        // Turns the inherited refreshOnResume flag back on after connectSocialNetwork switched it
        // off before sending the request.
        refreshOnResume = true;

        // The animation runs only when rewardData reports a reward. Dismissing it opens
        // DABActivity; the toggle and confirm callbacks do nothing.
        if (rewardData.hasReward()) {
            showRewardAnimationFromData(rewardData, true, new BooleanCallback() {
                @Override
                public void onToggled(boolean arg) {}
            }, new RewardCallback() {

                @Override
                public void onDismissed() {
                    Intent intent = new Intent(ActionConnectSocialActivity.this, DABActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onConfirmed() {}
            });
        }

        // updateButton counts this network again, so take off the count it already holds.
        if (loggedIn[selectedNetwork]) {
            connectedCount--;
        }

        loggedIn[selectedNetwork] = true;

        // With two networks counted and Twitter already linked, the decrement gives 1 and
        // updateButton brings it back to 2, now drawing the linked icon.
        updateButton(selectedNetwork);
    }

    @Override
    public void showSocialError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onGetSocialNetworksError() errorCode: " + errorCode);

        hideProgressDialog();

        showRequestError(errorCode);
    }

    @Override
    public SocialPresenter getRequestCanceller() {
        // Creates the presenter on the first call and returns that same instance afterwards, so
        // onResume and connectSocialNetwork share one socialDelegate.
        if (connector == null) {
            connector = new SocialPresenter(this);
        }

        return connector;
    }

    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");

        connectedCount = 0;

        socialNetworks = new HashMap<>();

        findViewById(R.id.skipText).setVisibility(View.VISIBLE);

        findViewById(R.id.imageViewBack).setOnClickListener(new ConnectSocialBackClickListener(this));

        // Saved flags let linked networks show as linked before the server list arrives.
        // populateViews later overwrites both the flags and the saved values.
        loggedIn[SOCIAL_NETWORK_FACEBOOK] = PrefManager.getBoolean("logged_facebook", false);
        loggedIn[SOCIAL_NETWORK_TWITTER] = PrefManager.getBoolean("logged_twitter", false);
        loggedIn[SOCIAL_NETWORK_LINKED_IN] = PrefManager.getBoolean("logged_linked_in", false);
        loggedIn[SOCIAL_NETWORK_TUMBLR] = PrefManager.getBoolean("logged_tumblr", false);

        // Indices run up to the size of AppConstants.socialPlatformIds and are used directly in
        // loggedIn and networkButtons. Each button's listener carries its own index.
        for (int i = 0; i < AppConstants.socialPlatformIds.size(); i++) {
            if (loggedIn[i]) {
                updateButton(i);
            }

            findViewById(networkButtons[i]).setOnClickListener(new ConnectSocialNetworkClickListener(this, i));
        }

        doneButton.setOnClickListener(new ActionConnectDoneClickListener(this));

        findViewById(R.id.skipText).setOnClickListener(new ActionConnectSocialSkipListener(this));
    }

    public final void connectSocialNetwork(int socialNetwork) {
        logger.log(Logger.LogLevel.I, "connectSocialNetwork() index: " + socialNetwork);

        // Set first, so the resume that follows skips onDisconnected even when no request is sent
        // below.
        pendingConnect = true;

        selectedNetwork = socialNetwork;

        // Twitter and Tumblr also supply a secret, and other networks send an empty one. An index
        // outside 0–3 leaves both empty, so no request goes out.
        String accessToken = "";
        String secretToken = "";

        switch (socialNetwork) {
            case SOCIAL_NETWORK_FACEBOOK: {
                accessToken = TokenManager.getToken("facebook_token");

                break;
            }
            case SOCIAL_NETWORK_TWITTER: {
                accessToken = TokenManager.getToken("twitter_token");
                secretToken = TokenManager.getToken("twitter_secret");

                break;
            }
            case SOCIAL_NETWORK_LINKED_IN: {
                accessToken = TokenManager.getToken("linked_in_token");

                break;
            }
            case SOCIAL_NETWORK_TUMBLR: {
                accessToken = TokenManager.getToken("tumblr_token");
                secretToken = TokenManager.getToken("tumblr_secret");

                break;
            }
            default: {

                break;
            }
        }

        // A null token becomes an empty string, so the blank check and the presenter always get a
        // non-null value.
        if (accessToken == null) {
            accessToken = "";
        }

        if (secretToken == null) {
            secretToken = "";
        }

        // The network must be in the server list. Until showNetworks fills the map, this lookup
        // finds nothing and no request is sent.
        SocialNetwork socialNetworkObject = socialNetworks.get(getSocialNetworkName(selectedNetwork));

        // A request needs both a non-blank token and a known network. Otherwise only
        // pendingConnect and selectedNetwork have changed. When it is sent, the progress dialog
        // stays up until showReward or showSocialError hides it.
        if (BTUtils.isNotBlank(accessToken) && socialNetworkObject != null) {
            refreshOnResume = false;

            showProgressDialog(-1);

            getRequestCanceller().socialDelegate.onLinkResult(socialNetworkObject.getOptionUuid(), accessToken, secretToken);
        }
    }

    public final void loginFacebook() {
        logger.log(Logger.LogLevel.I, "loginFacebook()");

        // Login starts only when the com.facebook.katana package is installed; otherwise the
        // Facebook connection error is shown.
        if (BTUtils.isPackageInstalled(getApplicationContext(), "com.facebook.katana")) {
            LoginManager loginManager = LoginManager.getInstance();
            CallbackManager currentCallbackManager = callbackManager;

            FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {

                @Override
                public void onSuccess(LoginResult loginResult) {
                    String accessToken = loginResult.getAccessToken().getToken();

                    logger.log(Logger.LogLevel.I, "onSuccess() userId: " + loginResult.getAccessToken().getUserId());

                    // A non-empty token is stored, the linked flag is saved, and linking continues
                    // through connectSocialNetwork with the Facebook index.
                    if (!accessToken.isEmpty()) {
                        TokenManager.storeToken("facebook_token", accessToken);
                        PrefManager.put("logged_facebook", Boolean.TRUE);
                        connectSocialNetwork(SOCIAL_NETWORK_FACEBOOK);
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling only logs, so the screen stays as it was.
                    logger.log(Logger.LogLevel.I, "onCancel()");
                }

                @Override
                public void onError(FacebookException error) {
                    logger.log(Logger.LogLevel.E, "onError() error: " + error.getMessage());

                    // An authorization error with a current access token runs logOut() and starts
                    // loginFacebook again. Each retry registers the callback again.
                    if (error instanceof FacebookAuthorizationException) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();

                            loginFacebook();
                        }
                    } else {
                        // Any other error shows a request error on the UI thread and logs an
                        // exception event with the class, method and message.
                        runOnUiThread(new ShowErrorRunnable(ActionConnectSocialActivity.this, R.string.error_on_the_request, 1));

                        Bundle params = new Bundle();

                        params.putString("class", "ActionConnectSocialActivity");
                        params.putString("method", "loginFacebook");
                        params.putString("error_message", error.getMessage());
                        EventsManager.logException(params, error, null);
                    }
                }

            };

            // Registers the login callback on the callback manager.
            loginManager.registerCallback(currentCallbackManager, facebookCallback);

            // Logging out clears the SDK's current access token, so the login below starts without
            // an earlier session.
            LoginManager.getInstance().logOut();

            // Builds the read-permission login request and starts the Facebook login activity.
            // Only read permissions are allowed.
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile", "user_gender"));
        } else {
            showErrorMessage(R.string.facebook_connection_error_message, 1);
        }
    }

    private void populateViews() {
        logger.log(Logger.LogLevel.I, "populateViews()");

        // For each index found in socialNetworks, the server's isConnected value replaces loggedIn
        // and is saved under that network's preference key. The reward amount is then written into
        // its points text. updateButton runs for every index, whether found or not.
        for (int socialPlatform = 0; socialPlatform < AppConstants.socialPlatformIds.size(); socialPlatform++) {
            SocialNetwork socialNetwork = socialNetworks.get(getSocialNetworkName(socialPlatform));

            if (socialNetwork != null) {
                loggedIn[socialPlatform] = socialNetwork.isConnected();

                switch (socialPlatform) {
                    case SOCIAL_NETWORK_FACEBOOK: {
                        PrefManager.put("logged_facebook", socialNetwork.isConnected());

                        break;
                    }
                    case SOCIAL_NETWORK_TWITTER: {
                        PrefManager.put("logged_twitter", socialNetwork.isConnected());

                        break;
                    }
                    case SOCIAL_NETWORK_LINKED_IN: {
                        PrefManager.put("logged_linked_in", socialNetwork.isConnected());

                        break;
                    }
                    case SOCIAL_NETWORK_TUMBLR: {
                        PrefManager.put("logged_tumblr", socialNetwork.isConnected());

                        break;
                    }
                    default: {

                        break;
                    }
                }

                LinearLayout rewardLayout = (LinearLayout) findViewById(rewardViews[socialPlatform]);
                // Each reward layout holds its own textViewPointsValue, so the lookup is done
                // inside that layout rather than across the whole screen.
                TextView pointsValue = (TextView) rewardLayout.findViewById(R.id.textViewPointsValue);

                pointsValue.setText(BTUtils.formatDecimal(socialNetwork.getReward().doubleValue()));
            }

            updateButton(socialPlatform);
        }
    }

    public final void updateButton(int socialNetwork) {
        logger.log(Logger.LogLevel.I, "updateButton() socialNetwork: " + socialNetwork);

        // Each call adds one to connectedCount for a linked network without checking whether it
        // was already counted. Callers reset or decrement the count first.
        boolean isLoggedIn = loggedIn[socialNetwork];

        if (isLoggedIn) {
            connectedCount++;
        }

        // At four linked networks the skip text is hidden and doneButton shown. A lower count
        // leaves both as they are.
        if (connectedCount >= 4) {
            findViewById(R.id.skipText).setVisibility(View.GONE);

            doneButton.setVisibility(View.VISIBLE);
        }

        ImageView socialButton = (ImageView) findViewById(networkButtons[socialNetwork]);

        // Each branch swaps the button image and shows either the reward or the connected marker.
        // The Tumblr index reaches the default branch, so for it only the count changes.
        switch (socialNetwork) {
            case SOCIAL_NETWORK_FACEBOOK: {
                if (isLoggedIn) {
                    socialButton.setImageDrawable(getDrawableById(2131231010));
                    findViewById(R.id.facebookReward).setVisibility(View.INVISIBLE);
                    findViewById(R.id.facebookConnected).setVisibility(View.VISIBLE);
                } else {
                    socialButton.setImageDrawable(getDrawableById(2131231011));
                    findViewById(R.id.facebookReward).setVisibility(View.VISIBLE);
                    findViewById(R.id.facebookConnected).setVisibility(View.INVISIBLE);
                }

                break;
            }
            case SOCIAL_NETWORK_TWITTER: {
                if (isLoggedIn) {
                    socialButton.setImageDrawable(getDrawableById(2131231115));
                    findViewById(R.id.twitterReward).setVisibility(View.INVISIBLE);
                    findViewById(R.id.twitterConnected).setVisibility(View.VISIBLE);
                } else {
                    socialButton.setImageDrawable(getDrawableById(2131231116));
                    findViewById(R.id.twitterReward).setVisibility(View.VISIBLE);
                    findViewById(R.id.twitterConnected).setVisibility(View.INVISIBLE);
                }

                break;
            }
            case SOCIAL_NETWORK_LINKED_IN: {
                if (isLoggedIn) {
                    socialButton.setImageDrawable(getDrawableById(2131231030));
                    findViewById(R.id.linkedInReward).setVisibility(View.INVISIBLE);
                    findViewById(R.id.linkedInConnected).setVisibility(View.VISIBLE);
                } else {
                    socialButton.setImageDrawable(getDrawableById(2131231031));
                    findViewById(R.id.linkedInReward).setVisibility(View.VISIBLE);
                    findViewById(R.id.linkedInConnected).setVisibility(View.INVISIBLE);
                }

                break;
            }
            default: {

                break;
            }
        }
    }

    /**
     * Gives the key used to look up socialNetworks. Any other index returns an empty string.
     */
    public final String getSocialNetworkName(int socialNetwork) {
        switch (socialNetwork) {
            case SOCIAL_NETWORK_FACEBOOK: {
                return "Facebook";
            }
            case SOCIAL_NETWORK_TWITTER: {
                return "Twitter";
            }
            case SOCIAL_NETWORK_LINKED_IN: {
                return "LinkedIn";
            }
            case SOCIAL_NETWORK_TUMBLR: {
                return "Tumblr";
            }
            default: {
                return "";
            }
        }
    }
}
