/*
 * The real agent queries its server in the background, while here the listener is answered at once
 * and the popup and wifi flags are never read.
 */
package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the update service's UmengUpdateAgent. There is no update service here, so every
 * check tells the registered listener, at once, that there is no update.
 */
public class UmengUpdateAgent {

	/** Status for "no update available"; 0 would mean an update. */
	private static final int NO_UPDATE = 1;

	private static UmengUpdateListener listener;
	private static boolean updateAutoPopup = true;
	private static boolean updateOnlyWifi = true;

	private UmengUpdateAgent() {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	/** Reports "no update" (status 1, no response) to the listener, if one is set. */
	public static void update(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(NO_UPDATE, null);
		}
	}

	/** Never reached here, since no check reports an update; shows nothing. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
