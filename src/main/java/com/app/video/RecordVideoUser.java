package com.app.video;

import java.io.Serializable;

/**
 * A user's recorded video.
 */
public class RecordVideoUser implements Serializable {
	/**
	 * Null when the JSON has no url.
	 */
	private String url;

	public String getUrl() {
		return url;
	}
}
