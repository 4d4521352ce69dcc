/*
 * Reply to the app check, parsed from the server response by CheckAppInZPHTask, which stores
 * IsZphApp and IsShowAddCart in preferences; AppId is carried but not saved there.
 */
package com.pelmedor.business.application.task;

public class CheckAppInfoZPHResDTO {
	/**appId*/
	private String AppId;
	/**是否展示加入购物车按钮*/
	private boolean IsShowAddCart;
	/**是否是合作方*/
	private boolean IsZphApp;
	
	public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public boolean isIsShowAddCart() {
		return IsShowAddCart;
	}
	public void setIsShowAddCart(boolean isShowAddCart) {
		IsShowAddCart = isShowAddCart;
	}
	public boolean isIsZphApp() {
		return IsZphApp;
	}
	public void setIsZphApp(boolean isZphApp) {
		IsZphApp = isZphApp;
	}
	
	
}
