package data.sys.whousesmywifi.whousesmywifinetwork.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Turns each connectivity change into the local "wifi_change_notify" broadcast that the activities
 * listen to.
 */
public class WifiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("wifi_change_notify"));
    }
}
