package com.sytenex.player.customviews.utils;

public interface PlayListener {

	public void play();
}
