/*
 * Extends User with stream data parsed from JSON: the member's amount, level string, deactivated
 * flag and super-inviter flag.
 */
package com.cyrenix.network.models;

import android.content.Context;

import com.cyrenix.consumer.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreamUser extends User {

	@SerializedName("amount")
	@Expose
	public Double amount;

	@SerializedName("is_deactivated")
	@Expose
	public Boolean isDeactivated;

	@SerializedName("level")
	@Expose
	public String level;

	@SerializedName("super_inviter")
	@Expose
	public Boolean superInviter;

	public Double getAmount() {
		return amount != null ? amount : 0;
	}

	/**
	 * A deactivated member gets the localized deactivated label instead of a name. Otherwise the
	 * call falls through to User's no-argument getFullName, so the Context is used only to fetch
	 * that label.
	 */
	@Override
	public String getFullName(Context context) {
		// Tests the raw Boolean, so a null flag counts as not deactivated and null is never
		// unboxed.
		if (isDeactivated != null && isDeactivated) {
			return context.getString(R.string.stream_user_deactivated);
		}

		return super.getFullName();
	}

	public String getLevel() {
		return notNull(level);
	}

	public Boolean isDeactivated() {
		return notNull(isDeactivated);
	}

	public Boolean isSuperInviter() {
		return notNull(superInviter);
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setDeactivated(Boolean deactivated) {
		isDeactivated = deactivated;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setSuperInviter(Boolean superInviter) {
		this.superInviter = superInviter;
	}
}
