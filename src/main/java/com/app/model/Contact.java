package com.app.model;

import java.io.Serializable;

/**
 * A recent contact: the user, the time of the last message ("yyyy-MM-dd HH:mm:ss") and its
 * read state.
 */
public class Contact implements Serializable {
	private UserBase userBase;
	/**
	 * Kept as the server's text; it is never parsed here.
	 */
	private String time;
	private int isRead;
	private int isConformMatcher;

	public UserBase getUserBase() {
		return userBase;
	}

	public String getTime() {
		return time;
	}

	public int getIsRead() {
		return isRead;
	}

	/**
	 * Changes this object only; nothing is sent to the server.
	 */
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getIsConformMatcher() {
		return isConformMatcher;
	}
}
