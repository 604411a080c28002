package com.app.model.response;

/**
 * Answer of /onlineDating/sponsorVideo: state 0 or 5 call, 1 plugin call, 2 and 3 refused with
 * msg, 6 too few minutes.
 */
public class SponsorVideoResponse {
	private int state;
	/**
	 * usableTime, noPwdState and continueBuyUrl are the values that startVideoCall and
	 * showVideoCallPrompt take.
	 */
	private int usableTime;
	private int noPwdState;
	private String continueBuyUrl;
	private int videoId;
	private String url;
	private String msg;

	public int getState() {
		return state;
	}

	public int getUsableTime() {
		return usableTime;
	}

	public int getNoPwdState() {
		return noPwdState;
	}

	public String getContinueBuyUrl() {
		return continueBuyUrl;
	}

	public int getVideoId() {
		return videoId;
	}

	public String getUrl() {
		return url;
	}

	public String getMsg() {
		return msg;
	}
}
