/*
 * Callback contract for asking the implementer to show a different support Fragment.
 */
package com.sytenex.player.customviews.utils;

import android.support.v4.app.Fragment;

public interface ChangeFragment {	
	
	 public void changeFragment(Fragment fr);

}
