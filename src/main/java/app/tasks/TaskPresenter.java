/*
 * Presenter for tasks. reportResult goes to a ConfirmPhoneCallback built with this presenter.
 * Progress and status calls reach the view only when hasView() is true.
 */
package app.tasks;

import app.presenter.core.BasePresenter;

public class TaskPresenter extends BasePresenter<TaskView> implements  TaskCallback, TaskView {

    public TaskCallback taskDelegate;
    public TaskPresenter(TaskView view) {
        this.view = view;
        // The delegate receives this presenter, which is also a TaskView, so it can drive progress
        // and status through the hasView() checks.
        taskDelegate = new ConfirmPhoneCallback(this);
    }

    @Override
    public void showProgress() {
        if (hasView())
            view.showProgress();
    }

    @Override
    public void showStatus(String message) {
        if (hasView())
            view.showStatus(message);
    }

    @Override
    public void reportResult(String taskName, String value, int position) {
        taskDelegate.reportResult(taskName, value, position);
    }
}
