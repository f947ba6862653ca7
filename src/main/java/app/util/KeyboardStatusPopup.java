/*
 * Detects the soft keyboard by watching an invisible popup that resizes with it. The popup is zero
 * pixels wide and full height in ADJUST_RESIZE mode, so opening the keyboard shrinks its visible
 * frame and fires its global layout listener. handleOnGlobalLayout turns the gap between display
 * height and frame bottom into a keyboard height and remembers it per orientation. It then passes
 * the height to notifyKeyboardState, which calls the listener only in portrait. The listener field
 * must be set for changes to be reported; while it is null they are dropped.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyrenix.consumer.R;

public class KeyboardStatusPopup extends PopupWindow {

  public int landscapeHeight;
  public int portraitHeight;

  public KeyboardListener listener;
  public Activity activity;
  public View rootView;
  public View popupView;

  public KeyboardStatusPopup(Activity activity) {
    super(activity);

    this.activity = activity;
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    if (inflater != null) {
      popupView = inflater.inflate(R.layout.keyboardstatushelper, null, false);
    }
    setContentView(popupView);

    // ADJUST_RESIZE makes the popup window shrink when the keyboard appears, which is the change
    // the layout listener measures.
    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    rootView = activity.findViewById(android.R.id.content);
    // Zero width keeps the popup from covering content, while the full height lets it track the
    // window.
    setWidth(0);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

    popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (popupView != null) {
          handleOnGlobalLayout();
        }
      }
    });
  }

  private void handleOnGlobalLayout() {
    Point screenSize = new Point();
    activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
    Rect rect = new Rect();
    popupView.getWindowVisibleDisplayFrame(rect);

    // The keyboard height is the part of the screen below the visible frame
    int orientation = activity.getResources().getConfiguration().orientation;
    // Example: display height 2000 and visible bottom 1200 give a keyboard height of 800; with no
    // keyboard the two match and the result is 0.
    int keyboardHeight = screenSize.y - rect.bottom;

    if (keyboardHeight == 0) {
      notifyKeyboardState(0, orientation);
    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      portraitHeight = keyboardHeight;
      notifyKeyboardState(portraitHeight, orientation);
    } else {
      landscapeHeight = keyboardHeight;
      notifyKeyboardState(landscapeHeight, orientation);
    }
  }

  public final void notifyKeyboardState(int height, int orientation) {
    // Only keyboard changes in portrait are reported
    if (listener != null && orientation == Configuration.ORIENTATION_PORTRAIT) {
      // Any height of 0 or below is reported as hidden with height 0.
      if (height > 0) {
        listener.onKeyboardChanged(true, height);
      } else {
        listener.onKeyboardChanged(false, 0);
      }
    }
  }
}
