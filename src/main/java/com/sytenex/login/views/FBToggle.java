/*
 * Binds SocialToggle to the name Facebook and the isFBLogedIn login flag in preferences.
 */
package com.sytenex.login.views;

import android.content.Context;
import android.util.AttributeSet;

/** Publicar también en Facebook. */
public class FBToggle extends SocialToggle {

	public FBToggle(Context context, AttributeSet attrs) {
		super(context, attrs, "Facebook", "isFBLogedIn");
	}
}
