/*
 * A write-only cart line: its fields are set and then serialized into the SaveShoppingCart body,
 * where the quantity travels as text.
 */
package com.pelmedor.business.vo;

/**
 * A cart line sent to the service: goods id, quantity and "size,color".
 */
public class MyShoppingCartItemsSDTO {
	private String Id;
	private String CommodityNumber;
	private String SizeAndColorId;

	public void setId(String id) {
		Id = id;
	}

	public void setCommodityNumber(String commodityNumber) {
		CommodityNumber = commodityNumber;
	}

	public void setSizeAndColorId(String sizeAndColorId) {
		SizeAndColorId = sizeAndColorId;
	}
}
