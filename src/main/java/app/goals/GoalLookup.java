/*
 * Reads a category's goal from SeasonManager.seasonBadges; a null entry throws
 * NullPointerException.
 */
package app.goals;

import app.location.SeasonManager;

import java.util.Objects;

public class GoalLookup {
    public double getGoal(String category) {
        return Objects.requireNonNull(SeasonManager.seasonBadges.get(category)).getGoal();
    }
}
