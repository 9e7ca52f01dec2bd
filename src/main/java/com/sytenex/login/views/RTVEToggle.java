/*
 * Shows and drives the RTVE login state as a toggle. The constructor reads the state from the
 * RtveManager singleton, checks the button when logged in and disables it so the user cannot
 * uncheck it. A change while logged out opens the social login alert and snaps the toggle back. A
 * change while logged in goes to the static listener. setListener must run first so that alert
 * gets the network flags, and initData must run first so it gets the keys.
 */
package com.sytenex.login.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.sytenex.login.social.RtveManager;
import com.sytenex.login.social.TwitterManager;
import com.sytenex.login.utils.Delegados;

public class RTVEToggle extends ToggleButton implements Delegados.DelegadoListener,
		CompoundButton.OnCheckedChangeListener {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Static, so every toggle shares the last flags and listener given to setListener.
	 */
	private static boolean[] redes;
	private SharedPreferences mSharedPreferences;
	private Context mCtx;
	private static CheckedRTVE mListener;
	private String consumer, secretKey, facebook;

	public interface CheckedRTVE {
		public void setRTVEChecked(boolean isChecked);
	}

	public RTVEToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSharedPreferences = context.getSharedPreferences("LOGIN_PREF",
				Context.MODE_PRIVATE);
		mCtx = context;
		setOnCheckedChangeListener(this);

		RtveManager.newInstance().initInstance(mCtx, null, mSharedPreferences);
		setChecked(RtveManager.newInstance().isRTVELoggedInAlready());
		// Once disabled, later state changes come only from setChecked calls such as those in
		// initData and isLoginRTVE.
		setEnabled(!RtveManager.newInstance().isRTVELoggedInAlready());
	}

	public static void setListener(CheckedRTVE listener, boolean[] rds) {
		mListener = listener;
		redes = rds;
	}

	public void initData(String consumer, String secretKey, String facebook) {
		this.consumer = consumer;
		this.secretKey = secretKey;
		this.facebook = facebook;
		TwitterManager.newInstance().initTwitter(mCtx, consumer, secretKey,
				mSharedPreferences);
		// The checked state keeps following the RTVE login state set in the constructor.
		setChecked(RtveManager.newInstance().isRTVELoggedInAlready());
	}

	@Override
	public void isLoginRTVE(boolean isLogged, int origen) {
		// Ignores both arguments and re-reads the login state from the manager.
		setChecked(RtveManager.newInstance().isRTVELoggedInAlready());
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// Reverting the check is done with this listener detached, so it does not re-enter
		// onCheckedChanged.
		if (!RtveManager.newInstance().isRTVELoggedInAlready()) {
			// Passes the consumer and secret key as a two-element array, plus the facebook value;
			// all three stay null until initData runs.
			AlertDialogSocial.showAlert("RTVE", mCtx, false, redes, new String[] {consumer, secretKey}, facebook);
			setOnCheckedChangeListener(null);
			setChecked(RtveManager.newInstance().isRTVELoggedInAlready());
			setOnCheckedChangeListener(this);
		} else if (mListener != null
				&& (RtveManager.newInstance().isRTVELoggedInAlready())) {
			// Runs only for programmatic changes while logged in, since the button is disabled
			// then.
			mListener.setRTVEChecked(isChecked);
		}
	}
}
