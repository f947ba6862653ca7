package app.adapters;

import android.view.View;

import com.squareup.picasso.Callback;

/**
 * Hides the charity logo layout when the logo cannot be loaded.
 */
public class ImageLoadCallbackImpl implements Callback {

    /** The view holder. */
    public final RedeemCharitiesAdapter.CharityViewHolder viewHolder;

    /**
     * Instantiates a new image load callback impl.
     *
     * @param viewHolder
     *            the view holder
     */
    public ImageLoadCallbackImpl(RedeemCharitiesAdapter.CharityViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * Nothing to do on success, because onBindViewHolder already made the logo layout visible.
     * Only a failed load hides it.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        viewHolder.logoLayout.setVisibility(View.GONE);
    }
}
