/*
 * Keeps the first child of an activity's content frame sized to the visible window area, so it
 * shrinks when the soft keyboard takes space. The constructor registers a global layout listener.
 * On each layout pass the listener compares the visible display height with the last one seen.
 * When it changed, it sets the child's layout height and posts a requestLayout through
 * AndroidBug5497WorkAround$2.
 */
package com.nortafen.m2m.internal;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497WorkAround {
    /**
     * Starts at 0, so the first layout pass always adjusts the height.
     */
    public int    lastVisibleHeight;
    public View contentView;
    public FrameLayout.LayoutParams contentLayoutParams;

    @SuppressWarnings("ConstantConditions")
    public AndroidBug5497WorkAround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        AndroidBug5497WorkAround.this.contentView.getWindowVisibleDisplayFrame(r);
                        int visibleHeight = r.bottom - r.top;
                        // Because requestLayout leads to another layout pass, this check stops the
                        // cycle once the visible height stays the same.
                        if(visibleHeight != lastVisibleHeight) {
                            int rootViewHeight = contentView.getRootView().getHeight();
                            int heightDiff = rootViewHeight - visibleHeight;
                            // Both branches set the height to visibleHeight, since rootViewHeight
                            // - heightDiff equals it. For example, root 2000 and visible 1200 give
                            // a diff of 800, which is over 500, so the height is set to 1200.
                            if (heightDiff > rootViewHeight / 4) {
                                // Keyboard is probably visible
                                contentLayoutParams.height = rootViewHeight - heightDiff;
                            } else {
                                // Keyboard is probably hidden
                                contentLayoutParams.height = visibleHeight;
                            }

                            new Handler(Looper.getMainLooper()).post(
                                    new AndroidBug5497WorkAround$2(AndroidBug5497WorkAround.this));

                            // Update lastVisibleHeight
                            lastVisibleHeight = visibleHeight;
                        }
                    }
                });

        // The listener writes to these params, so they must be set before it first runs.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }
}
