/*
 * Holds ad configuration values as protected fields with read-only getters; with no setters here,
 * only same-package or subclass code fills them, and each getter returns its field's default until
 * that happens.
 */
package com.rentanix.adlib.platform;

import org.json.JSONObject;

public class AdlibAdConfig {

	/**
	 * Starts at -1 and has no getter in this class, so only package or subclass code reads it.
	 */
	protected long updateDate = -1;
	protected JSONObject xcommon;
	protected JSONObject xsmart;
	protected JSONObject xschedule;
	protected boolean inters_daily_freq;
	protected String config_url;

	protected String pkg_url;
	protected String click_url;
	protected String xad_date;
	/**
	 * The three *_use values and the three preload values start at the defaults shown and keep
	 * them until assigned.
	 */
	protected int inters_use = 100;
	protected int banner_use = 100;
	protected int half_use = 100;
	protected int preload_interval = 600;
	protected int preload_check = 7200;
	protected int preload_display = 604800;

	protected String smart_url;
	protected String smart_demo_url;
	protected int smart_banner_time;
	protected int smart_half_time;

	public String getConfig_url() {
		return config_url;
	}

	public int getInters_use() {
		return inters_use;
	}

	public int getBanner_use() {
		return banner_use;
	}

	public int getHalf_use() {
		return half_use;
	}

	public boolean isInters_daily_freq() {
		return inters_daily_freq;
	}

	public int getPreload_interval() {
		return preload_interval;
	}

	public int getPreload_check() {
		return preload_check;
	}

	public int getPreload_display() {
		return preload_display;
	}

	public String getSmart_url() {
		return smart_url;
	}

	public String getSmart_demo_url() {
		return smart_demo_url;
	}

	public int getSmart_banner_time() {
		return smart_banner_time;
	}

	public int getSmart_half_time() {
		return smart_half_time;
	}
}
