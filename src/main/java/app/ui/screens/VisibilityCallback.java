package app.ui.screens;

import android.view.View;

import g.s.b.e_2;

/**
 * Only b() acts, by showing the question image. When a() is called, the image is left as it was.
 */
public class VisibilityCallback implements e_2 {
    public final QuestionFragment fragment;

    public VisibilityCallback(final QuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // NOOP
    }

    @Override
    public void b() {
        fragment.questionImage.setVisibility(View.VISIBLE);
    }
}
