/*
 * Plain holder filled through its setters; only img, adType and url can be read back, and
 * AdClickListener reads the type and url to open a tapped ad.
 */
package com.gl.app;

/**
 * One ad of the dial pad's banner, as the ad configuration lists it.
 */
public class AdInfo {
	/**
	 * adId, adPid, name and sortId are stored but have no getter in this class.
	 */
	private int adId;
	private String adPid;
	private String name;
	private String img;
	private String adType;
	private String url;
	private int sortId;

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public void setAdPid(String adPid) {
		this.adPid = adPid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}
}
