/*
 * Broadcast receiver, registered by RingtonePlayingService for screen on and off, that treats the
 * screen going off as dismissing the alarm. On screen off it stops the ringtone service, schedules
 * the current alarm for the next day, writes status 500 under "id" in "mypref" and cancels
 * notification 0. Because it shares that preferences file and key with MyDialogFragment, the next
 * alarm showing does not report this one as missed.
 */
package com.DE.alarm_clock;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class Screenoff extends BroadcastReceiver {
    SharedPreferences sharedpreferences;

    public static final String alrmid = "id";
    public static final String mypreference = "mypref";


    @Override
    public void onReceive(Context context, Intent intent) {
        sharedpreferences = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // Screen-on broadcasts also arrive here but do nothing.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {


            Intent mIntent = new Intent(context, RingtonePlayingService.class);
            PendingIntent pendingIntent = PendingIntent.getService(context, 123, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mIntent.setAction(RingtonePlayingService.ACTION_DISMISS);
            context.stopService(mIntent);
            fireAlarm(context);
            // Written with commit() after rescheduling, so the status is stored before onReceive
            // returns.
            setSharedpreferences(500);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(0);

        }
    }

    public void setSharedpreferences(int id) {

        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putInt(alrmid, id);
        editor.commit();
    }

    /**
     * Mirrors the activity's rescheduling: the same alarm hour and minute on the next day, keyed
     * by the current alarm id.
     */
    public void fireAlarm(Context context) {

        DBHelper dbHelper = new DBHelper(context);
        AlarmFunction alarmFunction = new AlarmFunction();
        Info info = dbHelper.getAlarm(alarmFunction.getCurrentAlarmId());


        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, info.getHour());
        calendar.set(Calendar.MINUTE, info.getMin());
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 0);

        // 86400001 ms is one day plus one millisecond. An alarm at 22:10 stopped at 22:11 is set
        // for 22:10:00.001 the next day; AlarmManager receives it only on Lollipop and later.
        long alarm = calendar.getTimeInMillis() + 86400001;
        Intent myIntent = new Intent(context, AlarmReceiver.class);

        int id = alarmFunction.getCurrentAlarmId();
        myIntent.putExtra(alrmid, id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarm, pendingIntent);
            alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
        }


        Calendar calendar1 = Calendar.getInstance();

        calendar1.setTimeInMillis(alarm);

        Log.i("AlarmTime", "" + calendar1.get(Calendar.MINUTE) + calendar1.getTime());

    }
}
