/*
 * Serializable list-item form of an article with the same fourteen String fields as
 * ArticlesDetail. Its getters and setters put an uppercase letter after get/set (getSTitle rather
 * than getsTitle). Each accessor only reads or assigns its field, with no checks.
 */
package net.bravera.po;

import java.io.Serializable;

/**
 * 文章列表项
 */
public class ArticlesList implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java serialization uses a value computed from the class
	 * shape. Adding, removing or retyping members changes that value and stops earlier serialized
	 * objects from loading.
	 */
	private String ID;
	private String sTitle;
	private String sContent;
	/**
	 * Kept as received text; nothing here parses it into a date.
	 */
	private String CreateTime;
	private String sKeywords;
	private String sSummary;
	private String iType;
	private String ImageUrl;
	private String sLMID;
	private String sLMName;
	private String sWZLY;
	private String sAuthor;
	/**
	 * The count is text, so callers parse it before any numeric use.
	 */
	private String iLLCS;
	private String iState;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	/**
	 * 标题
	 */
	public String getSTitle() {
		return sTitle;
	}
	/**
	 * 标题
	 */
	public void setSTitle(String sTitle) {
		this.sTitle = sTitle;
	}
	/**
	 * 内容
	 */
	public String getSContent() {
		return sContent;
	}
	
	/**
	 * 内容
	 */
	public void setSContent(String sContent) {
		this.sContent = sContent;
	}
	/**
	 * 时间
	 */
	public String getCreateTime() {
		return CreateTime;
	}
	
	/**
	 * 创建时间
	 */
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	/**
	 * 关键字
	 */
	public String getSKeywords() {
		return sKeywords;
	}
	/**
	 * 关键词
	 */
	public void setSKeywords(String sKeywords) {
		this.sKeywords = sKeywords;
	}
	/**
	 * 概要
	 */
	public String getSSummary() {
		return sSummary;
	}
	
	/**
	 * 概述
	 */
	public void setSSummary(String sSummary) {
		this.sSummary = sSummary;
	}
	public String getIType() {
		return iType;
	}
	public void setIType(String iType) {
		this.iType = iType;
	}
	/**
	 * 特色图片URL
	 */
	public String getImageUrl() {
		return ImageUrl;
	}
	/**
	 * 特色图片URL
	 */
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public String getSLMID() {
		return sLMID;
	}
	public void setSLMID(String sLMID) {
		this.sLMID = sLMID;
	}
	public String getSLMName() {
		return sLMName;
	}
	public void setSLMName(String sLMName) {
		this.sLMName = sLMName;
	}
	public String getSWZLY() {
		return sWZLY;
	}
	public void setSWZLY(String sWZLY) {
		this.sWZLY = sWZLY;
	}
	
	/**
	 * 作者
	 */
	public String getSAuthor() {
		return sAuthor;
	}
	
	/**
	 * 作者
	 */
	public void setSAuthor(String sAuthor) {
		this.sAuthor = sAuthor;
	}
	public String getILLCS() {
		return iLLCS;
	}
	/**
	 * 浏览次数
	 */
	public void setILLCS(String iLLCS) {
		this.iLLCS = iLLCS;
	}
	public String getIState() {
		return iState;
	}
	public void setIState(String iState) {
		this.iState = iState;
	}

}
