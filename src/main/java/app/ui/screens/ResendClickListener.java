/*
 * On a throttled tap, calls authenticate on the view model's authenticator, passing the owner's
 * countryId as a decimal string.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

public class ResendClickListener extends ThrottledClickListener {

    public final LocationInaccurateFragment owner;

    public ResendClickListener(LocationInaccurateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View view) {
        owner.getViewModel().authenticator.authenticate(String.valueOf(owner.countryId));
    }
}
