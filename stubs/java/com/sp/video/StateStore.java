// Stand-in for the video plugin SDK's StateStore: an in-memory key-value store.
package com.sp.video;

import java.util.HashMap;
import java.util.Map;

public class StateStore {
	private static StateStore instance;
	private Map<String, Object> values = new HashMap<String, Object>();

	public static synchronized StateStore getInstance() {
		if (instance == null) {
			instance = new StateStore();
		}
		return instance;
	}

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}
}
