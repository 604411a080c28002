package com.yy.util.http;

/**
 * Callbacks of one request, keyed by its path: start, progress, then success or failure.
 */
public interface ResponseListener {
	void onResponeStart(String url);

	/**
	 * Progress is reported as current out of count.
	 */
	void onLoading(String url, long count, long current);

	void onSuccess(String url, Object t);

	void onFailure(String url, Throwable error, int errorNo, String strMsg);
}
