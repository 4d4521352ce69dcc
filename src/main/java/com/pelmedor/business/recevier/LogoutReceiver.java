/*
 * Runs on each broadcast it is registered for. It removes the stored profile only when the login
 * service reports that no user is logged in, and it uses the context given at construction.
 */
package com.pelmedor.business.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jh.common.login.ILoginService;
import com.pelmedor.business.util.UserInfoSharedPreference;

/**
 * On the login broadcast: once nobody is logged in, the stored user profile is cleared.
 */
public class LogoutReceiver extends BroadcastReceiver {
	private Context mContext;

	public LogoutReceiver(Context context) {
		mContext = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ILoginService.getIntance().isUserLogin()) {
			UserInfoSharedPreference.getInstance().clearUser(mContext);
		}
	}
}
