/*
 * STAND-IN for Firebase Messaging (not served by any registry): push delivery is a service that
 * is not rebuilt; a caller hands the receiver a message itself.
 */
package com.google.firebase.messaging;

import java.util.Map;

/** A push message holding its data map (the real one is Parcelable, built from a Bundle). */
public final class RemoteMessage {
	private final Map<String, String> data;

	public RemoteMessage(Map<String, String> data) {
		this.data = data;
	}

	public Map<String, String> getData() {
		return data;
	}
}
