/*
 * Serializable record of one seller entry as strings, image URL and coordinates included, so it
 * can travel in an Intent or Bundle.
 */
package net.bravera.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared; Java derives one from the class, so any field change makes
 * older serialized copies unreadable.
 */
public class SellerList implements Serializable {

	private String ID;
	private String Name;
	private String CityName;
	private String AreaName;
	private String Telephone;
	/**
	 * Stored as given; this class loads nothing.
	 */
	private String ImageUrl;
	private String Address;
	/**
	 * Coordinates stay strings; parse them before computing distances or map positions.
	 */
	private String Latitude;
	private String Longitude;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String CityName) {
		this.CityName = CityName;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String AreaName) {
		this.AreaName = AreaName;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String Telephone) {
		this.Telephone = Telephone;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String ImageUrl) {
		this.ImageUrl = ImageUrl;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String Address) {
		this.Address = Address;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String Latitude) {
		this.Latitude = Latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String Longitude) {
		this.Longitude = Longitude;
	}
}
