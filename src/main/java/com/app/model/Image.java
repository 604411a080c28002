package com.app.model;

import java.io.Serializable;

/**
 * A user's picture: the full image and its thumbnail.
 */
public class Image implements Serializable {
	private String imageUrl;
	/**
	 * Either URL is null when the JSON leaves it out.
	 */
	private String thumbnailUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
}
