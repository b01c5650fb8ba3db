/*
 * Holds one article's details as plain strings, each read and written through a getter and setter
 * pair with no checks, conversion or defaults. Accessor names keep the field's lower-case first
 * letter after get or set, as in getsTitle and getiType, while ID, ImageUrl and CreateTime keep
 * their capitalized names.
 */
package net.bravera.bean;

public class ArticlesDetail {
	private String ID;
	private String sTitle;
	private String sKeywords;
	private String sSummary;
	private String sContent;
	private String iType;
	private String ImageUrl;
	private String sLMID;
	private String sLMName;
	private String sWZLY;
	private String sAuthor;
	private String iLLCS;
	private String iState;
	private String CreateTime;

	/**
	 * Each getter returns null until its setter has run, since no field is initialized.
	 */
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getsTitle() {
		return sTitle;
	}

	public void setsTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public String getsKeywords() {
		return sKeywords;
	}

	public void setsKeywords(String sKeywords) {
		this.sKeywords = sKeywords;
	}

	public String getsSummary() {
		return sSummary;
	}

	public void setsSummary(String sSummary) {
		this.sSummary = sSummary;
	}

	public String getsContent() {
		return sContent;
	}

	public void setsContent(String sContent) {
		this.sContent = sContent;
	}

	public String getiType() {
		return iType;
	}

	public void setiType(String iType) {
		this.iType = iType;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	/**
	 * Assigns without this, which works because the capitalized field name differs from the
	 * lower-case parameter; setID and setCreateTime rely on the same.
	 */
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getsLMID() {
		return sLMID;
	}

	public void setsLMID(String sLMID) {
		this.sLMID = sLMID;
	}

	public String getsLMName() {
		return sLMName;
	}

	public void setsLMName(String sLMName) {
		this.sLMName = sLMName;
	}

	public String getsWZLY() {
		return sWZLY;
	}

	public void setsWZLY(String sWZLY) {
		this.sWZLY = sWZLY;
	}

	public String getsAuthor() {
		return sAuthor;
	}

	public void setsAuthor(String sAuthor) {
		this.sAuthor = sAuthor;
	}

	public String getiLLCS() {
		return iLLCS;
	}

	public void setiLLCS(String iLLCS) {
		this.iLLCS = iLLCS;
	}

	public String getiState() {
		return iState;
	}

	public void setiState(String iState) {
		this.iState = iState;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

}
