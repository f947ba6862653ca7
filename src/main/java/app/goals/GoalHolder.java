package app.goals;

/**
 * Gives each holder its own GoalLookup, which keeps no state of its own.
 */
public class GoalHolder {
    public GoalLookup lookup=new GoalLookup();
}
