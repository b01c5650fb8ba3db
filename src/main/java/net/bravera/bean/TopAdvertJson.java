/*
 * Holds one advert entry as strings: image URL, target URL, title, description and its colour.
 */
package net.bravera.bean;

public class TopAdvertJson {

	private String imageUrl;
	private String url;
	private String title;
	private String des;
	/**
	 * Kept as text; nothing here checks that it names a valid colour.
	 */
	private String desColor;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getDesColor() {
		return desColor;
	}

	public void setDesColor(String desColor) {
		this.desColor = desColor;
	}
}
