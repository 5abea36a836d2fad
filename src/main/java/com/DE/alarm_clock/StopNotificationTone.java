/*
 * Handles a broadcast whose action equals StopService by stopping RingtonePlayingService. Any
 * other action is ignored.
 */
package com.DE.alarm_clock;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StopNotificationTone extends BroadcastReceiver {
    /**
     * Built from the fully qualified class name plus ".", so StopService is
     * "com.DE.alarm_clock.StopNotificationTone.StopService".
     */
    public static final String URI_BASE = StopNotificationTone.class.getName() + ".";
    public static final String StopService = URI_BASE + "StopService";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("AlarmStopTone","hdgfcdvgddhsdjgsjd");
        // The incoming action must be non-null, because equals is called on it.
        if (intent.getAction().equals(StopService)) {

            Intent i = new Intent(context, RingtonePlayingService.class);

            PendingIntent pending = PendingIntent.getService(context, 123, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);

                i.setAction(RingtonePlayingService.ACTION_DISMISS);

                context.stopService(i);
        }
    }
}
