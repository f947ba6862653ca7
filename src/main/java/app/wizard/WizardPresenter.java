/*
 * Connects the wizard view with WizardFetcher. load goes to the fetcher when one is set, while
 * showError and showWizard reach the view only while hasView() is true.
 */
package app.wizard;

import com.cyrenix.network.models.wizard.WizardData;

import app.presenter.core.BasePresenter;

public class WizardPresenter extends BasePresenter<WizardView>
        implements  WizardActions, WizardView{

    public WizardActions fetcher;

    public WizardPresenter(WizardView view) {
        this.view = view;
        fetcher = new WizardFetcher(this);
    }

    @Override
    public void showError(String message) {
        if (hasView())
            view.showError(message);
    }

    @Override
    public void showWizard(WizardData wizard) {
        if (hasView())
            view.showWizard(wizard);
    }

    @Override
    public void load() {
        // fetcher is a public field that can be replaced, so load checks it for null before
        // calling it.
        if (fetcher != null)
            fetcher.load();
    }
}
