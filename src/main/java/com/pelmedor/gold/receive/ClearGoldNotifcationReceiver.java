/*
 * Cancels every notification this app has posted, through the system NotificationManager.
 */
package com.pelmedor.gold.receive;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On the login broadcast: the app's notifications are cleared.
 */
public class ClearGoldNotifcationReceiver extends BroadcastReceiver {
	/**
	 * Runs on every broadcast it receives, whatever the intent holds.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}
