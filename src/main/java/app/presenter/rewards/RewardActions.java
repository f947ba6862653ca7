/*
 * Reward requests that RewardPresenter forwards to RewardRequestHandler: claim by id, and submit.
 */
package app.presenter.rewards;

public interface RewardActions {
    void claimReward(String id);
    void submitReward(String id, String name);
}
