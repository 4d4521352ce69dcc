/*
 * Holds one SKU as parsed from JSON. setRealPrice overwrites RealPrice by applying the goods'
 * discount rules to this SKU's Price.
 */
package com.pelmedor.business.vo;

import java.util.List;

/**
 * One SKU of a goods: its attribute values, price and stock.
 */
public class CommodityStocks {
	private String Id;
	private double Price;
	private int Stock;
	private List<MyComAttibutes> ComAttribute;
	private double RealPrice;

	public String getId() {
		return Id;
	}

	public double getPrice() {
		return Price;
	}

	public int getStock() {
		return Stock;
	}

	public List<MyComAttibutes> getComAttribute() {
		return ComAttribute;
	}

	public double getRealPrice() {
		return RealPrice;
	}

	/**
	 * The goods' discount applied to this SKU's own price.
	 */
	public void setRealPrice(double discountPrice, String intensity) {
		// Example: SKU price 50 with no discount price and intensity "9" gives 45.
		RealPrice = CommodityListVo.realPrice(Price, discountPrice, intensity);
	}
}
