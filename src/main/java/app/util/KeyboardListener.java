/*
 * Callback from KeyboardStatusPopup with the keyboard's visibility and its height in pixels.
 */
package app.util;

public interface KeyboardListener {
  void onKeyboardChanged(boolean showing, int keyboardHeight);
}
