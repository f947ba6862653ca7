/*
 * Logs a tap on the code verification layout at warn level through the owning
 * CodeVerificationFragment2, then hides its soft keyboard.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

public class CodeVerificationClickListener extends ThrottledClickListener {
    public final CodeVerificationFragment2 owner;

    public CodeVerificationClickListener(CodeVerificationFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View view) {
        owner.logger.warn("codeVerificationLayout.onSingleClick()");
        owner.hideSoftKeyboard();
    }
}
