/*
 * Filled by Gson from the /setting/getConfigInfo answer and kept by YYApplication; the
 * application's copy stays null until that request succeeds.
 */
package com.app.model.response;

import com.app.model.DisturbCfg;
import com.app.model.OtherCfg;

/**
 * Answer of /setting/getConfigInfo: the app's server-side config.
 */
public class GetConfigInfoResponse {
	private DisturbCfg disturbCfg;
	private OtherCfg otherCfg;

	public DisturbCfg getDisturbCfg() {
		return disturbCfg;
	}

	public OtherCfg getOtherCfg() {
		return otherCfg;
	}

	public void setOtherCfg(OtherCfg otherCfg) {
		this.otherCfg = otherCfg;
	}
}
