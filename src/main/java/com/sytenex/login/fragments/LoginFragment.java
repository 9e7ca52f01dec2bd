/*
 * Login dialog whose user and password fields feed both the account button and a Twitter login.
 * Each text change hands the current fields to RtveBtn, which reports back through isLoginRTVE.
 * The Twitter button logs in on a worker thread and passes the access token to Delegados, which
 * also reports back through isLoginRTVE. A positive result closes the dialog and a negative one
 * shows a toast. Settings arrive in the arguments Bundle built by newInstance.
 */
package com.sytenex.login.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.sytenex.login.social.TwitterManager;
import com.sytenex.login.stats.LoginStats;
import com.sytenex.login.utils.Commons;
import com.sytenex.login.utils.Delegados;
import com.sytenex.login.views.RtveBtn;
import com.sytenex.loginlib.R;

import twitter4j.auth.AccessToken;

/**
 * Diálogo de login: usuario y contraseña de la cuenta (RtveBtn) o de Twitter, que entra en la
 * cuenta como delegado. Se cierra cuando la cuenta confirma la sesión.
 */
public class LoginFragment extends DialogFragment implements Delegados.DelegadoListener, TextWatcher {

	public static final String FRAGMENT_NAME = "LOGIN";

	private EditText mUser, mPass;
	private RtveBtn mRtveBtn;
	/**
	 * These are the private LOGIN_PREF preferences, also handed to TwitterManager and Delegados.
	 */
	private SharedPreferences mSharedPreferences;

	/**
	 * @param redes RTVE, Facebook, Twitter y Google+, en ese orden; null son todas
	 * @param keys clave y secreto de la app en Twitter
	 */
	public static LoginFragment newInstance(int num, boolean bDelegado, boolean[] redes, String[] keys, String facebook) {
		// The arguments go in a Bundle so they survive the fragment being recreated.
		LoginFragment f = new LoginFragment();
		Bundle args = new Bundle();
		args.putInt("num", num);
		args.putBoolean("bDelegado", bDelegado);
		args.putBooleanArray("redes", redes);
		args.putStringArray("keys", keys);
		args.putString("fb", facebook);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with the activity's inflater, not the one passed in.
		View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_login, container, false);
		mSharedPreferences = getActivity().getSharedPreferences("LOGIN_PREF", Context.MODE_PRIVATE);
		LoginStats.getInstance(getActivity().getApplication()).statScreen(FRAGMENT_NAME);

		mUser = (EditText) view.findViewById(R.id.user);
		mPass = (EditText) view.findViewById(R.id.pass);
		mUser.addTextChangedListener(this);
		mPass.addTextChangedListener(this);
		mRtveBtn = (RtveBtn) view.findViewById(R.id.rtveBtn);
		// The button starts with empty credentials, and afterTextChanged updates them.
		mRtveBtn.initData("", "", this);

		boolean[] redes = getArguments().getBooleanArray("redes");
		View twitter = view.findViewById(R.id.twitterBtn);
		// Index 2 is Twitter, and a null array shows every network.
		if (redes != null && !redes[2]) {
			twitter.setVisibility(View.GONE);
		}
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginTwitter(mUser.getText().toString(), mPass.getText().toString());
			}
		});
		return view;
	}

	private void loginTwitter(final String user, final String pass) {
		final String[] keys = getArguments().getStringArray("keys");
		// The context is taken before the thread starts, because getActivity can return null once
		// the fragment is detached.
		final Context ctx = getActivity();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// keys must hold the Twitter key and secret at positions 0 and 1.
					TwitterManager.newInstance().initTwitter(ctx, keys[0], keys[1], mSharedPreferences);
					final AccessToken token = TwitterManager.newInstance().login(user, pass);
					final Activity activity = getActivity();
					// The fragment may have closed during the login; in that case the result is
					// dropped.
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Delegados is created on the UI thread and reports back to this
							// fragment through isLoginRTVE.
							Delegados.newInstance(ctx, Commons.getHttpContext(ctx), mSharedPreferences, LoginFragment.this)
									.twitterDelegado(token);
						}
					});
				} catch (Exception e) {
					final Activity activity = getActivity();
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Any failure, a wrong password included, ends in the same error
							// toast.
							isLoginRTVE(false, 2);
						}
					});
				}
			}
		}).start();
	}

	@Override
	public void isLoginRTVE(boolean isLogin, int social) {
		if (isLogin) {
			// The AllowingStateLoss variant lets the dialog close even after the activity has
			// saved its state, which can happen when the result arrives late.
			dismissAllowingStateLoss();
		} else if (getActivity() != null) {
			Toast.makeText(getActivity(), R.string.login_nok, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This runs on every keystroke in either field, so the button always holds the current
		// user and password.
		mRtveBtn.initData(mUser.getText().toString(), mPass.getText().toString(), this);
	}
}
