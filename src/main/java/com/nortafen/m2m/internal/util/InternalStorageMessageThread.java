/*
 * Thread whose run throws a NullPointerException, obtains a Message holding it, then throws again.
 */
package com.nortafen.m2m.internal.util;

import android.os.Message;

public final class InternalStorageMessageThread extends Thread {
  @Override
  public void run() {
    try {
      throw null;
    } catch (Exception e) {
      Message.obtain(null, 0, e);
      throw null;
    }
  }
}
