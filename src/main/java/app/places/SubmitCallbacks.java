/*
 * Submit outcomes: completion, an error message, or a resulting GeoPoint.
 */
package app.places;

import app.survey.model.GeoPoint;

public interface SubmitCallbacks {

    void onSubmitted();
    void onSubmitError(String msg);
    void onSubmitResult(GeoPoint point);
}
