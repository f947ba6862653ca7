/*
 * Callback that applies a string value to a given Android View.
 */
package app.util;

import android.view.View;

public interface ViewAction {
    void apply(View view, String value);
}
