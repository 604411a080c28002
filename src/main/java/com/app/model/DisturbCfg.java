package com.app.model;

import java.io.Serializable;

/**
 * Anti-disturb config: helloLetter 0 turns hello letters off.
 */
public class DisturbCfg implements Serializable {
	/**
	 * An int, so a missing JSON field reads as 0, which turns letters off.
	 */
	private int helloLetter;

	public int getHelloLetter() {
		return helloLetter;
	}
}
