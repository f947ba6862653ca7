package app.tasks;

import com.cyrenix.managers.SessionManager;

/**
 * Worker of TaskPresenter: asks the server to send the verification code to a phone number and
 * reports the result to the presenter.
 */
public class ConfirmPhoneCallback implements TaskCallback {
    public final TaskPresenter presenter;

    public ConfirmPhoneCallback(TaskPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Sends the code to phoneNumber; feature tells which check the code is for.
     */
    @Override
    public void reportResult(String phoneNumber, String email, int feature) {
        SessionManager.sendSms(phoneNumber, email, feature, new SessionManager.SendSmsCallback() {
            @Override
            public void onSuccess() {
                presenter.showProgress();
            }

            @Override
            public void onFailure(String errorCode) {
                presenter.showStatus(errorCode);
            }
        });
    }
}
