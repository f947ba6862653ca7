package app.wizard;

import com.cyrenix.network.models.wizard.WizardData;

/**
 * WizardPresenter also implements this and forwards each call only while hasView() is true.
 */
@SuppressWarnings("WeakerAccess")
public interface WizardView {
    void showWizard(WizardData wizard);
    void showError(String message);
}
