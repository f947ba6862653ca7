/*
 * Callback with separate paths for non-empty text and for the empty case.
 */
package app.survey.question;

public interface TextCallback {
    void onText(String text);
    void onEmpty();
}
