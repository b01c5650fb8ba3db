/*
 * Plain string holder for one user's profile fields, each behind a getter and setter with no
 * checks.
 */
package net.bravera.usercenter.po;

public class UserInfo {

	/**
	 * Stored as given, with no check that it is a URL or a path.
	 */
	private String Avatar;
	private String Name;
	private String Phone;
	private String SexName;
	/**
	 * Not validated here.
	 */
	private String Email;

	public String getAvatar() {
		return Avatar;
	}

	public void setAvatar(String Avatar) {
		this.Avatar = Avatar;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String Phone) {
		this.Phone = Phone;
	}

	public String getSexName() {
		return SexName;
	}

	public void setSexName(String SexName) {
		this.SexName = SexName;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String Email) {
		this.Email = Email;
	}
}
