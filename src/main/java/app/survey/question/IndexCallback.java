/*
 * Callback that receives a changed position as an int.
 */
package app.survey.question;

public interface IndexCallback {
    void onIndexChanged(int index);
}
