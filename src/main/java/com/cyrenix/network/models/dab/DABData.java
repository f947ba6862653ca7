/*
 * Daily-bonus state from JSON: the current hour as text, a reset hour and a streak of DABDay
 * entries. Each query method walks getStreak in order and compares each day's status with
 * String.equals, so states must match exactly, such as DABDay.STATUS_REWARDED.
 */
package com.cyrenix.network.models.dab;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DABData extends BTGson {

    @SerializedName("current_hour")
    @Expose
    public String currentHour;

    @SerializedName("reset_hour")
    @Expose
    public Integer resetHour;

    @SerializedName("streak")
    @Expose
    public ArrayList<DABDay> streak;


    /**
     * True only when the day flagged as current also has the given status; other days with that
     * status don't count.
     */
    public boolean currentDayAtStatus(String state) {
        for (DABDay day : getStreak()) {
            if (day.getIsCurrentDay() && day.getStatus().equals(state)) {
                return true;
            }
        }
        return false;
    }

    public String getCurrentHour() {
        return notNull(currentHour);
    }

    public int getDaysAtState(String status) {
        int count = 0;
        for (DABDay day : getStreak()) {
            if (day.getStatus().equals(status)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the 1-based position of the last matching day, or -1 if none. For statuses rewarded,
     * rewarded, pending with rewarded asked, count reaches 3 but lastIndex stays 2.
     */
    public int getLastDayAtState(String status) {
        int count = 0;
        int lastIndex = -1;
        for (DABDay day : getStreak()) {
            count++;
            if (day.getStatus().equals(status)) {
                lastIndex = count;
            }
        }
        return lastIndex;
    }

    public int getResetHour() {
        return notNull(resetHour);
    }

    public ArrayList<DABDay> getStreak() {
        return notNull(streak);
    }
    public void setCurrentHour(String currentHour) {
        this.currentHour = currentHour;
    }

    public void setResetHour(int resetHour) {
        this.resetHour = resetHour;
    }

    public void setStreak(ArrayList<DABDay> streak) {
        this.streak = streak;
    }

    /**
     * An empty streak yields true. After status turns false, && skips further equals calls, but
     * the loop still runs to the end.
     */
    public boolean streakHasAllDaysAtStatus(String state) {
        boolean status = true;
        for (DABDay day : getStreak()) {
            status = status && day.getStatus().equals(state);
        }
        return status;
    }

    public boolean streakHasOneDayAtStatus(String state) {
        for (DABDay day : getStreak()) {
            if (day.getStatus().equals(state))
                return true;
        }
        return false;
    }

}
