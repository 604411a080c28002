package com.app.model.response;

/**
 * Answer of /msg/sayHello: isSucceed 1, or 0 with the reason in msg.
 */
public class SayHelloResponse {
	/**
	 * An int, so a missing field reads as 0, the failed state.
	 */
	private int isSucceed;
	private String msg;

	public int getIsSucceed() {
		return isSucceed;
	}

	public String getMsg() {
		return msg;
	}
}
