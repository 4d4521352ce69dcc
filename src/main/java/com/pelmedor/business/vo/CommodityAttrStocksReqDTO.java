/*
 * Request wrapper that puts the commodity id holder under a single field named search.
 */
package com.pelmedor.business.vo;

public class CommodityAttrStocksReqDTO {
    private CommodityAttrStocksReq2DTO search;

	public CommodityAttrStocksReq2DTO getSearch() {
		return search;
	}

	public void setSearch(CommodityAttrStocksReq2DTO search) {
		this.search = search;
	} 

}
