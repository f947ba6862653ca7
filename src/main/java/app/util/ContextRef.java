/*
 * Pairs a Context with a DragTarget callbacks object. The Context is held only weakly so this
 * object does not keep it from being garbage collected, while the callbacks are held strongly.
 */
package app.util;

import android.content.Context;

import app.survey.question.DragTarget;

import java.lang.ref.WeakReference;

public class ContextRef {
  public WeakReference<Context> contextReference;
  public DragTarget callbacks;

  public ContextRef(Context context, DragTarget callbacks) {
    this.contextReference = new WeakReference<>(context);
    this.callbacks = callbacks;
  }
}
