/*
 * Makes a conditions phrase in the raffle review text act as a checkbox. Each tap flips the
 * owner's confirmed flag, dims or restores the given icon, and enables the finish button only
 * while confirmed is true.
 */
package app.ui.screens;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;

public class ToggleConditionSpan extends ClickableSpan {

    public final ImageView imageView;

    public final RedeemRaffleReviewFragment owner;

    public ToggleConditionSpan(RedeemRaffleReviewFragment owner,
                               ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View widget) {
        owner.logger.debug("condition onClick()");
        owner.confirmed = !owner.confirmed;
        if (owner.confirmed) {
            imageView.setAlpha(1f);
        } else {
            imageView.setAlpha(0.3f);
        }

        owner.finishButton.setEnabled(owner.confirmed);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Skips the default ClickableSpan styling, so the span gets neither the link colour nor an
        // underline.
        ds.setUnderlineText(false);
    }
}
