package app.ui.screens;

import android.graphics.Rect;
import android.view.View;

/**
 * Keeps the open answer field in view: when its layout changes while it has focus (the soft
 * keyboard opening or the text growing), the enclosing scroll view is asked to show it whole.
 */
public class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final AnswerFragment fragment;

    public LayoutChangeListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (v.hasFocus() && (bottom != oldBottom || top != oldTop)) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()));
        }
    }
}
