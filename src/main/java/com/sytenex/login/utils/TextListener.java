/*
 * Callback that passes a boolean flag and an integer id.
 */
package com.sytenex.login.utils;

public interface TextListener {
	
	public void updateText(boolean carga, int id);

}
