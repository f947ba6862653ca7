package app.tasks;

// MVP presenter/delegate interface
public interface TaskCallback {
    /**
     * TaskPresenter forwards this unchanged to its taskDelegate.
     */
    void reportResult(String taskName, String value, int position);
}
