/*
 * Checks network availability through NetworkUtils whenever this receiver gets a broadcast. When a
 * network is available, it sends a "netReciever" intent with status "live" and shows a long toast.
 * Otherwise it does nothing.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import network.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (NetworkUtils.isNetworkAvailable(context)){

            Intent broadcastIntent = new Intent("netReciever");
            broadcastIntent.putExtra("status", "live");
            // setPackage limits delivery of this broadcast to receivers in the named package.
            broadcastIntent.setPackage("com.example.custompostermakerappdesign");
            context.sendBroadcast(broadcastIntent);

            Toast.makeText(context, "Connected with Internet Sucessfully",
                    Toast.LENGTH_LONG).show();
        }
    }
}
