/*
 * Holds the dashboard payload that Gson maps from JSON: user name and picture, points and their
 * USD estimate, flags for friends, team, stream, marketplace and tutorial state, ribbon rows,
 * typical actions, season, raffle and a VPN warning dialog. Most getters pass fields through
 * notNull from BTGson, while the numeric ones replace null with 0 inline. The ribbons field is a
 * list of rows of DashboardRibbonItem. getRibbonItem scans every row, whereas hasBigRewards,
 * hasSponsoredActions and hasSponsoredSurveys go through hasRibbonItemType and look only at row 0.
 * wizardSurvey is the only field without @Expose and @SerializedName.
 */
package com.cyrenix.network.models;

import com.cyrenix.network.models.raffles.Raffle;
import com.cyrenix.network.models.season.Season;
import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.core.AppConstants;

import java.util.ArrayList;

public class DashboardData extends BTGson implements AppConstants
{
	@Expose
	@SerializedName("banned_from_marketplace")
	public Boolean										bannedFromMarketplace;
	
	@Expose
	@SerializedName("big_id")
	public String										bigId;
	
	@Expose
	@SerializedName("current_hour")
	public String										currentHour;
	
	/**
	 * When this is null, getExchangeRatioHistory returns a fresh empty list that is not stored
	 * back, so adding to that result leaves this object unchanged.
	 */
	@Expose
	@SerializedName("exchange_ratio_history")
	public ArrayList<ExchangeRatio>					exchangeRatioHistory				= null;
	
	@Expose
	@SerializedName("first_name")
	public String										firstName;
	
	@Expose
	@SerializedName("has_friends")
	public Boolean										hasFriends;

	/**
	 * An Integer, not a Boolean; getNotifications returns it with null mapped to 0.
	 */
	@Expose
	@SerializedName("has_notifications")
	public Integer										hasNotifications;

	@Expose
	@SerializedName("has_stream")
	public Boolean										hasStream;

	@Expose
	@SerializedName("has_team")
	public Boolean										hasTeam;
	
	@Expose
	@SerializedName("is_employee")
	public Boolean										isEmployee;
	
	@Expose
	@SerializedName("is_user_raffle")
	public Boolean										isUserRaffle;
	
	@Expose
	@SerializedName("last_name")
	public String										lastName;
	
	@Expose
	@SerializedName("opted_in_to_marketplace")
	public Boolean										optedInToMarketplace;
	
	@Expose
	@SerializedName("profile_picture")
	public String										profilePicture;
	
	@Expose
	@SerializedName("raffles")
	public Raffle										raffle;
	
	/**
	 * Rows of ribbon items: getRibbonItems indexes the outer list, and getRibbonItem searches each
	 * inner list in order.
	 */
	@Expose
	@SerializedName("ribbon")
	public ArrayList<ArrayList<DashboardRibbonItem>>	ribbons												= null;
	
	@Expose
	@SerializedName("season")
	public Season										season;
	
	@Expose
	@SerializedName("send_advertising_id")
	public Boolean										sendAdvertisingId;
	
	@Expose
	@SerializedName("send_lotame_info")
	public Boolean										sendLotameInfo										= null;
	
	@Expose
	@SerializedName("show_rewards_tutorial")
	public Boolean										showRewardsTutorial;
	
	@Expose
	@SerializedName("total_points")
	public Double										totalPoints;
	
	@Expose
	@SerializedName("typical")
	public ArrayList<TypicalAction>					typicalActions										= null;
	
	@Expose
	@SerializedName("usd_estimated")
	public Double										usdEstimated;
	
	@Expose
	@SerializedName("vpn_warning")
	public Dialog										vpnWarning;
	
	public TypicalAction								wizardSurvey;
	
	// Only the first ribbon row is searched
	private boolean hasRibbonItemType(String type)
	{
		// With no rows there is no row 0, so this returns before getRibbonItems(0) would call
		// get(0).
		if (getRibbons().isEmpty()) return false;
		for (DashboardRibbonItem item : getRibbonItems(0))
		{
			// The comparison is exact and case-sensitive, and the first match ends the scan.
			if (item.getType().equals(type)) return true;
		}
		return false;
	}

	public String getBigId()
	{
		return notNull(bigId);
	}

	public String getCurrentHour()
	{
		return notNull(currentHour);
	}

	public ArrayList<ExchangeRatio> getExchangeRatioHistory()
	{
		return exchangeRatioHistory == null ? new ArrayList<>() : exchangeRatioHistory;
	}

	public String getFirstName()
	{
		return notNull(firstName);
	}

	public String getLastName()
	{
		return notNull(lastName);
	}

	public Integer getNotifications()
	{
		return hasNotifications != null ? hasNotifications : 0;
	}

	public String getProfilePicture()
	{
		return notNull(profilePicture);
	}
	
	public Raffle getRaffle()
	{
		return raffle;
	}
	
	public DashboardRibbonItem getRibbonItem(String type)
	{
		// Returns the first item whose type equals the argument, scanning rows in order and items
		// within each row in order. With duplicate types the earliest item wins, and null means no
		// match.
		if (getRibbons().isEmpty()) return null;
		for (ArrayList<DashboardRibbonItem> list : getRibbons())
		{
			for (DashboardRibbonItem item : list)
			{
				if (item.getType().equals(type)) return item;
			}
		}
		return null;
	}
	
	public ArrayList<DashboardRibbonItem> getRibbonItems(int sublist)
	{
		// Reads the raw field, not getRibbons. ArrayList.get throws IndexOutOfBoundsException
		// unless 0 <= sublist < number of rows, so callers must check the row count first, as
		// hasRibbonItemType does.
		return ribbons.get(sublist);
	}
	public ArrayList<ArrayList<DashboardRibbonItem>> getRibbons()
	{
		return notNull(ribbons);
	}

	public Season getSeason()
	{
		return season;
	}

	public Double getTotalPoints()
	{
		// The Double and the int 0 unify to double, so a null total comes back boxed as 0.0;
		// getUsdEstimated works the same way.
		return totalPoints != null ? totalPoints : 0;
	}

	public ArrayList<TypicalAction> getTypicalActions()
	{
		return notNull(typicalActions);
	}

	public Double getUsdEstimated()
	{
		return usdEstimated != null ? usdEstimated : 0;
	}

	public Dialog getVpnWarning()
	{
		return vpnWarning;
	}

	public TypicalAction getWizardSurvey()
	{
		return wizardSurvey;
	}

	public boolean hasBigRewards()
	{
		// True only when row 0 holds an item of type reward. A reward item in a later row is still
		// found by getRibbonItem but not here.
		return hasRibbonItemType(DashboardRibbonItem.PARSER_TYPE_BIG_REWARDS);
	}

	public Boolean hasFriends()
	{
		return notNull(hasFriends);
	}

	public boolean hasProfilePicture()
	{
		// Checks the raw field with BTUtils.isNotBlank rather than going through
		// getProfilePicture.
		return BTUtils.isNotBlank(profilePicture);
	}
	
	public boolean hasSponsoredActions()
	{
		// Like hasBigRewards, this looks only at row 0, here for type partnerOffers;
		// hasSponsoredSurveys does the same for marketplace.
		return hasRibbonItemType(DashboardRibbonItem.PARSER_TYPE_SPONSORED_ACTIONS);
	}
	
	public boolean hasSponsoredSurveys()
	{
		return hasRibbonItemType(DashboardRibbonItem.PARSER_TYPE_SPONSORED_SURVEYS);
	}
	
	public Boolean hasStream()
	{
		return notNull(hasStream);
	}

	public Boolean hasTeam()
	{
		return notNull(hasTeam);
	}

	public Boolean isBannedFromMarketplace()
	{
		return notNull(bannedFromMarketplace);
	}

	public Boolean isEmployee()
	{
		return notNull(isEmployee);
	}

	public Boolean isUserRaffle()
	{
		return notNull(isUserRaffle);
	}

	public Boolean optedInToMarketplace()
	{
		return notNull(optedInToMarketplace);
	}

	public Boolean sendAdvertisingId()
	{
		return notNull(sendAdvertisingId);
	}

	public void setBannedFromMarketplace(Boolean banned)
	{
		bannedFromMarketplace = banned;
	}
	
	public void setBigId(String id)
	{
		bigId = id;
	}
	
	public void setCurrentHour(String currentHour)
	{
		this.currentHour = currentHour;
	}
	
	public void setEmployee(Boolean isEmployee)
	{
		this.isEmployee = isEmployee;
	}
	
	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public void setHasFriends(Boolean hasFriends)
	{
		this.hasFriends = hasFriends;
	}

	public void setHasNotifications(Integer hasNotifications)
	{
		this.hasNotifications = hasNotifications;
	}

	public void setHasStream(Boolean hasStream)
	{
		this.hasStream = hasStream;
	}

	public void setHasTeam(Boolean hasTeam)
	{
		this.hasTeam = hasTeam;
	}

	public void setIsUserRaffle(Boolean isUserRaffle)
	{
		this.isUserRaffle = isUserRaffle;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public void setOptedInToMarketplace(Boolean optedInToMarketplace)
	{
		this.optedInToMarketplace = optedInToMarketplace;
	}
	
	public void setProfilePicture(String profilePicture)
	{
		this.profilePicture = profilePicture;
	}
	
	public void setRaffle(Raffle raffle)
	{
		this.raffle = raffle;
	}
	
	public void setRibbons(ArrayList<ArrayList<DashboardRibbonItem>> ribbons)
	{
		this.ribbons = ribbons;
	}
	
	public void setSeason(Season season)
	{
		this.season = season;
	}

	public void setSendAdvertisingId(Boolean sendAdvertisingId)
	{
		this.sendAdvertisingId = sendAdvertisingId;
	}

	public void setShowRewardsTutorial(Boolean showRewardsTutorial)
	{
		this.showRewardsTutorial = showRewardsTutorial;
	}

	/**
	 * Takes a primitive, so this setter cannot set the field back to null; the value is autoboxed.
	 * setUsdEstimated behaves the same way.
	 */
	public void setTotalPoints(double totalPoints)
	{
		this.totalPoints = totalPoints;
	}

	public void setTypicalActions(ArrayList<TypicalAction> typicalActions)
	{
		this.typicalActions = typicalActions;
	}

	public void setUsdEstimated(double usdEstimated)
	{
		this.usdEstimated = usdEstimated;
	}

	public void setVpnWarning(Dialog vpnWarning)
	{
		this.vpnWarning = vpnWarning;
	}

	public void setWizardSurvey(TypicalAction wizardSurvey)
	{
		this.wizardSurvey = wizardSurvey;
	}

	public Boolean shouldSendLotameInfo()
	{
		return notNull(sendLotameInfo);
	}
	public Boolean showRewardsTutorial()
	{
		return notNull(showRewardsTutorial);
	}
}
