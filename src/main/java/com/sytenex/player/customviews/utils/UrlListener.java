package com.sytenex.player.customviews.utils;

public interface UrlListener {

	public void setUrlFinal(String url);
}
