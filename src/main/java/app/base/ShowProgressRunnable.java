/*
 * Run on the UI thread by showProgressDialog, it creates the activity's shared LoadingView on
 * first use and attaches it to the content view.
 */
package app.base;

import android.view.ViewGroup;

public class ShowProgressRunnable implements Runnable {

    public final BaseActivity activity;

    public final int messageId;

    public ShowProgressRunnable(BaseActivity activity, int messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        activity.logDebug("[showProgressDialog] (loadingDialog != null) ? " + (activity.progressDialog != null));
        if (activity.progressDialog == null) {
            activity.progressDialog = new LoadingView(activity.getApplicationContext());
        }
        // An overlay that is already visible keeps its message; the parent check prevents a second
        // addView, which throws for a view that already has a parent.
        if (!activity.progressDialog.isShown()) {
            activity.progressDialog.setMessage(messageId);
            ViewGroup mainView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (activity.progressDialog.getParent() == null) {
                mainView.addView(activity.progressDialog);
            }
        }
    }
}
