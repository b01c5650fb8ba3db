/*
 * Holds a single AccNm string, one entry of CardInfo's AccList.
 */
package net.bravera.bean;

public class CardInfoAclItem {

	private String AccNm;

	public String getAccNm() {
		return AccNm;
	}

	public void setAccNm(String AccNm) {
		this.AccNm = AccNm;
	}
}
