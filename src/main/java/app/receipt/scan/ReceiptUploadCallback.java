/*
 * Handles the result of one receipt file upload: the server message goes to onScanAccepted, and an
 * error leads to a token refresh, a new upload while the network is available, or an error on the
 * view. The Uri and fileName are kept so that any retry sends the same file again.
 */
package app.receipt.scan;

import android.net.Uri;

import com.cyrenix.managers.SessionManager;

import app.location.ActionsManager;
import app.presenter.core.BasePresenter;
import app.util.NetworkUtils;

public class ReceiptUploadCallback implements ActionsManager.UploadFileCallback {
    public final ReceiptUploadTask uploadTask;
    public final Uri uri;
    public final String fileName;

    public ReceiptUploadCallback(ReceiptUploadTask receiptUploadTask, Uri uri, String fileName) {
        this.uploadTask = receiptUploadTask;
        this.uri = uri;
        this.fileName = fileName;
    }

    @Override
    public void onUploaded(String message) {
        BasePresenter basePresenter = this.uploadTask.presenter;
        if (!basePresenter.hasView()) {
            return;
        }
        ((ReceiptScanView) basePresenter.view).onScanAccepted(message);
    }

    @Override
    public void onUploadError(String error) {
        // Null becomes empty so the hash and equals checks can run; it then falls to the generic
        // branch and is shown as an empty error.
        if (error == null) {
            error = "";
        }
        // String switch on the error code: 0 = "UNAUTHENTICATED", 1 = "ERROR_CONNECTION", -1 = anything else
        int c = -1;
        int hashCode = error.hashCode();
        if (hashCode != -849706474) {
            if (hashCode == 780543381 && error.equals("ERROR_CONNECTION")) {
                c = 1;
            }
        } else if (error.equals("UNAUTHENTICATED")) {
            c = 0;
        }
        if (c == 0) {
            // The refresh callback gets this instance so it can reuse uploadTask, uri and
            // fileName.
            SessionManager.refreshToken(new ReceiptSessionRetryCallback(this));
        } else if (c != 1) {
            BasePresenter basePresenter = this.uploadTask.presenter;
            if (!basePresenter.hasView()) {
                return;
            }
            ((ReceiptScanView) basePresenter.view).showError(error);
        } else if (NetworkUtils.isNetworkAvailable()) {
            // Resends the stored Uri and file name through uploadTask; the network check runs
            // before each resend made from this branch.
            this.uploadTask.uploadReceipt(this.uri, this.fileName);
        } else {
            BasePresenter basePresenter2 = this.uploadTask.presenter;
            if (!basePresenter2.hasView()) {
                return;
            }
            ((ReceiptScanView) basePresenter2.view).showError("ERROR_CONNECTION");
        }
    }
}
