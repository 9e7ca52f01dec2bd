package com.sytenex.player.customviews.utils;

public interface TitleListener {
	
	public void setTitle(CharSequence tittle);

}
