/*
 * A read-only profile, parsed from the JSON that UserInfoSharedPreference stores.
 */
package com.pelmedor.business.vo;

/**
 * The stored profile of the signed-in user.
 */
public class UserSDTO {
	private String UserId;
	private String UserName;
	private String PicUrl;

	public String getUserId() {
		return UserId;
	}

	public String getUserName() {
		return UserName;
	}

	public String getPicUrl() {
		return PicUrl;
	}
}
