/*
 * Gson model for the newly added members read from StreamMe's "new" key: how many there are and
 * their amount.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreamNew extends BTGson {

	@SerializedName("amount")
	@Expose
	public Double amount;

	@SerializedName("count")
	@Expose
	public Integer count;

	/**
	 * Both getters turn a missing value into 0.
	 */
	public Double getAmount() {
		return amount != null ? amount : 0;
	}

	public Integer getCount() {
		return count != null ? count : 0;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
