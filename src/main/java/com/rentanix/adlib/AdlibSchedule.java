package com.rentanix.adlib;

/** 배너 스케줄 항목: 광고 네트워크 id 와 노출 시간(초) */
public class AdlibSchedule {

	public String id;
	public int sec;

	public AdlibSchedule(String id, int sec) {
		this.id = id;
		this.sec = sec;
	}
}
