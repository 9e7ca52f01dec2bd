package com.sytenex.player.customviews.utils;

public interface SubtitleListener {

	public void setSubtitle();
}
