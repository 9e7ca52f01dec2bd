/*
 * Callback contract for reporting that an application has connected, with its orientation.
 */
package com.sytenex.player.customviews.utils;

public interface AppConnectedListener {
	
	public void applicationConnected(boolean isHorizontal);

}
