/*
 * Binds SocialToggle to the name Google+ and the isGPLogedIn login flag in preferences.
 */
package com.sytenex.login.views;

import android.content.Context;
import android.util.AttributeSet;

/** Publicar también en Google+. */
public class GPToggle extends SocialToggle {

	public GPToggle(Context context, AttributeSet attrs) {
		super(context, attrs, "Google+", "isGPLogedIn");
	}
}
