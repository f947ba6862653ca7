/*
 * Payload of RafflesRecord: the "raffles" array, parsed into the same Raffle model as the current
 * raffle, so its status and date helpers also apply to past entries.
 */
package com.cyrenix.network.models.raffles.record;

import com.cyrenix.network.models.BTGson;
import com.cyrenix.network.models.raffles.Raffle;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RafflesRecordData extends BTGson {

    @SerializedName("raffles")
    @Expose
    public ArrayList<Raffle> raffles = null;

    /**
     * @return The raffles
     */
    public ArrayList<Raffle> getRaffles() {
        return notNull(raffles);
    }

    /**
     * @param raffles The raffles
     */
    public void setRaffles(ArrayList<Raffle> raffles) {
        this.raffles = raffles;
    }

}
