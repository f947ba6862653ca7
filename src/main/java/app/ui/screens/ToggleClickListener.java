/*
 * Flips the raffle review confirmation on each tap and shows the state through the image's
 * opacity. The finish button is enabled only while the review is confirmed.
 */
package app.ui.screens;

import android.view.View;
import android.widget.ImageView;

public class ToggleClickListener implements View.OnClickListener {
    public final RedeemRaffleReviewFragment owner;
    public final ImageView imageView;

    public ToggleClickListener(RedeemRaffleReviewFragment owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        owner.confirmed = !owner.confirmed;

        if (owner.confirmed) {
            // Full opacity when confirmed and 0.3 when not; two taps starting unconfirmed return
            // to 0.3 with the button disabled.
            imageView.setAlpha(1.0f);
        } else {
            imageView.setAlpha(0.3f);
        }

        owner.finishButton.setEnabled(owner.confirmed);
    }
}
