/*
 * Actions for redeeming points and for retrying after a failure.
 */
package app.rewards.redeem;

public interface RedeemActions {
    void redeemPoints(long amount, boolean confirmed);

    void retryRedeem();
}
