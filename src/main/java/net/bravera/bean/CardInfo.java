/*
 * Card summary holding a number, a balance and a validity date as strings, plus a list of
 * CardInfoAclItem entries.
 */
package net.bravera.bean;

import java.util.List;

public class CardInfo {

	/**
	 * The setter keeps the caller's list itself, and the field stays null until set.
	 */
	private List<CardInfoAclItem> AccList;
	private String CardNo;
	/**
	 * Balance is text, so any arithmetic needs parsing first.
	 */
	private String Balance;
	private String ValidDt;

	public List<CardInfoAclItem> getAccList() {
		return AccList;
	}

	public void setAccList(List<CardInfoAclItem> AccList) {
		this.AccList = AccList;
	}

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String CardNo) {
		this.CardNo = CardNo;
	}

	public String getBalance() {
		return Balance;
	}

	public void setBalance(String Balance) {
		this.Balance = Balance;
	}

	public String getValidDt() {
		return ValidDt;
	}

	public void setValidDt(String ValidDt) {
		this.ValidDt = ValidDt;
	}
}
