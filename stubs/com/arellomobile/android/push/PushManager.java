/*
 * Stand-in for Pushwoosh (com.arellomobile.android.push; not served, a push service). Start-up
 * registers this device at once; a push message is delivered as the library's receiver does, as
 * a broadcast to the app with the message under pw_data_json_string.
 */
package com.arellomobile.android.push;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    private final String appId;
    private final String senderId;

    public PushManager(Context context, String appId, String senderId) {
        this.appId = appId;
        this.senderId = senderId;
    }

    /** Registers the device: the app hears REGISTER_EVENT with this device's token. */
    public void onStartup(Context context) {
        Intent registered = new Intent(context.getPackageName() + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION");
        // The token is built from the app id, sender id and package name, not issued by the push
        // service as in the Pushwoosh library.
        registered.putExtra("REGISTER_EVENT", appId + ":" + senderId + ":" + context.getPackageName());
        context.sendBroadcast(registered);
    }

    /** A message from the push service reaches the app (its JSON has a "title"). */
    public static void deliverMessage(Context context, String json) {
        Intent message = new Intent(context.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");
        message.putExtra("pw_data_json_string", json);
        context.sendBroadcast(message);
    }
}
