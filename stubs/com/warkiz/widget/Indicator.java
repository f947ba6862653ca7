package com.warkiz.widget;

/*
 * Stand-in for IndicatorSeekBar's indicator (com.github.warkiz.widget:indicatorseekbar), which the
 * Maven registry does not serve. It shows the given content view in a popup above the seek bar's
 * thumb while the user drags, and follows the thumb.
 */
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class Indicator {

    private final IndicatorSeekBar seekBar;
    private View topContentView;
    private PopupWindow popup;

    Indicator(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void setTopContentView(View view) {
        hide();
        topContentView = view;
        popup = null;
    }

    void show() {
        if (topContentView == null || seekBar.getWindowToken() == null) {
            return;
        }
        if (popup == null) {
            if (topContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) topContentView.getParent()).removeView(topContentView);
            }
            popup = new PopupWindow(topContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popup.setClippingEnabled(false);
        }
        int[] offset = offset();
        if (popup.isShowing()) {
            popup.update(seekBar, offset[0], offset[1], -1, -1);
        } else {
            popup.showAsDropDown(seekBar, offset[0], offset[1]);
        }
    }

    void update() {
        if (popup != null && popup.isShowing()) {
            show();
        }
    }

    void hide() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /** x centres the content over the thumb; y puts it just above the bar. */
    private int[] offset() {
        topContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = topContentView.getMeasuredWidth();
        int height = topContentView.getMeasuredHeight();
        int thumbX = seekBar.getPaddingLeft();
        if (seekBar.getThumb() != null) {
            Rect bounds = seekBar.getThumb().getBounds();
            thumbX += bounds.centerX() - seekBar.getThumbOffset();
        }
        return new int[]{thumbX - width / 2, -seekBar.getHeight() - height};
    }
}
