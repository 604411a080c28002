package com.app.model;

import java.io.Serializable;

/**
 * The search filter of a user, sent with each search.
 */
public class MatcherInfo implements Serializable, Cloneable {

	@Override
	public MatcherInfo clone() throws CloneNotSupportedException {
		// Implementing Cloneable is what keeps super.clone() from throwing.
		return (MatcherInfo) super.clone();
	}
}
