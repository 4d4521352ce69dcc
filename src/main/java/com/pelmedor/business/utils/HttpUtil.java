/*
 * Builds endpoint URLs for the business client by joining a base address from AddressConfig with a
 * fixed service path. Most endpoints use the base from getUrl_Base; the rest use the app, gold,
 * CBC, EBC, advertisement or BAC addresses. Joining is plain string concatenation with no
 * separator inserted, so each path keeps its own leading slash exactly as written, present on some
 * and absent on others. Every method reads AddressConfig again on each call rather than caching
 * the base, so a changed configuration shows up on the next call.
 */
package com.pelmedor.business.utils;

import com.jh.common.app.application.AddressConfig;

public class HttpUtil {
	
	/**
	 * Uses the app address from getAPPAddress on AddressConfig rather than the BTP base.
	 */
	public static final String GetAppPackFaceStartImg() {
		return AddressConfig.getInstance().getAPPAddress()+"Pelmedor.AMP.App.BP.AppManagerBP.svc/GetAppPackFaceStartImg";
	}
	
	/**
	 * 获取店铺信息
	 * 
	 * @return
	 */
	public static final String GetStoreInfoUrl() {
		return getUrl_Base() + "Pelmedor.AMP.BTP.SV.StoreSV.svc/GetStore";
	}

	/**
	 * 获取购物车信息
	 * 
	 * @return
	 */
	public static final String GetShoppingCartInfoUrl() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/GetShoppongCartItems";
	}
	
	/**
	 * 获取购物车信息
	 * 
	 * @return
	 */
	public static final String GetShoppingCartInfoUrlNew() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/GetShoppongCartItemsNew";
	}

	/**
	 * 删除购物车
	 * 
	 * @return
	 */
	public static final String GetShoppingCartDelUrl() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/DeleteShoppingCart";
	}

	/**
	 * 更新购物车数量
	 * 
	 * @return
	 */
	public static final String GetShoppingCartUpdateUrl() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.ShoppingCartSV.svc/UpdateShoppingCart";
	}

	public static final String getFree_makeApp() {
		// Opens a page under the address stored for the "BACAddress" key; the query string,
		// including the spreadId value, is fixed text passed through unchanged.
		return AddressConfig.getInstance().getAddress("BACAddress") + "/Phone/app-business.html?spreadFlag=1&spreadId=NWQ4YTQ4MzMtN2YyMS00NGI2LTljMjMtZjE5ZGY2ODgzY2I2";
	}

	public static final String getCheckAppInZPH() {
		return getUrl_Base() + "Pelmedor.AMP.BTP.SV.AppExtensionSV.svc/GetBTPAppInfo";
	}

	/**
	 * Shared base for every BTP service URL in this class, read from the "BTPAddress" entry.
	 */
	public static final String getUrl_Base() {
		return AddressConfig.getInstance().getAddress("BTPAddress");
	}

	/**
	 * 验证商品
	 * 
	 * @return
	 */
	public static final String getCheckCommodity() {
		// This path and the other slash-prefixed paths produce a double slash if the configured
		// base already ends with one.
		return getUrl_Base() + "/Pelmedor.AMP.BTP.SV.CommoditySV.svc/CheckCommodity";
	}
	
	public static final String getCheckCommodityNew() {
		return getUrl_Base() + "/Pelmedor.AMP.BTP.SV.CommoditySV.svc/CheckCommodityNew";
	}

	/**
	 * 云平台地址
	 * 
	 * @return
	 */
	public static final String getAPPAddress() {
		// Thin wrapper kept so that get_payeeid_url can build on the app address.
		return AddressConfig.getInstance().getAPPAddress();
	}

	/**
	 * 获取用户信息
	 * 
	 * @return
	 */
	public static final String getUser() {
		return getUrl_Base() + "Pelmedor.AMP.BTP.SV.BTPUserSV.svc/GetUser";
	}

	/**
	 * 提交订单后，获取确认支付信息
	 * 
	 * @return
	 */
	public static final String getConfirmPayPrice() {
		return getUrl_Base() + "/Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/ConfirmPayPrice";
	}

	/**
	 * 获取payeeid
	 * 
	 * @return
	 */
	public static final String get_payeeid_url() {
		// Combines the app address with a slash-prefixed path, unlike GetAppPackFaceStartImg,
		// which appends without a slash.
		return getAPPAddress() + "/Pelmedor.AMP.App.SV.AppManagerSV.svc/GetAppOwnerType";
	}

	public static final String getGoldAddress() {
		// Base for the gold account service, used only by get_gold_count_url.
		return AddressConfig.getInstance().getAddress("GoldAddress");
	}

	public static final String get_gold_count_url() {
		return getGoldAddress() + "/Pelmedor.AMP.FSP.SV.GoldAccountSV.svc/GetBalance";
	}
	
	public static final String getCBCAddress(){
		// Reads the CBC base through its own accessor on AddressConfig, while the EBC base below
		// is looked up by key.
		return AddressConfig.getInstance().getCBCAddress();
	}
	
	public static final String GetServiceCBC_PhoneById(){
		return getCBCAddress()+"Pelmedor.AMP.CBC.SV.OrganizationSV.svc/GetServicePhoneById";
	}
	
	public static final String getEBCAddress(){
		// Base for the EBC service, read from the "EBCAddress" entry.
		return AddressConfig.getInstance().getAddress("EBCAddress");
	}
	

	public static final String getServiceEBC_PhoneById(){
		return getEBCAddress()+"/Pelmedor.AMP.EBC.SV.OrganizationQuerySV.svc/GetServicePhoneById";
	}
	
	
	public static final String getPaymentsUrl() {
		return getUrl_Base() + "Pelmedor.AMP.BTP.SV.PaymentsSV.svc/GetPayments";
	}
	
	public static final String getUpdateCommodityOrder() {
		return getUrl_Base() + "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/UpdateCommodityOrder";
	}

	public static final String getAlipayInfo() {
		return getUrl_Base() + "Pelmedor.AMP.BTP.SV.PaymentsSV.svc/GetAlipayInfo";
	}

	/**
	 * 获取众筹状态
	 * 
	 * @return
	 */
	public static final String getCrowdfundingState() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CrowdfundingSV.svc/GetCrowdfundingState";
	}

	/**
	 * 获取众筹开关状态，和是否可购买
	 */
	public static final String getCrowdfundingCount() {
		return getUrl_Base()
				+ "/Pelmedor.AMP.BTP.SV.CrowdfundingSV.svc/IsCfDividendMore";
	}
	/**
	 * 获取用户是否已经购买过该商品
	 * @return
	 */
	public static final String getUserCrowdfundingBuy() {
		return getUrl_Base()
				+ "/Pelmedor.AMP.BTP.SV.CrowdfundingSV.svc/GetUserCrowdfundingBuy";
	}

	/**
	 * 获取订单退货状态
	 * 
	 * @return
	 */
	public static final String GetOrderRefund() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/GetOrderRefund";
	}
	/**
	 * 延长确认收货时间接口
	 *
	 * @return
	 */
	public static final String getDelayReceiveGoodsURL() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/DelayConfirmTime";
	}

	/**
	 * 提交退货申请
	 * 
	 * @return
	 */
	public static final String getSubmitOrderRefund() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/SubmitOrderRefund";
	}

	/**
	 * 取消退货申请
	 * 
	 * @return
	 */
	public static final String getCancelOrderRefund() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/CancelOrderRefund";
	}

	/**
	 * 退货物流数据
	 * 
	 * @return
	 */
	public static final String getReturnGoodsLogistics() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/AddOrderRefundExp";
	}

	/**
	 * 删除订单
	 * 
	 * @return
	 */
	public static final String deleteOrder() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CommodityOrderSV.svc/DelOrder";
	}

	/**
	 * 获取促销信息接口
	 * 
	 * @return
	 */
	public static final String getPromotion() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.PromotionSV.svc/GetNewPromotion";
	}

	/**
	 * 获取广告信息接口
	 * 
	 * @return
	 */
	public static final String getAdertisment() {
		// Uses the "Advertisement" address instead of the BTP base, joined with a slash-prefixed
		// path.
		return AddressConfig.getInstance().getAddress("Advertisement")
				+ "/Pelmedor.AMP.ADM.SV.AdComponentSV.svc/GetBiddingAD";
	}
	
	/**
	 * 获取属性库存接口
	 * 
	 * @return
	 */
	public static final String getCommodityAttrStocks() {
		return getUrl_Base()
				+ "Pelmedor.AMP.BTP.SV.CommoditySV.svc/CommodityAttrStocks";
	}
	
	
}
