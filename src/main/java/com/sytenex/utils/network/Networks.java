/*
 * Maps the active network's type onto the static flags in NetworkPreferences.
 */
package com.sytenex.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sytenex.utils.constants.NetworkPreferences;

public class Networks {

	/**
	 * Anota en NetworkPreferences qué tipo de red está conectada.
	 */
	public static void updateConnectedFlags(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = connMgr.getActiveNetworkInfo();
		// No active network, or one that is not connected, clears all three flags.
		boolean connected = active != null && active.isConnected();
		// The type is a single value, so at most one flag ends up true, and types other than these
		// three leave all of them false.
		NetworkPreferences.wifiConnected = connected && active.getType() == ConnectivityManager.TYPE_WIFI;
		NetworkPreferences.mobileConnected = connected && active.getType() == ConnectivityManager.TYPE_MOBILE;
		NetworkPreferences.ethernetConnected = connected && active.getType() == ConnectivityManager.TYPE_ETHERNET;
	}
}
