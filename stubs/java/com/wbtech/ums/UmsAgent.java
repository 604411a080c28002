// Stand-in for the analytics SDK's UmsAgent: events are only written to the log.
package com.wbtech.ums;

import android.content.Context;
import android.util.Log;

public class UmsAgent {

	public static void onEvent(Context context, String eventId) {
		Log.i("UmsAgent", eventId);
	}
}
