/*
 * Groups FaqItem entries under a title. The item list arrives under the JSON key group, not items,
 * so the annotation rather than the field name controls the mapping.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FaqSection extends BTGson
{
	@Expose
	@SerializedName("group")
	public ArrayList<FaqItem>	items	= null;

	@Expose
	@SerializedName("title")
	public String				title;
	
	public ArrayList<FaqItem> getItems()
	{
		return notNull(items);
	}
	
	public String getTitle()
	{
		return notNull(title);
	}
	
	public void setItems(ArrayList<FaqItem> items)
	{
		this.items = items;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
}
