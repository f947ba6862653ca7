/*
 * Forwards throttled taps on the enter-code button to CodeVerificationFragment2.submitCode, which
 * goes on only while the fragment's canSubmit flag is true.
 */
package app.ui.screens;

import android.view.View;

import app.util.ThrottledClickListener;

public class EnterCodeClickListener2 extends ThrottledClickListener {

    public final CodeVerificationFragment2 owner;

    public EnterCodeClickListener2(CodeVerificationFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View view) {
        owner.logger.info("enterCodeButton.onSingleClick()");
        CodeVerificationFragment2.submitCode(owner);
    }
}
