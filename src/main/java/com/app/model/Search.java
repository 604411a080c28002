package com.app.model;

import java.io.Serializable;

/**
 * A search result: the user and whether a hello was already sent (1).
 */
public class Search implements Serializable {
	private UserBase userBase;
	/**
	 * An int flag, unlike UserBase.sayHello, which is a boolean.
	 */
	private int isSayHello;

	public UserBase getUserBase() {
		return userBase;
	}

	public int getIsSayHello() {
		return isSayHello;
	}

	public void setIsSayHello(int isSayHello) {
		this.isSayHello = isSayHello;
	}
}
