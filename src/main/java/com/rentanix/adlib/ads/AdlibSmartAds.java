/*
 * Reads one ad out of a dynamic ad response: its markup, image URL and background colour.
 */
package com.rentanix.adlib.ads;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * 다이나믹 광고 응답(data)의 광고 한 개: 마크업(adm), 이미지(img), 배경색(bgcolor)
 */
public class AdlibSmartAds {

	private String adm;
	private String img;
	private int bgcolor = Color.TRANSPARENT;

	public AdlibSmartAds(JSONObject data) throws Exception {
		// A response without an "ad" object makes the constructor throw.
		JSONObject ad = data.getJSONObject("ad");
		adm = ad.optString("adm", null);
		img = ad.optString("img", null);
		// A missing or JSON-null "bgcolor" keeps TRANSPARENT. An unparsable colour string throws
		// from the constructor.
		if(!ad.isNull("bgcolor"))
			bgcolor = Color.parseColor(ad.getString("bgcolor"));
	}

	public String getAdm() {
		return adm;
	}

	public String getImg() {
		return img;
	}

	public int getBgcolor() {
		return bgcolor;
	}
}
