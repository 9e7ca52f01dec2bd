/*
 * Logs in to or out of RTVE when the button is clicked, showing a progress dialog while
 * RtveManager works on a new thread. bLogin records which action the click started. isLoginRt gets
 * the result: a successful login runs the Delegados RTVE flow with the listener from initData, and
 * any other result updates the selected state on the UI thread. Logout clears cookies and stored
 * profile values, then calls isLoginRt(true) itself. initData must run before a click so the name,
 * password and listener are set.
 */
package com.sytenex.login.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.sytenex.login.social.RtveManager;
import com.sytenex.login.utils.Commons;
import com.sytenex.login.utils.Delegados;
import com.sytenex.loginlib.R;

public class RtveBtn extends ImageButton implements RtveManager.RtveLoginListener,
		View.OnClickListener {
	private final String TAG = getClass().getSimpleName();
	private boolean bLogin;
	private SharedPreferences mSharedPreferences;
	private long start;
	private Context mCtx;
	private Delegados.DelegadoListener mListener;
	private String mName, mPass;
	private boolean bDelegado;
	/**
	 * Static, so isLoginRt dismisses the dialog most recently shown by any instance.
	 */
	private static ProgressDialog mConnectionProgressDialog;

	public RtveBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSharedPreferences = context.getSharedPreferences("LOGIN_PREF",
				Context.MODE_PRIVATE);
		mCtx = context;
		setOnClickListener(this);
	}

	public void initData(String name, String pass, Delegados.DelegadoListener listener) {
		mName = name;
		mPass = pass;
		mListener = listener;
		setSelected(RtveManager.newInstance().isRTVELoggedInAlready());
	}

	@Override
	public void isLoginRt(final boolean isLogin) {
		long end = System.currentTimeMillis();
		long diff = (end - start) / 1000;
		try {
			if (mConnectionProgressDialog != null) {
				mConnectionProgressDialog.dismiss();
			}
			// bLogin is cleared here so a repeated success callback does not start the delegado
			// flow twice.
			if (isLogin && bLogin) {
				Delegados.newInstance(mCtx, Commons.getHttpContext(mCtx),mSharedPreferences, mListener).rtveDelegado();
				bLogin = false;
			} else {
				((Activity) mCtx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Failed login: bLogin true and isLogin false give false. Finished logout:
						// bLogin false and isLogin true give !true, which is false.
						setSelected(bLogin ? isLogin : !isLogin);
					}
				});
			}
		} catch (NullPointerException e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		start = System.currentTimeMillis();
		RtveManager.newInstance().initInstance(mCtx, this, mSharedPreferences);
		// The dialog is shown before the thread starts, so the callback finds this instance;
		// its message follows the same login state that sets bLogin below.
		mConnectionProgressDialog = new ProgressDialog(mCtx);
		mConnectionProgressDialog
				.setMessage(!RtveManager.newInstance().isRTVELoggedInAlready() ? mCtx.getString(R.string.login) : mCtx
						.getString(R.string.logout));
		mConnectionProgressDialog.show();
		if (!RtveManager.newInstance().isRTVELoggedInAlready()) {
			bLogin = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					RtveManager.newInstance().login(mCtx, mName, mPass,
							RtveBtn.this);
				}
			}).start();
		} else {
			bLogin = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					RtveManager.newInstance().logout();
					Commons.removeCookies();
					//RTVE ... al hacer log Out borramos todo
					SharedPreferences.Editor edit = mSharedPreferences.edit();
					// commit writes synchronously, which is acceptable on this background thread.
					edit.putBoolean("isRTVELogedIn", false);
					edit.putString("rtveName", "");
					edit.putString("rtveAvatar", "");
					edit.commit();

					// Reports success so the dialog is dismissed and, since bLogin is false, the
					// button is deselected.
					isLoginRt(true);
				}
			}).start();
		}
	}
}
