/*
 * A survey marketplace entry as parsed by Gson: its name, mid, panel id, a tracker-survey flag and
 * a list of SponsoredSurvey. Most getters pass fields through notNull, and there is no setter for
 * surveys.
 */
package com.cyrenix.network.models;

import com.cyrenix.utils.BTUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Marketplace extends BTGson
{
	@Expose
	@SerializedName("marketplace_name")
	public String				marketplaceName;
	
	@Expose
	@SerializedName("mid")
	public String				mid;
	
	@Expose
	@SerializedName("panel_id")
	public Integer				panelId;
	
	@Expose
	@SerializedName("surveys")
	public ArrayList<SponsoredSurvey>	surveys	= null;
	
	@Expose
	@SerializedName("tracker_survey")
	public Boolean				trackerSurvey;
	
	public String getMarketplaceName()
	{
		return notNull(marketplaceName);
	}

	public String getMid()
	{
		return notNull(mid);
	}

	public Integer getPanelId()
	{
		return notNull(panelId);
	}

	public SponsoredSurvey getSurveyAt(int index)
	{
		// Reads the raw surveys field and returns the element only when BTUtils.isValidIndex
		// accepts the index, otherwise null, so callers must handle null instead of catching an
		// exception.
		return BTUtils.isValidIndex(surveys, index) ? surveys.get(index) : null;
	}

	public ArrayList<SponsoredSurvey> getSurveys()
	{
		return notNull(surveys);
	}

	public Boolean isTrackerSurvey()
	{
		return notNull(trackerSurvey);
	}

	public void setMarketplaceName(String marketplaceName)
	{
		this.marketplaceName = marketplaceName;
	}
	
	public void setMid(String mid)
	{
		this.mid = mid;
	}

	public void setPanelId(Integer panelId)
	{
		this.panelId = panelId;
	}

	public void setTrackerSurvey(Boolean trackerSurvey)
	{
		this.trackerSurvey = trackerSurvey;
	}
}
