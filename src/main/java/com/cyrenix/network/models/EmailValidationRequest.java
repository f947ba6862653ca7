/*
 * Carries one flag from the JSON key email_verified, which isEmailVerified reads back through
 * notNull.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailValidationRequest extends BTGson
{
	@Expose
	@SerializedName("email_verified")
	public Boolean	emailVerified;
	
	public Boolean isEmailVerified()
	{
		return notNull(emailVerified);
	}
	
	public void setEmailVerified(Boolean emailVerified)
	{
		this.emailVerified = emailVerified;
	}
}
