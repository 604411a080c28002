package com.app.model;

import java.io.Serializable;

/**
 * Other config: isLeakingFacee 1 shows the face in a video call.
 */
public class OtherCfg implements Serializable {
	private int isLeakingFacee;

	public int getIsLeakingFacee() {
		return isLeakingFacee;
	}

	/**
	 * Changes this object only; nothing is sent to the server.
	 */
	public void setIsLeakingFacee(int isLeakingFacee) {
		this.isLeakingFacee = isLeakingFacee;
	}
}
