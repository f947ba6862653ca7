/*
 * Accepts a winnings report given as two strings.
 */
package app.winnings;

public interface WinningsCallback {
    void reportWinnings(String id, String view);
}
