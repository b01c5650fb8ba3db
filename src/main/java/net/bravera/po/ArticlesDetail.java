/*
 * Plain data holder for one article's full record: fourteen String fields, each with a getter and
 * setter that do no checks. Values such as view count, type and state are text rather than
 * numbers. Accessor names keep the field's lowercase first letter after get/set, e.g. getsTitle,
 * so anything matching by name sees those spellings.
 */
package net.bravera.po;

public class ArticlesDetail {
	private String ID;// 文章ID
	private String sTitle;// 文章标题
	private String sKeywords;// 关键词
	private String sSummary;// 概述
	private String sContent;// 内容
	private String iType;// 文章类型
	private String ImageUrl;// 特色图片
	private String sLMID;// 栏目ID
	private String sLMName;// 栏目名称
	private String sWZLY;// 文章来源
	private String sAuthor;// 作者
	/**
	 * Held as a String, so callers parse it before doing arithmetic.
	 */
	private String iLLCS;// 浏览次数
	private String iState;// 状态
	/**
	 * Kept as the received text; no date parsing happens here.
	 */
	private String CreateTime;// 创建时间

	public String getID() {
		return ID;
	}

	/**
	 * The parameter is spelled iD and assigned straight to ID; null is accepted.
	 */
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
