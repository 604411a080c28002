package com.app.model;

import java.io.Serializable;

/**
 * A user card of the video dating list.
 */
public class VideoGirlUser implements Serializable {
	/**
	 * Only the shared user fields; GetVideoGirlUserResponse lists these cards.
	 */
	private UserBase userBase;

	public UserBase getUserBase() {
		return userBase;
	}
}
