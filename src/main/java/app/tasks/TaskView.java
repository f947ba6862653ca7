/*
 * Screen contract for tasks: a progress indicator and a status message.
 */
package app.tasks;

public interface TaskView {
    void showProgress();

    void showStatus(String message);
}
