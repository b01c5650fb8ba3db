/*
 * Serializable record of one merchant activity with every value kept as a string; being
 * Serializable it can be put into an Intent or Bundle.
 */
package net.bravera.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any field change
 * makes older serialized copies unreadable.
 */
public class BusinessActivitylist implements Serializable {

	private String BussinessID;
	private String Title;
	private String Content;
	/**
	 * Kept as a plain string; nothing here parses or checks it.
	 */
	private String CreateTime;
	private String Telephone;
	private String Address;
	private String ImageUrl;

	public String getBussinessID() {
		return BussinessID;
	}

	public void setBussinessID(String BussinessID) {
		this.BussinessID = BussinessID;
	}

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

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String Telephone) {
		this.Telephone = Telephone;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String Address) {
		this.Address = Address;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String ImageUrl) {
		this.ImageUrl = ImageUrl;
	}
}
