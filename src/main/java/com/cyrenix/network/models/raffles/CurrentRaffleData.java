/*
 * Pairs the server's "current_hour" timestamp string with the Raffle it describes, as the payload
 * inside CurrentRaffle.
 */
package com.cyrenix.network.models.raffles;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentRaffleData extends BTGson {

    @SerializedName("current_hour")
    @Expose
    public String currentHour;
    @SerializedName("raffle")
    @Expose
    public Raffle raffle;

    /**
     * @return The currentHour
     */
    public String getCurrentHour() {
        // Raffle keeps its own currentHour field, which nothing here fills; Raffle's date methods
        // read only that one.
        return notNull(currentHour);
    }

    /**
     * @return The raffle
     */
    public Raffle getRaffle() {
        // Returned raw, with no notNull, so a missing "raffle" key reaches the caller as null.
        return raffle;
    }

    /**
     * @param currentHour The current_hour
     */
    public void setCurrentHour(String currentHour) {
        this.currentHour = currentHour;
    }

    /**
     * @param raffle The raffle
     */
    public void setRaffle(Raffle raffle) {
        this.raffle = raffle;
    }

}
