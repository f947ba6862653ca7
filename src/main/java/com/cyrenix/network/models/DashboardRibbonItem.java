/*
 * Describes one dashboard ribbon item as parsed by Gson: its type key, enabled and notification
 * flags, an explanation, a reward amount, a placement name, a reset hour and a location-offer
 * interval kept as a string. The PARSER_TYPE constants are the type values that DashboardData and
 * isTypeKnown compare against. Getters pass fields through notNull, except getReward, which maps
 * null to 0, and getResetHour, which also remaps negative values.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DashboardRibbonItem extends BTGson
{
	//Keys for type parsing, don't localize
	public static final String	PARSER_TYPE_BANKING					= "connectBank";
	public static final String	PARSER_TYPE_BIG_REWARDS				= "reward";
	public static final String	PARSER_TYPE_CHECKIN					= "checkIn";
	public static final String	PARSER_TYPE_CONFIRM					= "confirm";
	public static final String	PARSER_TYPE_CONNECT					= "connect";
	public static final String	PARSER_TYPE_DAB						= "dailyBonus";
	public static final String	PARSER_TYPE_LOCATION_AUTH			= "locationAuthorize";
	public static final String	PARSER_TYPE_LOCATION_OFFERS			= "locationOffers";
	public static final String	PARSER_TYPE_RECRUIT					= "recruit";
	public static final String	PARSER_TYPE_REWARDS					= "connectBankRewards";
	public static final String	PARSER_TYPE_SPONSORED_ACTIONS		= "partnerOffers";
	public static final String	PARSER_TYPE_SPONSORED_SURVEYS		= "marketplace";
	public static final String	PARSER_TYPE_UPLOAD					= "selfie";
	
	@Expose
	@SerializedName("enabled")
	public Boolean	enabled;
	
	@Expose
	@SerializedName("explanation")
	public String	explanation;
	
	/**
	 * Read from interval_days as a String; no numeric parsing happens in this class.
	 */
	@Expose
	@SerializedName("interval_days")
	public String	locationOffersIntervalDays;
	
	@Expose
	@SerializedName("notification")
	public Boolean	notification;
	
	@Expose
	@SerializedName("placement_name")
	public String	placementName;
	
	@Expose
	@SerializedName("reset_hour")
	public Integer	resetHour;
	
	@Expose
	@SerializedName("reward")
	public Double	reward;
	
	@Expose
	@SerializedName("type")
	public String	type;
	
	public Boolean getEnabled()
	{
		return notNull(enabled);
	}
	
	public String getExplanation()
	{
		return notNull(explanation);
	}
	
	public String getLocationOffersIntervalDays()
	{
		return notNull(locationOffersIntervalDays);
	}
	
	public Boolean getNotification()
	{
		return notNull(notification);
	}
	
	public String getPlacementName()
	{
		return notNull(placementName);
	}
	
	// Negative reset hours fall back to 11
	public int getResetHour()
	{
		// notNull is called twice, and the int result comes from unboxing. For example, a stored
		// -3 reads as 11, while 0 or 7 read unchanged.
		return notNull(resetHour) < 0 ? 11 : notNull(resetHour);
	}
	
	public Double getReward()
	{
		// A null reward comes back as 0.0 because the ternary unifies Double and int to double.
		return reward != null ? reward : 0;
	}
	
	public String getType()
	{
		return notNull(type);
	}
	
	/**
	 * Switches on the raw field, not getType(). A null type reports false. A new PARSER_TYPE
	 * constant also has to be added here, or items of that type report false.
	 */
	public boolean isTypeKnown()
	{
		if (type == null)
		{
			return false;
		}
		// A switch on a String compares with equals, so matching is exact and case-sensitive; for
		// example, checkin does not match checkIn.
		switch (type)
		{
			case PARSER_TYPE_CONNECT:
			case PARSER_TYPE_CONFIRM:
			case PARSER_TYPE_RECRUIT:
			case PARSER_TYPE_UPLOAD:
			case PARSER_TYPE_LOCATION_AUTH:
			case PARSER_TYPE_BANKING:
			case PARSER_TYPE_REWARDS:
			case PARSER_TYPE_BIG_REWARDS:
			case PARSER_TYPE_CHECKIN:
			case PARSER_TYPE_SPONSORED_SURVEYS:
			case PARSER_TYPE_SPONSORED_ACTIONS:
			case PARSER_TYPE_DAB:
			case PARSER_TYPE_LOCATION_OFFERS:
				return true;
			default:
				return false;
		}
	}
	
	public void setEnabled(Boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public void setLocationOffersIntervalDays(String l)
	{
		locationOffersIntervalDays = l;
	}
	
	public void setNotification(Boolean notification)
	{
		this.notification = notification;
	}
	
	public void setPlacementName(String placement)
	{
		placementName = placement;
	}
	
	public void setResetHour(int resetHour)
	{
		// Stores negative values as given; getResetHour applies the fallback only when reading.
		this.resetHour = resetHour;
	}
	
	public void setReward(Double reward)
	{
		this.reward = reward;
	}
	
	public void setType(String type)
	{
		this.type = type;
	}
}
