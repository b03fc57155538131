package com.garrevio.whitelabel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Hands the active network's info to the app's NetworkStateObservable on each connectivity
 * broadcast.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ((WhitelabelApp) context.getApplicationContext()).networkObservable
                .onNetworkChanged(manager.getActiveNetworkInfo());
    }
}
