/*
 * Record a titled reward with points, or a titled key without points.
 */
package app.rewards;

public interface RewardCallbacks {

    void recordReward(String title, String message, int points);
    void recordKey(String title, String message);

}
