/*
 * Tracks network connectivity: the constructor registers a receiver for connectivity-change
 * broadcasts that runs every Runnable in listeners, and isNetworkConnected reports whether the
 * active network is up.
 */
package com.nortafen.m2m.internal.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;

public class ConnectivityUtils {

  /**
   * Callbacks run on each connectivity broadcast; the HashSet keeps one entry per Runnable object.
   */
  public HashSet<Runnable> listeners = new HashSet<>();

  public ConnectivityManager connectivityManager;

  public ConnectivityUtils(Context context) {
    connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);

    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        for (Runnable listener : listeners) {
          listener.run();
        }
      }
    };
    context.registerReceiver(connectivityReceiver,
        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  /**
   * Returns false when the system service is missing, there is no active network, or that network
   * is not connected.
   */
  public boolean isNetworkConnected() {
    boolean isConnected = false;
    if (null != connectivityManager) {
      NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
      if (null != activeNetInfo) {
        if (activeNetInfo.isConnected()) {
          isConnected = true;
        }
      }
    }
    return isConnected;
  }
}
