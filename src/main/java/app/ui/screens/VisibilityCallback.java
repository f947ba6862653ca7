/*
 * Shows the answer fragment's question image once Picasso reports that it loaded; on error the
 * image keeps its current visibility.
 */
package app.ui.screens;

import android.view.View;

import com.squareup.picasso.Callback;

public class VisibilityCallback implements Callback {
    public final AnswerFragment fragment;

    public VisibilityCallback(final AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError() {
        // NOOP
    }

    @Override
    public void onSuccess() {
        fragment.questionImage.setVisibility(View.VISIBLE);
    }
}
