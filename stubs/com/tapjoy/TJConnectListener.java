package com.tapjoy;

/*
 * Stand-in for the Tapjoy offer-wall SDK (com.tapjoy), which the Maven registry does not serve.
 * Written for this project from its calls; only those members. Told whether Tapjoy.connect worked.
 */
public interface TJConnectListener {

    void onConnectSuccess();

    void onConnectFailure();
}
