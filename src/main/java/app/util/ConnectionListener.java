/*
 * Callback interface that receives whether the connection is currently online.
 */
package app.util;

public interface ConnectionListener {
    void updateIsOnline(boolean isConnected);
}
