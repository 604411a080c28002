/*
 * Sends the app's API calls through the Volley queue held by the application. Each endpoint method
 * passes its path and optional body to post, which tells the listener the request started, turns
 * the body into JSON with Gson and tags the request with the listener. The answer body is parsed
 * into the caller's class and handed to onSuccess. A failure reaches onFailure with the status
 * code and body text, or with code 0 when no answer came. Because each post is tagged with its
 * listener, cancelRequests drops that listener's pending posts.
 */
package com.app.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.R;
import com.app.YYApplication;
import com.app.model.request.SayHelloRequest;
import com.app.model.request.SearchUserRequest;
import com.app.model.request.SponsorVideoRequest;
import com.google.gson.Gson;
import com.yy.util.http.ResponseListener;

import java.nio.charset.StandardCharsets;

/**
 * The app's requests to its server: each request is posted as JSON to the server URL setting plus
 * its path, and its answer reaches the listener on the main thread under that path.
 */
public class RequestManager {
	/**
	 * Created on the first getInstance call and shared from then on; it holds no per-request state
	 * besides the Gson instance.
	 */
	private static RequestManager instance;
	private Gson gson = new Gson();

	public static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public void searchUser(SearchUserRequest request, Class<?> cls, ResponseListener listener) {
		post("/search/searchUser", request, cls, listener);
	}

	public void getVideoGirlUser(Class<?> cls, ResponseListener listener) {
		// A null body makes post send the empty JSON object "{}".
		post("/onlineDating/getVideoGirlUser", null, cls, listener);
	}

	public void sayHello(SayHelloRequest request, Class<?> cls, ResponseListener listener) {
		post("/msg/sayHello", request, cls, listener);
	}

	public void sponsorVideo(SponsorVideoRequest request, Class<?> cls, ResponseListener listener) {
		post("/onlineDating/sponsorVideo", request, cls, listener);
	}

	public void getConfigInfo(Class<?> cls, ResponseListener listener) {
		post("/setting/getConfigInfo", null, cls, listener);
	}

	/**
	 * Cancels the listener's pending requests: none of their answers reaches it.
	 */
	public void cancelRequests(ResponseListener listener) {
		// Matches by tag, and post tags each request with its listener, so only posts made with
		// this same listener object are cancelled.
		queue().cancelAll(listener);
	}

	/**
	 * Sends a GET to a full URL and ignores the answer.
	 */
	public void request(String url) {
		// The two-argument StringRequest constructor uses GET; the error listener is null, so
		// failures reach no one.
		queue().add(new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
			}
		}, null));
	}

	private RequestQueue queue() {
		// Works only after YYApplication.onCreate has set the instance and built the queue.
		return YYApplication.getInstance().getRequestQueue();
	}

	private void post(final String path, Object body, final Class<?> cls, final ResponseListener listener) {
		// Runs on the caller's thread before the request is queued, so the listener learns of the
		// start even if the request later fails at once.
		listener.onResponeStart(path);
		// The server_url string resource plus the path, e.g. the resource followed by
		// "/msg/sayHello".
		String url = YYApplication.getInstance().getString(R.string.server_url) + path;
		Request<Object> request = new JsonRequest<Object>(Request.Method.POST, url,
				body == null ? "{}" : gson.toJson(body), new Response.Listener<Object>() {
			@Override
			public void onResponse(Object response) {
				listener.onSuccess(path, response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A null networkResponse means no HTTP answer arrived, so errorNo 0 and a fixed
				// message are passed; otherwise the status code and the body decoded as UTF-8.
				NetworkResponse response = error.networkResponse;
				if (response == null) {
					listener.onFailure(path, error, 0, "网络连接失败，请稍后重试");
				} else {
					listener.onFailure(path, error, response.statusCode, new String(response.data, StandardCharsets.UTF_8));
				}
			}
		}) {
			@Override
			protected Response<Object> parseNetworkResponse(NetworkResponse response) {
				// Runs on a Volley worker thread; the null cache entry means the answer is never
				// cached.
				return Response.success(gson.fromJson(new String(response.data, StandardCharsets.UTF_8), cls), null);
			}
		};
		request.setTag(listener);
		queue().add(request);
	}
}
