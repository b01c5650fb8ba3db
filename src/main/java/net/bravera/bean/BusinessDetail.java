/*
 * Holds a content string and an image URL string with plain getters and setters.
 */
package net.bravera.bean;

public class BusinessDetail {

	private String Content;
	private String ImageUrl;

	public String getContent() {
		return Content;
	}

	public void setContent(String Content) {
		this.Content = Content;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String ImageUrl) {
		this.ImageUrl = ImageUrl;
	}
}
