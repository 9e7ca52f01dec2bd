/*
 * Base for the social network toggles: each keeps its network name and the preferences key of that
 * network's login flag. initData stores the account keys and sets the check state from the flag.
 * Checking the toggle while the flag is false unchecks it again and shows the login alert.
 */
package com.sytenex.login.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * Interruptor de una red social: está marcado mientras el usuario tiene sesión en ella (la marca
 * que guarda Delegados); marcarlo sin sesión abre el diálogo de login.
 */
abstract class SocialToggle extends ToggleButton implements CompoundButton.OnCheckedChangeListener {

	/**
	 * The login alert opened from a toggle always enables all four networks.
	 */
	private static final boolean[] TODAS_LAS_REDES = {true, true, true, true};

	protected final Context mCtx;
	protected final SharedPreferences mSharedPreferences;
	private final String red;
	private final String loggedKey;
	protected String consumer, secretKey, facebook;

	SocialToggle(Context context, AttributeSet attrs, String red, String loggedKey) {
		super(context, attrs);
		mCtx = context;
		mSharedPreferences = context.getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE);
		this.red = red;
		this.loggedKey = loggedKey;
		setOnCheckedChangeListener(this);
	}

	public void initData(String consumer, String secretKey, String facebook) {
		this.consumer = consumer;
		this.secretKey = secretKey;
		this.facebook = facebook;
		setChecked(isLoggedIn());
	}

	boolean isLoggedIn() {
		return mSharedPreferences.getBoolean(loggedKey, false);
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		if (isChecked && !isLoggedIn()) {
			// Unchecking first keeps the toggle off until a login sets the flag. The nested
			// setChecked re-enters this listener with isChecked false, which does nothing.
			setChecked(false);
			AlertDialogSocial.showAlert(red, mCtx, false, TODAS_LAS_REDES, new String[] {consumer, secretKey}, facebook);
		}
	}
}
