/*
 * Actions a social presenter hands on: a link result and disconnection.
 */
package app.social;

// MVP presenter/delegate interface
public interface SocialCallback {
    void onLinkResult(String networkId, String value, String data);
    void onDisconnected();
}
