package com.jinhe.publicAdvertisementInterface.bean;

/**
 * Plain stand-in for the maker's ad service (not rebuilt): an ad as the app hands it on.
 */
public class AdvertiseResponseDTO {
	private String ADId;
	private String Content;
	private String ImageUrl;
	private String URL;

	public void setADId(String id) {
		ADId = id;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String url) {
		URL = url;
	}
}
