/*
 * Records in the shared static flag NetworkPreferences.refreshDisplay whether the active
 * connection satisfies the network preference held in NetworkPreferences.sPref. The flag is
 * re-evaluated on every broadcast this receiver gets.
 */
package com.sytenex.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sytenex.utils.constants.NetworkPreferences;

public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, and every branch below then sets the flag to
        // false.
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();

        // Checkeamos para asegurarnos que es wifi y esta conectado
        if ("Wi-Fi".equals(NetworkPreferences.sPref) && networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            NetworkPreferences.refreshDisplay = true;

        } else if ("Any".equals(NetworkPreferences.sPref) && networkInfo != null) {
            NetworkPreferences.refreshDisplay = true;

        } else {
            NetworkPreferences.refreshDisplay = false;
        }
    }
}
