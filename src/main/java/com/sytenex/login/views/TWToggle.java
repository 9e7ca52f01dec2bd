/*
 * Twitter toggle that, before the common setup, configures the shared TwitterManager with the keys
 * and these preferences.
 */
package com.sytenex.login.views;

import android.content.Context;
import android.util.AttributeSet;

import com.sytenex.login.social.TwitterManager;

/** Publicar también en Twitter. */
public class TWToggle extends SocialToggle {

	public TWToggle(Context context, AttributeSet attrs) {
		super(context, attrs, "Twitter", "isTwitterLogedIn");
	}

	@Override
	public void initData(String consumer, String secretKey, String facebook) {
		// Runs before super.initData, so the Twitter client exists with any saved token restored
		// by the time the check state is set.
		TwitterManager.newInstance().initTwitter(mCtx, consumer, secretKey, mSharedPreferences);
		super.initData(consumer, secretKey, facebook);
	}
}
