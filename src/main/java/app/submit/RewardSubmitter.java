package app.submit;

/**
 * Use this loader to send requests to submit a reward
 */
public interface RewardSubmitter {

    /**
     * Sends the title of the reward to the server
     *
     * @param title This is the title of the reward
     */
    void submit(String title);
}
