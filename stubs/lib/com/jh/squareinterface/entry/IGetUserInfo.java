package com.jh.squareinterface.entry;

/**
 * Stand-in for the maker's square module interface: the user shown by the module.
 */
public interface IGetUserInfo {
	String getUserName();

	String getUserIcon();

	String getSignName();

	boolean isLogin();
}
