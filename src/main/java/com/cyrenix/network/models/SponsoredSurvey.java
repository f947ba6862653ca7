/*
 * Gson model for one sponsored survey offer: payout amount and currency, buyer, category,
 * interview length, incidence rate, name and link. It also carries a mid, a panel id, a
 * marketplace name and a UI type that are set locally. The getters for amount, duration and
 * incidence rate replace null with 0, while the strings and the category id pass through notNull.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SponsoredSurvey extends BTGson {

	public static final String SPONSORED_CINT = "Cint";
	public static final String SPONSORED_DTB = "In House";
	public static final String SPONSORED_LUCID = "Lucid";

	/**
	 * These are the values for uiType. Since uiType is a plain int that defaults to 0, a survey
	 * whose type is never set reads as UI_TYPE_SURVEY.
	 */
	public static final int UI_TYPE_SURVEY = 0;
	public static final int UI_TYPE_MYSTERY = 1;

	@SerializedName("amount")
	@Expose
	public Double amount;

	@SerializedName("buyer")
	@Expose
	public String buyer;

	@SerializedName("category_id")
	@Expose
	public Integer categoryId;

	@SerializedName("currency")
	@Expose
	public String currency;

	/**
	 * Filled from "length_of_interview". The Java name differs from the JSON key, so search by the
	 * key when matching it against server payloads.
	 */
	@SerializedName("length_of_interview")
	@Expose
	public Integer duration;

	@SerializedName("incidence_rate")
	@Expose
	public Integer incidenceRate;

	@SerializedName("name")
	@Expose
	public String name;

	@SerializedName("url")
	@Expose
	public String url;

	/**
	 * Unlike the fields above, these carry no Gson annotations, and panelId defaults to 0.
	 */
	public String mid;
	public int panelId;

	//name of the marketplace the survey comes from
	public String marketplaceName;

	//Possible values: UI_TYPE_SURVEY or UI_TYPE_MYSTERY
	public int uiType;

	/**
	 * A null amount becomes 0.0. The ternary mixes Double and int, so the result is unboxed to a
	 * double and then boxed again as the return value.
	 */
	public Double getAmount() {
		return amount != null ? amount : 0;
	}

	public String getBuyer() {
		return notNull(buyer);
	}

	/**
	 * Unlike the other numeric getters, categoryId goes through notNull rather than an explicit 0
	 * default.
	 */
	public Integer getCategoryId() {
		return notNull(categoryId);
	}

	public String getCurrency() {
		return notNull(currency);
	}

	/**
	 * A null duration or incidence rate reads as 0, which can't be told apart from a real zero
	 * sent by the server.
	 */
	public Integer getDuration() {
		return duration != null ? duration : 0;
	}

	public Integer getIncidenceRate() {
		return incidenceRate != null ? incidenceRate : 0;
	}

	public String getMarketplaceName() {
		return notNull(marketplaceName);
	}

	public String getMid() {
		return notNull(mid);
	}

	public String getName() {
		return notNull(name);
	}

	public int getPanelId() {
		return panelId;
	}

	public int getUiType() {
		return uiType;
	}

	public String getUrl() {
		return notNull(url);
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public void setIncidenceRate(Integer incidenceRate) {
		this.incidenceRate = incidenceRate;
	}

	public void setMarketplaceName(String marketplaceName) {
		this.marketplaceName = marketplaceName;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPanelId(int panelId) {
		this.panelId = panelId;
	}

	public void setUiType(int uiType) {
		this.uiType = uiType;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
