package app.badges;

import app.util.Logger;

/**
 * Holds the season badge map that SeasonsUIHelper builds once and reads for badge names, colours
 * and drawables.
 */
public class BadgeStore {
    public static final Logger LOG = new Logger("BadgeStore", false);
    public static BadgesMap badges;
}
