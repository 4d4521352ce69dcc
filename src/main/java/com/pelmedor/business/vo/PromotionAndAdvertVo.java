/*
 * Holds one carousel entry as parsed from the service, with getters only. InitAcitivity reads Type
 * to decide on a countdown and StartTime and EndTime to set it. It reads ServerTime to set the
 * shared clock.
 */
package com.pelmedor.business.vo;

/**
 * A carousel entry: type 0 flash sale, 1 goods ad, 2 in-app ad. Times are .NET dates "/Date(ms)/".
 */
public class PromotionAndAdvertVo {
	private String Id;
	private int Type;
	private String PicturesUrl;
	private String Intensity;
	/**
	 * -1 means no discount price, as in CommodityListVo.
	 */
	private double DiscountPrice = -1;
	private String PromotionText;
	private String RemainTime;
	private String ServerTime;
	private String StartTime;
	private String EndTime;
	private String URL;
	private String Content;

	public String getId() {
		return Id;
	}

	public int getType() {
		return Type;
	}

	public String getPicturesUrl() {
		return PicturesUrl;
	}

	public String getIntensity() {
		return Intensity;
	}

	public double getDiscountPrice() {
		return DiscountPrice;
	}

	public String getPromotionText() {
		return PromotionText;
	}

	public String getRemainTime() {
		return RemainTime;
	}

	public String getServerTime() {
		return ServerTime;
	}

	public String getStartTime() {
		return StartTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getURL() {
		return URL;
	}

	public String getContent() {
		return Content;
	}
}
