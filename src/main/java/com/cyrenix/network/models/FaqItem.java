/*
 * One question and answer pair inside a FaqSection.
 */
package com.cyrenix.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FaqItem extends BTGson
{
	@Expose
	@SerializedName("answer")
	public String answer;
	
	@Expose
	@SerializedName("question")
	public String question;
	
	/**
	 * The only constructor takes the question, so the class has no no-argument constructor, and
	 * answer stays null until setAnswer or parsing fills it.
	 */
	public FaqItem(String question)
	{
		this.question = question;
	}
	
	public String getAnswer()
	{
		return notNull(answer);
	}
	
	public String getQuestion()
	{
		return notNull(question);
	}
	
	public void setAnswer(String answer)
	{
		this.answer = answer;
	}
	
	public void setQuestion(String question)
	{
		this.question = question;
	}
}
