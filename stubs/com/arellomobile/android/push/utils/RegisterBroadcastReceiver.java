/*
 * Stand-in for Pushwoosh (com.arellomobile.android.push; not served, a push service). Start-up
 * registers this device at once; a push message is delivered as the library's receiver does, as
 * a broadcast to the app with the message under pw_data_json_string.
 */
package com.arellomobile.android.push.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class RegisterBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onRegisterActionReceive(context, intent);
    }

    public abstract void onRegisterActionReceive(Context context, Intent intent);
}
