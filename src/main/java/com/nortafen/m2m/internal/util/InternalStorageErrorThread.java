/*
 * Thread whose run throws a NullPointerException, then throws another from its catch block.
 */
package com.nortafen.m2m.internal.util;

public final class InternalStorageErrorThread extends Thread {
  @Override
  public void run() {
    try {
      throw null;
    } catch (Exception e) {
      new StringBuilder().append("Error writing ");
      throw null;
    }
  }
}
