/*
 * Holds a user's province name, read from server JSON and sent back inside search requests.
 */
package com.app.model;

import java.io.Serializable;

/**
 * Where a user lives.
 */
public class Area implements Serializable {
	private String provinceName;

	public String getProvinceName() {
		return provinceName;
	}
}
