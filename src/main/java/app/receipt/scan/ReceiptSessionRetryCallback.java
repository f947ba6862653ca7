/*
 * Receives the token refresh result after a receipt upload failed as UNAUTHENTICATED: onEmpty
 * repeats the upload with the same Uri and file name, and onText logs out on a second
 * UNAUTHENTICATED or shows the error on the view.
 */
package app.receipt.scan;

import com.cyrenix.managers.SessionManager;

import app.presenter.core.BasePresenter;
import app.survey.question.TextCallback;

public class ReceiptSessionRetryCallback implements TextCallback {
    public final ReceiptUploadCallback uploadCallback;

    public ReceiptSessionRetryCallback(ReceiptUploadCallback receiptUploadCallback) {
        this.uploadCallback = receiptUploadCallback;
    }

    @Override
    public void onEmpty() {
        ReceiptUploadCallback receiptUploadCallback = this.uploadCallback;
        receiptUploadCallback.uploadTask.uploadReceipt(receiptUploadCallback.uri, receiptUploadCallback.fileName);
    }

    @Override
    public void onText(String error) {
        if (error.equals("UNAUTHENTICATED")) {
            SessionManager.logOut();
            return;
        }
        // The presenter has the raw BasePresenter type, so view needs the ReceiptScanView cast
        // below.
        BasePresenter basePresenter = this.uploadCallback.uploadTask.presenter;
        if (!basePresenter.hasView()) {
            return;
        }
        ((ReceiptScanView) basePresenter.view).showError(error);
    }
}
