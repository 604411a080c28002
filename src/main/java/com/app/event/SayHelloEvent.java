package com.app.event;

/**
 * Posted when a hello was sent to a user.
 */
public class SayHelloEvent {
	/**
	 * The id of the user who got the hello; fixed at construction.
	 */
	private String userId;

	public SayHelloEvent(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
