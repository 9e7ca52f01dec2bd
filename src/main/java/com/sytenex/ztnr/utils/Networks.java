/*
 * Reads the device's network state through ConnectivityManager and keeps nothing between calls.
 * isOnline tells whether the active network is connected. checkTypeConnectionType names the kind
 * of link with the codes from Utils.CONNECTION_TYPE.
 */
package com.sytenex.ztnr.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

@TargetApi(13)
public class Networks {

	/**
	 * Chequear conexión a Internet
	 * 
	 * @return boolean
	 */
	public static boolean isOnline(Context contexto) {
            ConnectivityManager connMgr = (ConnectivityManager)
            contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // A null active network means there is no link at all, so it counts as offline.
            return (networkInfo != null && networkInfo.isConnected());
    }
	/**
	 * Chequear q tipo de conexion 3g, wifi o ethernet
	 * 
	 * @return String
	 */
	public static String checkTypeConnectionType(Context contexto) {
		ConnectivityManager connMgr = (ConnectivityManager) contexto
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNetwork = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo ethernetNetwork = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		// The checks run in a fixed order, so Wi-Fi wins when several links exist. Mobile and
		// ethernet only need to be available, and null comes back when nothing matches.
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			return Utils.CONNECTION_TYPE._WIFI;
		} else if (mobileNetwork != null && mobileNetwork.isAvailable()) {
			return Utils.CONNECTION_TYPE._3G;
		} else if (ethernetNetwork != null && ethernetNetwork.isAvailable()) {
            return Utils.CONNECTION_TYPE._ETHERNET;
		} else {
			return null;
		}
	}
}
