package net.bravera.bean;

/**
 * Card category record. CardDetailDialog shows its ImageUrl as the photo and uses its STitle as
 * both header and body text. It is not Serializable, unlike ArticlesList.
 */
public class CardCategory {
	private String ID;
	private String sTitle;
	private String ImageUrl;
	private String CreateTime;
	private String SRC;

	/**
	 * 
	 * @return The ID
	 */
	public String getID() {
		return ID;
	}

	/**
	 * 
	 * @param ID
	 *            The ID
	 */
	public void setID(String ID) {
		this.ID = ID;
	}

	/**
	 * 
	 * @return The sTitle
	 */
	public String getSTitle() {
		return sTitle;
	}

	/**
	 * 
	 * @param sTitle
	 *            The sTitle
	 */
	public void setSTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	/**
	 * 
	 * @return The ImageUrl
	 */
	public String getImageUrl() {
		return ImageUrl;
	}

	/**
	 * 
	 * @param ImageUrl
	 *            The ImageUrl
	 */
	public void setImageUrl(String ImageUrl) {
		this.ImageUrl = ImageUrl;
	}

	/**
	 * 
	 * @return The CreateTime
	 */
	public String getCreateTime() {
		return CreateTime;
	}

	/**
	 * 
	 * @param CreateTime
	 *            The CreateTime
	 */
	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	/**
	 * 
	 * @return The SRC
	 */
	public String getSRC() {
		return SRC;
	}

	/**
	 * 
	 * @param SRC
	 *            The SRC
	 */
	public void setSRC(String SRC) {
		this.SRC = SRC;
	}
}
