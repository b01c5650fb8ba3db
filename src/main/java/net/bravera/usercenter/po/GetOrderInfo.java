/*
 * Holds one order's details as plain strings: a name and phone, a type name, four separate price
 * fields, a room number and a retention time. Every value, prices included, is kept as a String,
 * so nothing here parses, checks or formats numbers, and any field never set stays null.
 */
package net.bravera.usercenter.po;

public class GetOrderInfo {
	private String Name;
	private String Phone;
	private String TypeName;
	/**
	 * Price, EPrice, HighPrice and GeneralPrice are independent; no setter derives or updates one
	 * from another.
	 */
	private String Price;
	private String EPrice;
	private String HighPrice;
	private String GeneralPrice;
	private String RoomNumber;
	private String RetentionTime;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getEPrice() {
		return EPrice;
	}

	public void setEPrice(String ePrice) {
		EPrice = ePrice;
	}

	public String getHighPrice() {
		return HighPrice;
	}

	public void setHighPrice(String highPrice) {
		HighPrice = highPrice;
	}

	public String getGeneralPrice() {
		return GeneralPrice;
	}

	public void setGeneralPrice(String generalPrice) {
		GeneralPrice = generalPrice;
	}

	public String getRoomNumber() {
		return RoomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		RoomNumber = roomNumber;
	}

	public String getRetentionTime() {
		return RetentionTime;
	}

	public void setRetentionTime(String retentionTime) {
		RetentionTime = retentionTime;
	}
}
