/*
 * Holds the FAQ sections, the middle layer between Faq and FaqSection; the list comes from the
 * sections key and is read through notNull.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FaqData extends BTGson
{
	@Expose
	@SerializedName("sections")
	public ArrayList<FaqSection>	sections	= null;

	public ArrayList<FaqSection> getSections()
	{
		return notNull(sections);
	}

	public void setSections(ArrayList<FaqSection> sections)
	{
		this.sections = sections;
	}
}
