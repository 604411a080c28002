package com.app.model;

import java.io.Serializable;

/**
 * A user card of the nearby list.
 */
public class NearbyUser implements Serializable {
	/**
	 * Only the shared user fields; NearbyUserDialog reads them.
	 */
	private UserBase userBase;

	public UserBase getUserBase() {
		return userBase;
	}
}
