/*
 * Holds one card category as five String fields (ID, title, image URL, creation time and SRC) with
 * plain accessors; unlike the article list item, it is not Serializable.
 */
package net.bravera.po;

/**
 * 分类
 */
public class CardCategory {
	private String ID;
	private String sTitle;
	private String ImageUrl;
	private String CreateTime;
	private String SRC;
	/**
	 * ID
	 */
	public String getID() {
		return ID;
	}
	/**
	 * ID
	 */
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
	/**
	 * 创建时间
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
	public String getSRC() {
		return SRC;
	}
	/**
	 * Assigns the value as given, with no format check.
	 */
	public void setSRC(String sRC) {
		SRC = sRC;
	}
	
}
