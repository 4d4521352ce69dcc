/*
 * Holds one goods as parsed from the service's JSON, the field names matching its keys. It also
 * holds its attributes, its SKUs and the quantity set on the client. realPrice works out the real
 * price from Price, DiscountPrice and Intensity, and CommodityStocks reuses it for each SKU's own
 * price. The RemoveZero getters give these prices as short text.
 */
package com.pelmedor.business.vo;

import com.pelmedor.business.util.NumberUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * A goods row as the service sends it. CommodityNumber is the quantity chosen on the client.
 */
public class CommodityListVo {
	private String Id;
	private String Name;
	private String Pic;
	private double Price;
	private String MarketPrice;
	/** 折扣, "8" = 80%; "0" and "10" mean no discount */
	private String Intensity;
	/** 优惠价, -1 = none */
	private double DiscountPrice = -1;
	/** 0 on sale, 1 off shelf */
	private int State;
	private int Stock;
	/** -1 = no limit */
	private int LimitBuyEach = -1;
	/**
	 * Uses the same -1 meaning as LimitBuyEach.
	 */
	private int LimitBuyTotal = -1;
	/** units already sold under the total limit */
	private int SurplusLimitBuyTotal;
	private boolean IsMultAttribute;
	private List<MyComAttibutes> ComAttibutes;
	private List<CommodityStocks> CommodityStocks;
	private CommodityStocks CurrentStock;
	private int CommodityNumber;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getPic() {
		return Pic;
	}

	public String getMarketPrice() {
		return MarketPrice;
	}

	public String getIntensity() {
		return Intensity;
	}

	public double getDiscountPrice() {
		return DiscountPrice;
	}

	public int getState() {
		return State;
	}

	public int getStock() {
		return Stock;
	}

	public int getLimitBuyEach() {
		return LimitBuyEach;
	}

	public int getLimitBuyTotal() {
		return LimitBuyTotal;
	}

	public int getSurplusLimitBuyTotal() {
		return SurplusLimitBuyTotal;
	}

	public boolean isIsMultAttribute() {
		return IsMultAttribute;
	}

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

	public CommodityStocks getCurrentStock() {
		return CurrentStock;
	}

	public int getCommodityNumber() {
		return CommodityNumber;
	}

	public void setCommodityNumber(int commodityNumber) {
		CommodityNumber = commodityNumber;
	}

	/**
	 * The discount price when there is one, else the price times the discount, else the price.
	 */
	public double getRealPrice() {
		return realPrice(Price, DiscountPrice, Intensity);
	}

	static double realPrice(double price, double discountPrice, String intensity) {
		// Only exactly -1 is the marker; any other value, even 0, is taken as the price.
		if (discountPrice != -1) {
			return discountPrice;
		}
		double intensityd = NumberUtils.strToDoulbe(intensity);
		// Example: price 200 with Intensity "8" gives 160, while "0", "10", empty or unreadable
		// Intensity leave it at 200.
		return intensityd > 0 && intensityd < 10 ? price * intensityd / 10 : price;
	}

	public String getRealPriceRemoveZero() {
		return removeZero(getRealPrice());
	}

	public String getPriceRemoveZero() {
		return removeZero(Price);
	}

	/** "15.50" → "15.5", "15.00" → "15" */
	private static String removeZero(double price) {
		// Rounding to two decimals comes first, so 15.004 becomes "15.00" and then "15".
		return new BigDecimal(NumberUtils.getShowPrice(price)).stripTrailingZeros().toPlainString();
	}
}
