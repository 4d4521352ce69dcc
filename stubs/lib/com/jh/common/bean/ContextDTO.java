package com.jh.common.bean;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.net.JHHttpClient;

/**
 * Stand-in for the maker's library: the signed-in user (from the sign-in stand-in) and the web
 * client, which is ready once AppSystem has a context.
 */
public class ContextDTO {

	public static class UnInitiateException extends Exception {
		public UnInitiateException(String message) {
			super(message);
		}
	}

	public static String getCurrentUserId() {
		return getUserId();
	}

	public static String getUserId() {
		return ILoginService.getIntance().getLoginUserId();
	}

	public static String getUserName() {
		return ILoginService.getIntance().getAccount();
	}

	public static JHHttpClient getWebClient() throws UnInitiateException {
		if (AppSystem.getInstance().getContext() == null) {
			throw new UnInitiateException("AppSystem has no context");
		}
		return new JHHttpClient();
	}
}
