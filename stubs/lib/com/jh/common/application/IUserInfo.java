package com.jh.common.application;

/**
 * Stand-in for the maker's library: receives the current user's id, name and icon.
 */
public interface IUserInfo {
	void userInfo(String userId, String userName, String userIconUrl);
}
