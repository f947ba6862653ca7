/*
 * Base screen for the app's activities: it ties together lifecycle state, logging, fragment and
 * prompt hosting, a progress overlay, toasts, and network and logout reactions. isPaused is set
 * true in onCreate, onPause and onStop, and false in onStart and onResume. The fragment methods
 * read it to choose between commit and commitAllowingStateLoss. setContentView adds the fullscreen
 * and prompt containers that replaceFragment, addFragment and showPrompt fill. showPrompt and
 * dismissPrompt share currentPrompt, which onKeyDown checks for the back key. finish clears
 * pending requests through a CleanupController unless finishWithoutCancelRequests set
 * skipCancelRequests for that one call.
 */
package app.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.cyrenix.CyreNixApp;
import com.cyrenix.consumer.InternetConnectionActivity;
import com.cyrenix.consumer.MaintenanceActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;

import app.adapters.ConfigurableDialog;
import app.adapters.SeasonsUIHelper;
import app.cleanup.CacheHost;
import app.cleanup.CleanupController;
import app.core.AppConstants;
import app.location.EventsManager;
import app.presenter.core.BasePresenter;
import app.ui.screens.PromptFragment;
import app.util.ConnectionListener;
import app.util.KeyboardListener;
import app.util.KeyboardStatusPopup;
import app.util.Logger;

@SuppressLint("Registered")
public abstract class BaseActivity extends AppCompatActivity implements AppConstants, ConnectionListener, KeyboardListener, CacheHost {

    public PromptFragment currentPrompt;

    /**
     * Overlay view that ShowProgressRunnable adds to the content view and hideProgressDialog
     * removes; it is created on first use, so it stays null until the first showProgressDialog.
     */
    public LoadingView progressDialog;

    public KeyboardStatusPopup contentPopup;

    public CleanupController requestCancelHelper;

    public Logger logger;

    public String logPrefix = "[BTAppCompatActivity] ";

    public AppBroadcastReceiver logoutReceiver;

    /**
     * Starts false, so logDebug, logInfo and logWarning write nothing unless it is turned on.
     */
    public boolean loggingEnabled = false;

    /**
     * True from onCreate until onStart, and again after onPause or onStop; fragment commits use
     * commitAllowingStateLoss while it is set.
     */
    public boolean isPaused;

    /**
     * Updated only by onKeyboardChanged; hideKeyboard does nothing while it is false.
     */
    public boolean keyboardOpen;

    /**
     * Time in milliseconds of the last back press that was let through; -1 means none yet, so the
     * first press always passes the check in onBackPressed.
     */
    public long lastBackPressTime = -1;

    /**
     * Set by finishWithoutCancelRequests so pending requests survive one finish call; finish
     * resets it to false.
     */
    public boolean skipCancelRequests = false;

    /**
     * When false, the next onResume leaves the progress overlay in place and sets this back to
     * true, so the skip lasts for one resume only.
     */
    public boolean refreshOnResume = true;

    /**
     * Must return null or a BasePresenter, because onDestroy casts the result and clears its view.
     */
    public abstract Object getRequestCanceller();

    /**
     * errorCode must be non-null, since a switch on a String throws NullPointerException for null.
     * A connection error shows the fixed connection message, maintenance opens its screen, a
     * cancelled request shows nothing, and any other code shows defaultRes as a toast.
     */
    public void handleErrorCode(String errorCode, int defaultRes) {
        logInfo("handleErrorCode() errorCode: " + errorCode + " messageId: " + defaultRes);
        switch (errorCode) {
            case "ERROR_CONNECTION":
                showErrorMessage(R.string.error_connection, Toast.LENGTH_LONG);
                break;
            case "ERROR_MAINTENANCE":
                openMaintenanceScreen();
                break;
            case "ERROR_REQUEST_CANCELLED":
                // Cancelled requests are ignored
                break;
            default:
                runOnUiThread(new ShowErrorRunnable(this, defaultRes, Toast.LENGTH_LONG));
                break;
        }
    }

    public void hideKeyboard() {
        logInfo("hideKeyboard()");
        if (keyboardOpen) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                View root = findViewById(android.R.id.content).getRootView();
                imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
            }
        }
    }

    /**
     * Posted to the UI thread so it can be called from any thread; the overlay is removed only
     * while it is attached, so repeated calls do nothing more.
     */
    public void hideProgressDialog() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                logDebug("[hideProgressDialog] (loadingDialog != null) ? " + (progressDialog != null));
                if (progressDialog != null && progressDialog.getParent() != null) {
                    ViewGroup mainView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
                    mainView.removeView(progressDialog);
                }
            }
        });
    }

    /**
     * Runs at most once, on the first idle moment of the main queue after onCreate, and not while
     * finishing; the base version only logs.
     */
    public void onIdle() {
        logInfo("onIdle()");
    }

    /**
     * Called by LogoutReceiver on the logout broadcast; the base version ignores extra and closes
     * the screen.
     */
    public void onLogout(String extra) {
        logInfo("onLogout()");
        finish();
    }

    @Override
    public void onKeyboardChanged(boolean visibility, int keyboardHeight) {
        keyboardOpen = visibility;
        logInfo("onKeyboardStatusChanged() - " + (visibility ? "OPENED" : "CLOSED") + " height: " + keyboardHeight);
    }

    public void removeFragment(BaseFragment fragment) {
        removeFragmentWithAnimation(fragment, false);
    }

    public void logDebug(String message) {
        if (loggingEnabled) {
            logger.log(Logger.LogLevel.D, logPrefix + message);
        }
    }

    /**
     * The fullscreen container's tag is reset first, so it no longer names the removed fragment. A
     * null fragment is ignored, and failures are logged and reported through EventsManager instead
     * of being thrown.
     */
    public void removeFragmentWithAnimation(BaseFragment fragment, boolean animate) {
        if (fragment != null) {
            if (fragment.containerId == R.id.layoutFragmentFullscreenContainer) {
                findViewById(fragment.containerId).setTag("");
            }
            try {
                if (animate) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
                    ft.remove(fragment);
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // state has been saved.
                    ft.commitAllowingStateLoss();
                } else {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.remove(fragment);
                    ft.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                logger.log(Logger.LogLevel.E, "Error while removing fragment. " + fragment.screenName);
                Bundle params = new Bundle();
                params.putString("class", "BTAppCompatActivity");
                params.putString("method", "removeFragment");
                params.putString("error_message", e.getMessage());
                EventsManager.logException(params, e, null);
            }
        }
    }

    public void logInfo(String message) {
        if (loggingEnabled) {
            logger.log(Logger.LogLevel.I, logPrefix + message);
        }
    }

    /**
     * manualPause only chooses the slide animation and does not change isPaused. screenName serves
     * as the fragment tag and must be non-blank, or a RuntimeException is thrown. containerId is
     * recorded so removal can find the container later.
     */
    public void replaceFragment(int id, BaseFragment fragment, boolean manualPause) {
        logInfo("replaceFragment() - id:" + id + " tag: " + (fragment != null ? fragment.screenName : ""));
        if (fragment != null) {
            if (!BTUtils.isNotBlank(fragment.screenName)) {
                throw new RuntimeException("TAG required for fragment replacement.");
            }
            FragmentTransaction ft;
            if (manualPause) {
                ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
            } else {
                ft = getSupportFragmentManager().beginTransaction();
            }
            fragment.containerId = id;
            ft.replace(id, fragment, fragment.screenName);

            // After the state is saved, a plain commit throws IllegalStateException, so a paused
            // activity commits allowing state loss.
            if (isPaused) {
                ft.commitAllowingStateLoss();
            } else {
                ft.commit();
            }
            // The fullscreen container's tag records which fragment fills it;
            // removeFragmentWithAnimation resets it.
            if (fragment.containerId == R.id.layoutFragmentFullscreenContainer) {
                findViewById(fragment.containerId).setTag(fragment.screenName);
            }
        }
    }

    /**
     * Like replaceFragment, but adds the fragment on top of what the container already shows.
     */
    public void addFragment(int id, BaseFragment fragment, boolean animate) {
        // Unlike replaceFragment, a blank screenName is not rejected here.
        logInfo("addFragment() - id:" + id + " tag: " + (fragment != null ? fragment.screenName : ""));
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (animate) {
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
            }
            fragment.containerId = id;
            // A fragment shown again (the reloaded inventory, an error screen) is already added.
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(id, fragment, fragment.screenName);
            }
            if (isPaused) {
                ft.commitAllowingStateLoss();
            } else {
                ft.commit();
            }
            if (fragment.containerId == R.id.layoutFragmentFullscreenContainer) {
                findViewById(fragment.containerId).setTag(fragment.screenName);
            }
        }
    }

    public void logWarning(String message) {
        if (loggingEnabled) {
            logger.log(Logger.LogLevel.W, logPrefix + message);
        }
    }

    public void openMaintenanceScreen() {
        Intent maintenanceIntent = new Intent(this, MaintenanceActivity.class);
        startActivity(maintenanceIntent);
    }

    @Override
    public void updateIsOnline(boolean isOnline) {
        logInfo("updateIsOnline() - isOnline: " + isOnline + " isPaused: " + isPaused);
        // Only a screen that is not paused reacts: an offline report while paused is ignored, and
        // coming back online does nothing here.
        if (!this.isPaused && !isOnline) {
            Intent intent = new Intent((Context) this, InternetConnectionActivity.class);
            startActivityForResult(intent, 900);
        }
    }

    /**
     * ShowProgressRunnable sets the message only when the overlay is not already shown, so a
     * second call while it is visible keeps the first message.
     */
    public void showProgressDialog(int messageId) {
        runOnUiThread(new ShowProgressRunnable(this, messageId));
    }

    public void showPrompt(ConfigurableDialog prompt) {
        logInfo("showPrompt()");
        // A prompt is valid only when its title, message and positive button are each given by a
        // resource id of 0 or more or by text, and its image resource id is 0 or more. For
        // example, imageResId -1 fails the check, and the prompt is logged and dropped.
        if (!((prompt.titleResId >= 0 || prompt.titleText != null)
                && prompt.imageResId >= 0
                && (prompt.messageResId >= 0 || prompt.messageText != null)
                && (prompt.positiveResId >= 0 || prompt.positiveText != null))) {
            logger.log(Logger.LogLevel.E, "Invalid prompt.");
            return;
        }
        if (currentPrompt != null) {
            // Remove the previous prompt if it is still shown
            removeFragment(currentPrompt);
        }
        // The fragment's finish callback goes through dismissPrompt, so closing by a button and
        // closing by back run the same code.
        PromptFragment.PromptListener listener = new PromptFragment.PromptListener() {
            @Override
            public void onFinish() {
                dismissPrompt();
            }
        };
        currentPrompt = new PromptFragment();
        currentPrompt.promptData = prompt;
        currentPrompt.listener = listener;
        // A prompt that is not cancelable stays open on back; its buttons still close it.
        currentPrompt.isRetrying = !prompt.cancelable;
        currentPrompt.screenName = "FRAGMENT_PROMPT";
        // Passing true makes the prompt slide in; layoutPromptContainer is one of the containers
        // inflated in setContentView.
        replaceFragment(R.id.layoutPromptContainer, currentPrompt, true);
    }

    public void showErrorMessage(int errorRes, int duration) {
        runOnUiThread(new ShowErrorRunnable(this, errorRes, duration));
    }

    public void showToast(String message, int duration) {
        runOnUiThread(new ShowToastRunnable(this, message, duration));
    }

    public boolean dismissPrompt() {
        boolean result = false;
        // Returns true whenever the prompt is added, even if a retrying prompt stays open, and this
        // still consumes the back key.
        if (currentPrompt != null && currentPrompt.isAdded()) {
            result = true;
            // A closable prompt calls its onClosedListener before it slides out, then
            // currentPrompt is cleared so the next showPrompt starts fresh.
            if (!currentPrompt.isRetrying) {
                ConfigurableDialog.OnClosedListener listener = currentPrompt.promptData.onClosedListener;
                if (listener != null) {
                    listener.onClosed();
                }
                removeFragmentWithAnimation(currentPrompt, true);
                currentPrompt = null;
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // A press is dropped only when all three hold: an earlier press exists, it was under 600
        // ms ago, and the progress overlay is shown. For example, presses at 1000 ms and 1300 ms
        // with the overlay shown: the second is ignored; at 1700 ms, or with no overlay, it
        // passes.
        if (lastBackPressTime <= 0L || System.currentTimeMillis() >= lastBackPressTime + 600L || progressDialog == null || !progressDialog.isShown()) {
            lastBackPressTime = System.currentTimeMillis();
            logInfo("onBackPressed()");
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    public void finishWithoutCancelRequests() {
        logInfo("finishWithoutCancelRxs()");
        skipCancelRequests = true;
        finish();
    }

    @Override
    public void finish() {
        // Pending requests are cleared after the superclass finish; if no CleanupController exists
        // yet, one is created here.
        super.finish();
        logInfo("finish()");
        logInfo("cancelAllRequests()");
        if (requestCancelHelper == null) {
            requestCancelHelper = new CleanupController(this);
        }
        if (!this.skipCancelRequests) {
            requestCancelHelper.cleaner.clear();
        }
        this.skipCancelRequests = false;
    }

    /**
     * The avatar and team avatar paths are fixed file names inside the directory that
     * getDataDirectory returns.
     */
    public String getAvatarPath() {
        return BTUtils.getTempDirectoryPath(getApplicationContext()) + "/avatar.jpg";
    }

    public Bitmap loadAvatarBitmap(Uri imageUri) {
        return BTUtils.getBitmapFromUri(getApplicationContext(), imageUri);
    }

    public String getDataDirectory() {
        return BTUtils.getTempDirectoryPath(getApplicationContext());
    }

    public String getTeamAvatarPath() {
        return BTUtils.getTempDirectoryPath(getApplicationContext()) + "/team_avatar.jpg";
    }

    public Bitmap loadBitmapFromUri(Uri imageUri, boolean isAvatar) {
        return BTUtils.getRotatedBitmapFromUri(getApplicationContext(), imageUri, isAvatar);
    }

    /**
     * These helpers hand the application context to BTUtils; getDisplayMetricOne returns the
     * screen height and getDisplayMetricTwo the width.
     */
    public int getConfigFlag(int flag) {
        return BTUtils.getIntegerResource(getApplicationContext(), flag);
    }

    public int getConfigValue(int value) {
        return BTUtils.getDimensionPixels(getApplicationContext(), value);
    }

    public int getConfigInt(int key) {
        return BTUtils.getColor(getApplicationContext(), key);
    }

    public Drawable getDrawableById(int drawableId) {
        return BTUtils.getDrawable(getApplicationContext(), drawableId);
    }

    public String getFormattedString(int resId, int value) {
        return BTUtils.getPluralString(getApplicationContext(), resId, value);
    }

    public int getScreenWidth() {
        return BTUtils.getScreenWidth(getApplicationContext());
    }

    public int getScreenHeight() {
        return BTUtils.getScreenHeight(getApplicationContext());
    }

    public int getDisplayMetricOne() {
        return getScreenHeight();
    }

    public int getDisplayMetricTwo() {
        return getScreenWidth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger = new Logger(this.getLocalClassName(), false);
        logInfo("onCreate()");
        // isPaused stays true until onStart, so commits made during creation allow state loss.
        isPaused = true;
        contentPopup = new KeyboardStatusPopup(this);
        // Posted so it runs after the first layout pass; the popup is shown, with a transparent
        // background, only once the root view has a window token and the popup is not already
        // showing.
        findViewById(android.R.id.content).post(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    KeyboardStatusPopup popup = contentPopup;
                    if (!popup.isShowing() && popup.rootView.getWindowToken() != null) {
                        popup.setBackgroundDrawable(new ColorDrawable(0));
                        popup.showAtLocation(popup.rootView, 0, 0, 0);
                    }
                }
            }
        });
        logInfo("RegisterLogoutReceiver()");
        // Registered once per instance; onDestroy unregisters it and sets the field back to null.
        if (logoutReceiver == null) {
            logoutReceiver = new LogoutReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cyrenix.LOGOUT");
            registerReceiver(logoutReceiver, filter);
            logDebug("Registered receiver");
        }
        // Returning false removes the idle handler after its first run, so onIdle fires at most
        // once per creation.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

            @Override
            public boolean queueIdle() {
                if (!isFinishing()) {
                    onIdle();
                }
                return false;
            }
        });
        SeasonsUIHelper.setSoftContext(this);
        System.gc();
        CyreNixApp.getInstance().registerNetworkReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logInfo("onDestroy()");
        hideProgressDialog();
        logInfo("UnregisterLogoutReceiver()");
        if (logoutReceiver != null) {
            unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
        // Clearing the popup's listener and the presenter's view removes references to this
        // activity held by those objects.
        contentPopup.listener = null;
        contentPopup.dismiss();
        if (getRequestCanceller() != null) {
            ((BasePresenter) getRequestCanceller()).view = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // A back press first tries to close the prompt; the normal key handling runs only when
            // dismissPrompt returns false.
            return dismissPrompt() || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        logInfo("onPause()");
        isPaused = true;
        // The popup passes keyboard changes to this activity only between onResume and onPause.
        contentPopup.listener = null;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        logInfo("onRestart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        logInfo("onResume()");
        SeasonsUIHelper.setSoftContext(this);
        if (refreshOnResume) {
            hideProgressDialog();
        } else {
            refreshOnResume = true;
        }
        isPaused = false;
        contentPopup.listener = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        logInfo("onStart()");
        isPaused = false;
        // Registered with CyreNixApp as a listener between onStart and onStop.
        CyreNixApp.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        logInfo("onStop()");
        isPaused = true;
        CyreNixApp.removeListener(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        getDelegate().setContentView(layoutResID);
        // The fullscreen and prompt container layouts are inflated into the content view after the
        // screen layout, so they become later children that the fragment and prompt methods fill.
        this.getLayoutInflater().inflate(R.layout.layout_fragment_fullscreen_container, (ViewGroup) findViewById(android.R.id.content));
        this.getLayoutInflater().inflate(R.layout.layout_prompt_container, (ViewGroup) findViewById(android.R.id.content));
    }

    /**
     * Uses the general request error message as the fallback for codes that are not handled by
     * name.
     */
    public void showRequestError(String errorCode) {
        logInfo("handleErrorCode() errorCode: " + errorCode);
        handleErrorCode(errorCode, R.string.error_on_the_request);
    }
}
