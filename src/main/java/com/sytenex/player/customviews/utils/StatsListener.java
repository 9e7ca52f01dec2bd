package com.sytenex.player.customviews.utils;

public interface StatsListener {

	public void setStatsData(String id, String url, String user, String quality);
}
