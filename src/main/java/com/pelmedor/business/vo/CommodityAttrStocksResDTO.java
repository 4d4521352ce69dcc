/*
 * Response for the attribute-stock query, made up of a message, an integer result code and a data
 * object holding two lists. No rule here links the result code to whether Data is set.
 */
package com.pelmedor.business.vo;

import java.util.List;

public class CommodityAttrStocksResDTO {
	
	private String Message;
    
    private int ResultCode;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public int getResultCode() {
		return ResultCode;
	}

	public void setResultCode(int resultCode) {
		ResultCode = resultCode;
	}
    
   
	
	
	private CommodityAttrStocksData Data;
	
	
	public CommodityAttrStocksData getData() {
			return Data;
		}

	public void setData(CommodityAttrStocksData data) {
			Data = data;
		}
	
	/**
	 * Declared as an inner, non-static class, so an instance can only be created in the context of
	 * an enclosing CommodityAttrStocksResDTO.
	 */
	public class CommodityAttrStocksData{
		/**
		 * Both lists stay null until their setters are called.
		 */
		List<MyComAttibutes> ComAttibutes;
		List<CommodityStocks> CommodityStocks;
		public List<MyComAttibutes> getComAttibutes() {
			return ComAttibutes;
		}
		public void setComAttibutes(List<MyComAttibutes> comAttibutes) {
			ComAttibutes = comAttibutes;
		}
		public List<CommodityStocks> getCommodityStocks() {
			return CommodityStocks;
		}
		public void setCommodityStocks(List<CommodityStocks> commodityStocks) {
			CommodityStocks = commodityStocks;
		}
	}
    
	
    
}
