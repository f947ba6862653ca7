/*
 * An abstract base for the app's fragments. It wraps resource and formatting lookups so they
 * return 0 or an empty string when no context is reachable. It turns request error codes into
 * toasts or a maintenance-screen request. It relays progress and maintenance calls to a
 * BaseActivity host. Lifecycle overrides keep isActive in step with pause and resume. onDestroy
 * hides the host's progress dialog unless shouldCloseOnDestroy is set, then clears the view
 * reference of the presenter that subclasses return from getViewModel.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.core.AppConstants;
import app.presenter.core.BasePresenter;
import app.util.KeyboardListener;
import app.util.Logger;

import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;

/**
 * BaseFragment.
 */
public abstract class BaseFragment
        extends Fragment
        implements AppConstants, KeyboardListener {

    //region Members
    public boolean isRetrying = false;

    /**
     * Built in the constructor from the runtime subclass's class name, so log lines name the
     * concrete fragment type.
     */
    public Logger logger;

    /**
     * True while the fragment is paused: set by onCreate, onPause and onStop, cleared by onStart
     * and onResume (like BaseActivity.isPaused).
     */
    public boolean isActive;

    /**
     * Holds the last keyboard visibility reported to onKeyboardChanged. hideSoftKeyboard does
     * nothing while this is false.
     */
    public boolean hasFocus;

    public String screenName;

    public View rootView;
    /**
     * When true, onDestroy does not ask the host BaseActivity to hide its progress dialog.
     */
    public boolean shouldCloseOnDestroy = false;

    public int containerId;

    //endregion

    //region Constructors
    public BaseFragment() {
        logger = new Logger(this.getClass().getName(), false);
    }
    //endregion

    //region Getters and Setters

    public int getColor(int id) {
        // Like getDimen, getInt and formatValue, this falls back to a default (0 here) when
        // getContextSafe finds neither a context nor an activity.
        if (getContextSafe() != null) {
            return BTUtils.getColor(getContextSafe(), id);
        }

        return 0;
    }

    public int getDimen(int resId) {
        if (getContextSafe() != null) {
            return BTUtils.getDimensionPixels(getContextSafe(), resId);
        }

        return 0;
    }

    /**
     * Prefers getContext() and falls back to getActivity(). It can still return null when both
     * are null.
     */
    public Context getContextSafe() {
        if (getContext() != null) {
            return getContext();
        } else {
            return this.getActivity();
        }
    }

    public int getInt(int resId) {
        if (getContextSafe() != null) {
            return BTUtils.getIntegerResource(getContextSafe(), resId);
        }

        return 0;
    }

    /**
     * Without a context this returns an empty string, not null.
     */
    public String formatValue(double value) {
        if (getContextSafe() != null) {
            return BTUtils.formatDollars(getContextSafe(), value);
        }

        return "";
    }

    /**
     * The result must be null or a BasePresenter, because onDestroy casts any non-null result to
     * BasePresenter.
     */
    public abstract Object getViewModel();

    //endregion

    //region Overrides

    @Override
    public void onKeyboardChanged(boolean visible, int bottomPadding) {
        // Only the visibility is kept. bottomPadding is not used here.
        hasFocus = visible;
    }

    //endregion

    //region Public methods

    public void handleRequestError(String errorCode) {
        logger.log(Logger.LogLevel.I, "handleErrorCode() errorCode: " + errorCode);

        // This passes the generic request-failure string, which showErrorMessage shows for any
        // code it does not handle specially.
        showErrorMessage(errorCode, R.string.error_on_the_request);
    }

    public void showErrorMessage(String errorCode, int messageId) {
        logger.log(Logger.LogLevel.I, "handleErrorCode() errorCode: " + errorCode
                + " messageId: " + messageId);

        // A String switch calls hashCode on errorCode, so a null code throws NullPointerException
        // here.
        switch (errorCode) {
            case "ERROR_CONNECTION":
                this.showToast(R.string.error_connection, Toast.LENGTH_LONG);
                break;
            case "ERROR_MAINTENANCE":
                // For maintenance no toast is shown. Instead the BaseActivity host is asked to
                // open its maintenance screen.
                this.notifyHostNavigate();
                break;
            case "ERROR_REQUEST_CANCELLED":
                // if request is cancelled don't show any errors
                break;
            // Any other code, including unknown ones, shows the caller's messageId text rather
            // than the code itself.
            default:
                if (getContextSafe() != null) {
                    BTUtils.showToastResource(getContextSafe(), messageId, Toast.LENGTH_LONG);
                }
                break;
        }
    }

    public void hideSoftKeyboard() {
        logger.log(Logger.LogLevel.I, "HideSoftKeyboard() FRAGMENT");
        // Skips the work when the fragment is detached or the keyboard was last reported hidden.
        if (getActivity() != null && hasFocus) {
            logger.log(Logger.LogLevel.I, "HideSoftKeyboard() not null");
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // A focused view is needed to get a window token. With nothing focused, the keyboard
            // is left as it is.
            if (inputManager != null && getActivity().getCurrentFocus() != null) {
                logger.log(Logger.LogLevel.I, "HideSoftKeyboard() closing!");
                inputManager.hideSoftInputFromWindow(
                        getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * These host calls do nothing unless getActivity() is a BaseActivity.
     */
    public void notifyHostFragmentAction() {
        // Closes the host activity's progress dialog. onDestroy relies on this call.
        if (getActivity() != null) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).hideProgressDialog();
            }
        }
    }

    public void notifyHostNavigate() {
        if (getActivity() != null) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).openMaintenanceScreen();
            }
        }
    }

    /**
     * Shows the host's progress dialog, passing Activity.RESULT_OK (-1) as its argument.
     */
    public void notifyHostResult() {
        if (getActivity() != null) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).showProgressDialog(Activity.RESULT_OK);
            }
        }
    }

    public void showToast(int stringId, int duration) {
        if (getContextSafe() != null) {
            BTUtils.showToastResource(getContextSafe(), stringId, duration);
        }
    }

    //endregion

    //region Overrides

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.log(Logger.LogLevel.I, "[BTFragment] onDestroy()");

        // When the flag is false, as it is by default, every destroyed fragment asks the host to
        // hide its progress dialog.
        if (!shouldCloseOnDestroy) {
            notifyHostFragmentAction();
        }

        // Detaches the presenter from this fragment so the presenter no longer points at the
        // destroyed fragment.
        if (this.getViewModel() != null) {
            ((BasePresenter) this.getViewModel()).view = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding and showing go through onPause and onResume, so isActive follows them.
        if (hidden) {
            this.onPause();
        } else {
            this.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        isActive = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = true;
    }

    //endregion
}
