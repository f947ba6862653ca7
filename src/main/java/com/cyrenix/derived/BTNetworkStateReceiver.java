package com.cyrenix.derived;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrenix.CyreNixApp;

/**
 * A change of the device's connectivity: the app's listeners hear whether it is online.
 */
public class BTNetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CyreNixApp.checkConnectionChanged();
    }
}
