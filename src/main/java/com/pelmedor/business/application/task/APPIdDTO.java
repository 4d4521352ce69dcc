/*
 * Holds the app id sent as the search part of the check request.
 */
package com.pelmedor.business.application.task;

public class APPIdDTO {
	/**appId*/
	private String AppId;
	
	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	
}
