/*
 * Serializable holder for a card record of four strings (id, card number, card password, card end
 * date), each read and written through a plain getter and setter.
 */
package net.bravera.test;

import java.io.Serializable;

public class CardList implements Serializable {

	private String id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCardNo() {
		return CardNo;
	}
	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}
	public String getCardPWD() {
		return CardPWD;
	}
	public void setCardPWD(String cardPWD) {
		CardPWD = cardPWD;
	}
	public String getCardEndDate() {
		return CardEndDate;
	}
	public void setCardEndDate(String cardEndDate) {
		CardEndDate = cardEndDate;
	}
	/**
	 * These fields are declared after their accessors; the setters assign them without checks, so
	 * any value, null included, is kept exactly as given.
	 */
	private String CardNo;
	private String CardPWD;
	private String CardEndDate;

}
