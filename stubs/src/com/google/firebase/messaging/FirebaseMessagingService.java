/*
 * STAND-IN for Firebase Messaging (not served by any registry): push delivery is a service that
 * is not rebuilt; a caller hands the receiver a message itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** Called with each push message; the app's receiver overrides it. */
	public void onMessageReceived(RemoteMessage message) {
	}
}
