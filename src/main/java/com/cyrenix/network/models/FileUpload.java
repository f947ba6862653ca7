/*
 * A Mechanic for file uploads, carrying a title and a list of file type strings. getType ignores
 * the fields and always returns upload, and getTitleOrText returns the title.
 */
package com.cyrenix.network.models;

import java.util.ArrayList;

public class FileUpload extends Mechanic
{
	public ArrayList<String>	fileType;
	public String	title;

	public ArrayList<String> getFileType()
	{
		return notNull(fileType);
	}

	public String getTitle()
	{
		return notNull(title);
	}

	@Override
	public String getTitleOrText()
	{
		return notNull(title);
	}
	
	@Override
	public String getType()
	{
		return "upload";
	}
	
	public void setFileType(ArrayList<String> fileType)
	{
		this.fileType = fileType;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
}
