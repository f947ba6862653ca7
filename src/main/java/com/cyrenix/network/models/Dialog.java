/*
 * Holds the title, message, button label and link of a JSON-supplied dialog, as used for the VPN
 * warning in DashboardData. Each getter passes its field through notNull and each setter stores
 * the value as given.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Dialog extends BTGson
{
	@Expose
	@SerializedName("button")
	public String	button;
	
	@Expose
	@SerializedName("link")
	public String	link;
	
	@Expose
	@SerializedName("message")
	public String	message;
	
	@Expose
	@SerializedName("title")
	public String	title;
	
	public String getButton()
	{
		return notNull(button);
	}
	
	public String getLink()
	{
		return notNull(link);
	}
	
	public String getMessage()
	{
		return notNull(message);
	}
	
	public String getTitle()
	{
		return notNull(title);
	}
	
	public void setButton(String button)
	{
		this.button = button;
	}
	
	public void setLink(String link)
	{
		this.link = link;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
}
