package app.season;

/**
 * Use this loader to send requests to get the current season from the backend
 */
public interface SeasonLoader {

    /**
     * Use this method to load the current season set on the backend
     */
    void load();
}
