package com.jh.common.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;

/**
 * Plain stand-in for the maker's sign-in service (not rebuilt): the login state is what the
 * stand-in login screen wrote, with the account as the user id.
 */
public class ILoginService {
	static final String PREFS = "login_state";
	private static final ILoginService INSTANCE = new ILoginService();

	public static ILoginService getIntance() {
		return INSTANCE;
	}

	static SharedPreferences prefs() {
		return AppSystem.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public String getLoginUserId() {
		return getAccount();
	}

	public String getAccount() {
		return prefs().getString("account", null);
	}

	public boolean isUserLogin() {
		return getAccount() != null;
	}

	public void login(String account) {
		prefs().edit().putString("account", account).commit();
	}

	public void logout() {
		prefs().edit().remove("account").commit();
	}
}
