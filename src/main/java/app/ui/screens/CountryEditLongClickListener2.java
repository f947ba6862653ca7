/*
 * Consumes long presses on the country field: it only logs and returns true, so no further
 * long-click handling runs.
 */
package app.ui.screens;

import android.view.View;

public class CountryEditLongClickListener2 implements View.OnLongClickListener {

    public final LocationInaccurateFragment owner;

    public CountryEditLongClickListener2(LocationInaccurateFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.logger.info("countryEdit.onLongClick()");

        return true;
    }
}
