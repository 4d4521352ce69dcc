package com.pelmedor.business.vo;

/**
 * Wraps one response under a field named like the class itself; the message, code and data are
 * inside that CommodityAttrStocksResDTO.
 */
public class CommodityAttrStocksResult {
    
    private	CommodityAttrStocksResDTO CommodityAttrStocksResult;

	public CommodityAttrStocksResDTO getCommodityAttrStocksResult() {
		return CommodityAttrStocksResult;
	}

	public void setCommodityAttrStocksResult(
			CommodityAttrStocksResDTO commodityAttrStocksResult) {
		CommodityAttrStocksResult = commodityAttrStocksResult;
	}
    
}
