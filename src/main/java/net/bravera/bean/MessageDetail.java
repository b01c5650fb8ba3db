/*
 * Holds a message's title, content and creation time as strings; unlike MessageList it has no ID
 * or Status.
 */
package net.bravera.bean;

public class MessageDetail {

	private String Title;
	private String Content;
	/**
	 * Kept as text; nothing here parses it.
	 */
	private String CreateTime;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String Content) {
		this.Content = Content;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}
}
