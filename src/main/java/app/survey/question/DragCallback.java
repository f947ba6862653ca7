/*
 * Callback for the start and the end of a drag, plus a skip.
 */
package app.survey.question;

public interface DragCallback {
    void onDragStarted();

    void onDragEnded();

    void onSkip();
}
