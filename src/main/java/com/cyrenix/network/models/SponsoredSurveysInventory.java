/*
 * Gson model for the sponsored survey inventory: the marketplaces list under "data" and whether
 * the daily bonus was achieved.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SponsoredSurveysInventory extends BTGson {

	@SerializedName("data")
	@Expose
	public ArrayList<Marketplace> marketplaces = null;

	@SerializedName("daily_bonus_achieved")
	@Expose
	public Boolean dabUnlocked;

	public Boolean getDabUnlocked() {
		return notNull(dabUnlocked);
	}

	/**
	 * Returns the marketplace at index when BTUtils.isValidIndex accepts that index for the raw
	 * field, and null otherwise, so callers must check the result.
	 */
	public Marketplace getMarketplaceAt(int index) {
		if (BTUtils.isValidIndex(marketplaces, index)) {
			return marketplaces.get(index);
		}

		return null;
	}

	public ArrayList<Marketplace> getMarketplaces() {
		return notNull(marketplaces);
	}
}
