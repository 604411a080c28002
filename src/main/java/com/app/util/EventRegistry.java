/*
 * Wraps register and unregister on EventBus's default bus behind a singleton created on first use.
 * Each register should be paired with an unregister of the same object, because the default bus
 * keeps a reference to every registered subscriber.
 */
package com.app.util;

import de.greenrobot.event.EventBus;

/**
 * Registers subscribers (onEventMainThread handlers) on EventBus's default bus.
 */
public class EventRegistry {
	private static EventRegistry instance;

	public static EventRegistry getInstance() {
		if (instance == null) {
			instance = new EventRegistry();
		}
		return instance;
	}

	public void register(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	public void unregister(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}
}
