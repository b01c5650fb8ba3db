/*
 * One row of a message list, all strings with plain accessors and no checks.
 */
package net.bravera.bean;

public class MessageList {

	private String ID;
	private String Title;
	/**
	 * Status is free text; no set of values is defined or checked here.
	 */
	private String Status;
	private String CreateTime;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}
}
