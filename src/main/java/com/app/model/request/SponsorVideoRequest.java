package com.app.model.request;

/**
 * Body of /onlineDating/sponsorVideo: callee, caller, face choice, source (1 video, 9 voice) and
 * pluginMissing (1 when the video plugin app is not installed).
 */
public class SponsorVideoRequest {
	private String remoteId;
	private String userId;
	/**
	 * Sent as JSON numbers, for example isShowFace 1, not true or false.
	 */
	private int isShowFace;
	private int dataSrc;
	private int pluginMissing;

	public SponsorVideoRequest(String remoteId, String userId, int isShowFace, int dataSrc, int pluginMissing) {
		this.remoteId = remoteId;
		this.userId = userId;
		this.isShowFace = isShowFace;
		this.dataSrc = dataSrc;
		this.pluginMissing = pluginMissing;
	}
}
