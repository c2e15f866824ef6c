/*
 * Response bean that holds the advertisement list parsed by Gson; the base bean holds the result
 * code and message.
 */
package com.evradex.model.bean;

import com.google.gson.annotations.SerializedName;
import com.evradex.bean.Advertisting;
import com.evradex.network.http.BaseBean;

import java.util.List;

/**
 * 广告返回信息
 */
public class AdvertisingResponse extends BaseBean {

	/**
	 * Matches the wrapper MyOkHttpClient builds around an array body, {"body":[...]}.
	 */
	@SerializedName("body")
	private List<Advertisting> advertisings;

	public List<Advertisting> getAdvertisings() {
		return advertisings;
	}

	public void setAdvertisings(List<Advertisting> advertisings) {
		this.advertisings = advertisings;
	}

}
