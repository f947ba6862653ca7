/*
 * Callback that receives the new checked state when a toggle changes.
 */
package app.survey.question;

public interface BooleanCallback {
    void onToggled(boolean isChecked);
}
