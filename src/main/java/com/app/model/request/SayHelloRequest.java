/*
 * Holds the user id and type that RequestManager.sayHello turns into the JSON post body with Gson.
 */
package com.app.model.request;

/**
 * Body of /msg/sayHello.
 */
public class SayHelloRequest {
	private String userId;
	private int type;

	public SayHelloRequest(String userId, int type) {
		this.userId = userId;
		this.type = type;
	}
}
