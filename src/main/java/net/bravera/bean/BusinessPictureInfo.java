/*
 * Serializable holder for a single image URL string, with getter and setter.
 */
package net.bravera.bean;

import java.io.Serializable;

public class BusinessPictureInfo implements Serializable {

	private String ImageUrl;

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
}
