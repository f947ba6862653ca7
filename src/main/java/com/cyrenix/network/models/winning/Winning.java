/*
 * Gson model for a response whose "data" key holds one WinningsData, exposed under the name
 * winningsData rather than data.
 */
package com.cyrenix.network.models.winning;

import com.cyrenix.network.models.BTGson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Winning extends BTGson {

	/**
	 * The field name differs from its JSON key "data", so renaming the field does not change the
	 * wire format.
	 */
	@SerializedName("data")
	@Expose
    public WinningsData winningsData;

    /**
     * 
     * @return
     *     The winningsData
     */
    public WinningsData getWinningsData() {
        return winningsData;
    }

    /**
     * 
     * @param winningsData
     *     The data
     */
    public void setWinningsData(WinningsData winningsData) {
        this.winningsData = winningsData;
    }

}
