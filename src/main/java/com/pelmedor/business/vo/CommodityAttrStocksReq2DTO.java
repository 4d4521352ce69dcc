/*
 * Holds the commodity id that goes inside the search field of an attribute-stock request.
 */
package com.pelmedor.business.vo;

public class CommodityAttrStocksReq2DTO {
    
    private	String CommodityId;

	public String getCommodityId() {
		return CommodityId;
	}

	public void setCommodityId(String commodityId) {
		CommodityId = commodityId;
	}
    
    
}
