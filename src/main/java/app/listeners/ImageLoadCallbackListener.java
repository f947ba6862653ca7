/*
 * Picasso callback for an image on the promotion website screen. When the load succeeds, it hides
 * the given view (8 is View.GONE); a failed load leaves that view as it is.
 */
package app.listeners;

import android.widget.ImageView;

import com.squareup.picasso.Callback;

import com.cyrenix.consumer.PromotionWebsiteActivity;

public class ImageLoadCallbackListener implements Callback {
    public final PromotionWebsiteActivity activity;
    public final ImageView imageView;

    public ImageLoadCallbackListener(PromotionWebsiteActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        this.imageView.setVisibility(8);
    }

    @Override
    public void onError() {
    }
}
