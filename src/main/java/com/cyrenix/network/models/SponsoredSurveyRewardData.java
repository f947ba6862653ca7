/*
 * Extends RewardData with the "survey_id" key, so a reward payload for a sponsored survey carries
 * the survey's identifier alongside the inherited reward fields.
 */
package com.cyrenix.network.models;

import com.cyrenix.network.models.actionssubmit.RewardData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SponsoredSurveyRewardData extends RewardData {

	@SerializedName("survey_id")
	@Expose
	public String surveyId;

	public String getSurveyId() {
		return notNull(surveyId);
	}

	public void setSurveyId(String surveyId) {
		this.surveyId = surveyId;
	}
}
