package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

/**
 * Forwards a throttled tap to onDragEnded on the owner's confirm-phone listener.
 */
public class NavigateClickListener extends ThrottledClickListener {

    public final CodeVerificationFragment2 owner;

    public NavigateClickListener(CodeVerificationFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        owner.getConfirmPhoneListener().onDragEnded();
    }
}
