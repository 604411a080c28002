package com.app.event;

/**
 * Posted to close (true) the head menu of the nearby screen.
 */
public class NearbyMenuClose {
	/**
	 * Fixed at construction; there is no setter.
	 */
	private boolean close;

	public NearbyMenuClose(boolean close) {
		this.close = close;
	}

	public boolean isClose() {
		return close;
	}
}
