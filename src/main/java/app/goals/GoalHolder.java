/*
 * Creates one GoalLookup and one BadgeStore for each holder instance.
 */
package app.goals;

import app.badges.BadgeStore;

public class GoalHolder {
    public GoalLookup lookup=new GoalLookup();
    public BadgeStore badgeStore=new BadgeStore();
}
