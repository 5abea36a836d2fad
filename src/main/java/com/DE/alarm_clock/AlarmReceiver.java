/*
 * Handles an alarm broadcast whose "id" extra names an alarm row: onReceive stores that id, the
 * screen state, a database helper and a SharedPreferences handle in fields, then check() acts on
 * the row's flag for today's weekday. A flag other than 1 makes fireAlarm() schedule the same
 * broadcast for the same hour and minute tomorrow, without ringing. A flag of 1 rings now: with
 * the screen on (KitKat and later), dismissAlarm() then show() start RingtonePlayingService and
 * post notification 0, while two preference keys record the alarm just shown so the next one can
 * name it in a "You Missed" subtext. On older releases, or with the screen off, an activity opens
 * and the service starts directly. onReceive must fill the fields first, because check(), show()
 * and fireAlarm() all read result, dbHelper or sharedpreferences.
 */
package com.DE.alarm_clock;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import java.sql.Time;
import java.util.Calendar;

/**
 * Per-broadcast state lives in instance fields; besides the key constants, only the current id is
 * also copied out, into AlarmFunction's static field.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Built in onReceive from the application context; check, show and fireAlarm dereference it,
     * so it is null if they run before onReceive.
     */
    DBHelper dbHelper;
    /**
     * Chooses the ring path in check: true takes the notification or AlertDialogClass route, false
     * opens MyDialogFragment.
     */
    boolean isScreenOn;
    int date;
    /**
     * The broadcast's "id" extra; used as the row id in show and check, and as both the extra and
     * the request code of the PendingIntent built in fireAlarm.
     */
    int result;
    SharedPreferences sharedpreferences;
    /**
     * Name of the private preferences file that holds both keys below.
     */
    public static final String mypreference = "mypref";
    /**
     * Holds the id of the alarm last shown through the notification path; it is read with default
     * 200, so an absent key reads as 200.
     */
    public static final String alrmid = "id";
    /**
     * Holds the id whose row supplies the name and time in the "You Missed" subtext; also read
     * with default 200.
     */
    public static final String missAlarmkey = "key";
    /**
     * Subtext handed to show(); it stays at its initial text until the missed-alarm branch of
     * check() builds one, and it keeps that value for later calls on the same object.
     */
    String miss = "";
    /**
     * Used only to reach static members, so setCurrentAlarmId writes the class-wide field that
     * fireAlarm later reads.
     */
    AlarmFunction alarmFunction;

    /**
     * The "id" extra is fetched as an Object and cast to int, so it must be present and an Integer
     * or the cast or unboxing throws before anything else runs. Screen state comes from
     * isInteractive on Lollipop and later and from the older isScreenOn before that; both are
     * needed because check() branches on it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        result = (int) intent.getExtras().get("id");
        Log.i("Alarm", " " + result);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sharedpreferences  = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            isScreenOn = pm.isInteractive();
            Log.i("AlarmScreen", " " + isScreenOn);

        }else {
            isScreenOn = pm.isScreenOn();
            Log.i("AlarmScreen", " " + isScreenOn);
        }

        // Must exist before check(), which loads the row for result on its first lines.
        dbHelper = new DBHelper(context.getApplicationContext());
        alarmFunction =new AlarmFunction();

        int hours = new Time(System.currentTimeMillis()).getHours();
        int min = new Time(System.currentTimeMillis()).getMinutes();
        // Packs the clock time as hours*100+minutes: 07:05 gives 7*100+5 = 705 and 23:59 gives
        // 2359. The value is only logged.
        date = (hours * 100) + min;
        Log.i("Alarm", " " + date);
        // Must precede check(): fireAlarm looks the row up through this static field rather than
        // through result.
        alarmFunction.setCurrentAlarmId(result);
        check(context);


    }


    /**
     * Rings and notifies for the row with id result. The service starts first with the row's tone
     * as "id" and its volume as "vol". Notification 0 follows, the same id dismissAlarm cancels,
     * with missAlarm as subtext and Dismiss and Snooze actions that open MyDialogFragment. Any
     * exception in the block is only logged, so check() carries on to its preference writes.
     */
    private void show(Context context,String missAlarm) {
        try {
            Info alarm = dbHelper.getAlarm(result);
            Intent intent1 = new Intent(context, RingtonePlayingService.class);
            intent1.putExtra("id", alarm.getTone_url());
            intent1.putExtra("vol", alarm.getVolume());
            context.startService(intent1);

            Intent dismissIntent = new Intent(context,MyDialogFragment.class);
            dismissIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dismissIntent.setAction(MyDialogFragment.ACTION_DISMISS);
            PendingIntent piDismiss = PendingIntent.getActivity(context, 0, dismissIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                Log.i("AlarmNotifi", alarm.getTone_url());
            Intent snoozeIntent = new Intent(context, MyDialogFragment.class);
            snoozeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            snoozeIntent.setAction(MyDialogFragment.ACTION_SNOOZE);
            // Both PendingIntents share request code 0 and the same component but differ in
            // action, so they stay distinct. FLAG_CANCEL_CURRENT replaces any earlier one with the
            // same action.
            PendingIntent piSnooze = PendingIntent.getActivity(context, 0, snoozeIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            // The cast is needed because the chained setters return the support-v4 builder type.
            // setOngoing(true) keeps the notification from being swiped away; dismissAlarm removes
            // it through cancel(0). Alarm category and maximum priority raise it above ordinary
            // notifications, and default vibration comes from the system defaults.
            NotificationCompat.Builder mBuilder =
                    (NotificationCompat.Builder) new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.clock)
                            .setContentTitle("")
                            .setContentText(alarm.getName())
                            .setSubText(missAlarm)
                            .setCategory(Notification.CATEGORY_ALARM)
                            .setOngoing(true)
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setPriority(Notification.PRIORITY_MAX)
                            .addAction(R.drawable.dismissnotification, "Dismiss", piDismiss)
                            .addAction(R.drawable.snoozenot, "Snooze", piSnooze);


            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Fixed id 0: each call replaces the previous alarm's notification instead of adding a
            // second one.
            notificationManager.notify(0, mBuilder.build());
        }catch (Exception e){
            Log.e("Erroeeee",""+ e);
        }
    }


    /**
     * Posts a separate notification under id 123 that opens MainActivity when tapped. Its Dismiss
     * action delivers ACTION_DISMISS to RingtonePlayingService through getService with request
     * code 123. Because its id is 123, dismissAlarm's cancel(0) leaves it in place.
     */
    private void createNotification(Context context){

        NotificationCompat.Builder builder = (NotificationCompat.Builder)
                new NotificationCompat.Builder(context).setSmallIcon(R.drawable.image).setContentText("Alarm").setContentTitle("Alarm is Ring")
                        .setPriority(Notification.PRIORITY_HIGH);
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 123, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        Intent dismissIntent = new Intent(context,RingtonePlayingService.class);
        dismissIntent.setAction(RingtonePlayingService.ACTION_DISMISS);
        PendingIntent dismissPendingIntent = PendingIntent.getService(context, 123, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        android.support.v4.app.NotificationCompat.Action action = new android.support.v4.app.NotificationCompat.Action(android.R.drawable.ic_lock_idle_alarm, "Dismiss", dismissPendingIntent);
        builder.addAction(action);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Plain assignment rather than |=, so FLAG_AUTO_CANCEL becomes the only flag and a tap
        // removes the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(123, notification);
    }



    /**
     * Calendar.DAY_OF_WEEK yields 1..7 from SUNDAY to SATURDAY and each value has a case, so
     * exactly one branch runs. Every case tests the row's flag for that day. Not 1 means
     * reschedule for tomorrow through fireAlarm, with no ringing. 1 means ring now, and nothing
     * here schedules a next trigger, because only the other path calls fireAlarm.
     */
    public void check(Context context){

        Calendar d = Calendar.getInstance();
        int day = d.get(Calendar.DAY_OF_WEEK);

        // Loaded by result, the same id fireAlarm reads back through AlarmFunction, so both refer
        // to one row.
        Info alarm = dbHelper.getAlarm(result);


        switch(day){
            case Calendar.SUNDAY:
                // Example: on a Sunday with getSun() returning 0, fireAlarm runs and nothing
                // rings; with 1, the branches below choose how to ring.
                if( alarm.getSun() != 1){
                    fireAlarm(context);
                }else {
                    // Screen on: KitKat (API 19) and later ring through the notification and its
                    // preference bookkeeping; older releases open AlertDialogClass instead.
                    if (isScreenOn) {

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){


                            Notification notifica =new Notification();
                            // A missing alrmid reads as 200, so this branch runs when the key is
                            // absent. It stops whatever is ringing and clears notification 0,
                            // rings this alarm with the current miss text, then stores this
                            // alarm's getIds() under both keys. dismissAlarm has to come before
                            // show: run afterwards, it would stop the service show just started
                            // and cancel the new notification.
                            if (sharedpreferences.getInt(alrmid, 200) == 200) {
                                Log.i("Shared", "" + sharedpreferences.getInt(alrmid, 200));

                                notifica.defaults = 0;
                                dismissAlarm(context);
                                show(context, miss);

                                setmissalarmkey(alarm.getIds());
                                setSharedpreferences(alarm.getIds());

                            }else{

                                // This class never writes 500. The branch ends in the same state
                                // as the 200 one, with both keys holding this alarm's id, and only
                                // the order of writes differs. show() cannot see that order,
                                // because it reads result rather than the preferences.
                                if(sharedpreferences.getInt(alrmid,200) == 500 ){
                                    setSharedpreferences(alarm.getIds());



                                    notifica.defaults = 0;
                                    dismissAlarm(context);
                                    show(context,miss);

                                    setmissalarmkey(alarm.getIds());
                                }
                                else {
                                    // Any other stored id means an earlier alarm was still
                                    // pending. Its row, found through the miss key, supplies the
                                    // "You Missed" subtext, and this alarm becomes the miss key.
                                    Info info = dbHelper.getAlarm(sharedpreferences.getInt(missAlarmkey, 200));
                                    // Example: a stored row named Gym with hour 6 and min 5 yields
                                    // "You Missed: Gym at6:5", with no space after "at" and no
                                    // zero padding. The text stays in miss for the show() call
                                    // below.
                                    miss = "You Missed: " + info.getName() + " at" + info.getHour() + ":" + info.getMin();
                                    notifica.defaults = 0;
                                    dismissAlarm(context);
                                    show(context,miss);
                                    // Both keys now point at this alarm, so the next
                                    // notification-path alarm names this one as missed.
                                    setSharedpreferences(alarm.getIds());
                                    setmissalarmkey(alarm.getIds());
                                }

                            }
                            Log.i("Shared",""+sharedpreferences.getInt(alrmid, 200));

                        }else{

                            // Pre-KitKat with the screen on, the receiver opens AlertDialogClass
                            // and starts the service with the same extras show() uses. Neither key
                            // is written, and no notification is posted. FLAG_ACTIVITY_NEW_TASK is
                            // required to start an activity from a receiver's Context.
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.setClass(context, AlertDialogClass.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                            Intent intent1 = new Intent(context, RingtonePlayingService.class);
                            intent1.putExtra("id", alarm.getTone_url());
                            intent1.putExtra("vol", alarm.getVolume());
                            context.startService(intent1);
                        }
                    } else {
                        // Screen off: MyDialogFragment opens with the alarm name as its "name"
                        // extra, and the service starts directly. This path writes neither
                        // preference key, so the notification-path bookkeeping does not see alarms
                        // rung here.
                        Intent i = new Intent(context.getApplicationContext(), MyDialogFragment.class);

                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("name",  alarm.getName());


                        context.startActivity(i);

                        Log.i("Alarm 3", " " + alarm.getId());
                        Intent intent1 = new Intent(context, RingtonePlayingService.class);
                        intent1.putExtra("id", alarm.getTone_url());
                        intent1.putExtra("vol", alarm.getVolume());

                        context.startService(intent1);

                    }
                }
                break;
            case Calendar.MONDAY:
                // Same flow as the Sunday case, with getMon() as the flag. All seven cases repeat
                // one body, so a change to the ring logic has to be copied into each case to keep
                // the weekdays consistent.
                if( alarm.getMon() != 1){
                    fireAlarm(context);
                }else {
                    if (isScreenOn) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){


                            Notification notifica =new Notification();
                            // Each getInt re-reads the stored value. The log line after the branch
                            // therefore shows the id just committed by setSharedpreferences, not
                            // the value that chose the branch.
                            if (sharedpreferences.getInt(alrmid, 200) == 200) {
                                Log.i("Shared", "" + sharedpreferences.getInt(alrmid, 200));

                                notifica.defaults = 0;
                                dismissAlarm(context);
                                show(context, miss);

                                setmissalarmkey(alarm.getIds());
                                setSharedpreferences(alarm.getIds());

                            }else{

                                if(sharedpreferences.getInt(alrmid,200) == 500 ){
                                    setSharedpreferences(alarm.getIds());



                                    notifica.defaults = 0;
                                    dismissAlarm(context);
                                    show(context,miss);

                                    setmissalarmkey(alarm.getIds());
                                }
                                else {
                                    // If missAlarmkey was never written, the default makes this
                                    // look up row 200.
                                    Info info = dbHelper.getAlarm(sharedpreferences.getInt(missAlarmkey, 200));
                                    miss = "You Missed: " + info.getName() + " at" + info.getHour() + ":" + info.getMin();
                                    notifica.defaults = 0;
                                    dismissAlarm(context);
                                    show(context,miss);
                                    setSharedpreferences(alarm.getIds());
                                    setmissalarmkey(alarm.getIds());
                                }

                            }
                            Log.i("Shared",""+sharedpreferences.getInt(alrmid, 200));

                        }else{

                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.setClass(context, AlertDialogClass.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                            Intent intent1 = new Intent(context, RingtonePlayingService.class);
                            intent1.putExtra("id", alarm.getTone_url());
                            intent1.putExtra("vol", alarm.getVolume());
                            context.startService(intent1);
                        }
                    } else {
                        // Screen off on Monday: the intent is built from the application context,
                        // and the ringtone extras match those show() passes.
                        Intent i = new Intent(context.getApplicationContext(), MyDialogFragment.class);

                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("name",  alarm.getName());


                        context.startActivity(i);

                        Log.i("Alarm 3", " " + alarm.getId());
                        Intent intent1 = new Intent(context, RingtonePlayingService.class);
                        intent1.putExtra("id", alarm.getTone_url());
                        intent1.putExtra("vol", alarm.getVolume());

                        context.startService(intent1);

                    }
                }
                break;
            case Calendar.TUESDAY:
                // Tuesday case, keyed on getTue(); its body matches Sunday's.
                if( alarm.getTue() != 1){
                    fireAlarm(context);
                }else {
                    if (isScreenOn) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){


                            Notification notifica =new Notification();
                            if (sharedpreferences.getInt(alrmid, 200) == 200) {
                                Log.i("Shared", "" + sharedpreferences.getInt(alrmid, 200));

                                notifica.defaults = 0;
                                dismissAlarm(context);
                                show(context, miss);

                                setmissalarmkey(alarm.getIds());
                                setSharedpreferences(alarm.getIds());

                            }else{

                                if(sharedpreferences.getInt(alrmid,200) == 500 ){
                                    setSharedpreferences(alarm.getIds());



                                    notifica.defaults = 0;
                                    dismissAlarm(context);
                                    show(context,miss);

                                    setmissalarmkey(alarm.getIds());
                                }
                                else {
                                    Info info = dbHelper.getAlarm(sharedpreferences.getInt(missAlarmkey, 200));
                                    miss = "You Missed: " + info.getName() + " at" + info.getHour() + ":" + info.getMin();
                                    notifica.defaults = 0;
                                    // dismissAlarm stops the previous alarm's tone here so that
                                    // show() can restart the service with this alarm's tone and
                                    // volume.
                                    dismissAlarm(context);
                                    show(context,miss);
                                    setSharedpreferences(alarm.getIds());
                                    setmissalarmkey(alarm.getIds());
                                }

                            }
                            Log.i("Shared",""+sharedpreferences.getInt(alrmid, 200));

                        }else{

                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.setClass(context, AlertDialogClass.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                            Intent intent1 = new Intent(context, RingtonePlayingService.class);
                            intent1.putExtra("id", alarm.getTone_url());
                            intent1.putExtra("vol", alarm.getVolume());
                            context.startService(intent1);
                        }
                    } else {
                        Intent i = new Intent(context.getApplicationContext(), MyDialogFragment.class);

                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("name",  alarm.getName());


                        context.startActivity(i);

                        Log.i("Alarm 3", " " + alarm.getId());
                        Intent intent1 = new Intent(context, RingtonePlayingService.class);
                        intent1.putExtra("id", alarm.getTone_url());
                        intent1.putExtra("vol", alarm.getVolume());

                        context.startService(intent1);

                    }
                }
                break;

            case Calendar.WEDNESDAY:

                // Trace: Wednesday, getWed() is 1, screen on, API 23, and both keys hold 12 from
                // the last alarm. The else branch runs: row 12 supplies the missed text,
                // notification 0 is replaced, and both keys become this alarm's getIds().
                if( alarm.getWed() != 1){
                    fireAlarm(context);
                }else {
                    if (isScreenOn) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){


                            Notification notifica =new Notification();
                            if (sharedpreferences.getInt(alrmid, 200) == 200) {
                                Log.i("Shared", "" + sharedpreferences.getInt(alrmid, 200));

                                notifica.defaults = 0;
                                dismissAlarm(context);
                                show(context, miss);

                                setmissalarmkey(alarm.getIds());
                                setSharedpreferences(alarm.getIds());

                            }else{

                                if(sharedpreferences.getInt(alrmid,200) == 500 ){
                                    setSharedpreferences(alarm.getIds());



                                    notifica.defaults = 0;
                                    dismissAlarm(context);
                                    show(context,miss);

                                    setmissalarmkey(alarm.getIds());
                                }
                                else {
                                    Info info = dbHelper.getAlarm(sharedpreferences.getInt(missAlarmkey, 200));
                                    miss = "You Missed: " + info.getName() + " at" + info.getHour() + ":" + info.getMin();
                                    notifica.defaults = 0;
                                    dismissAlarm(context);
                                    show(context,miss);
                                    setSharedpreferences(alarm.getIds());
                                    setmissalarmkey(alarm.getIds());
                                }

                            }
                            Log.i("Shared",""+sharedpreferences.getInt(alrmid, 200));

                        }else{

                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.setClass(context, AlertDialogClass.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                            Intent intent1 = new Intent(context, RingtonePlayingService.class);
                            intent1.putExtra("id", alarm.getTone_url());
                            intent1.putExtra("vol", alarm.getVolume());
                            context.startService(intent1);
                        }
                    } else {
                        Intent i = new Intent(context.getApplicationContext(), MyDialogFragment.class);

                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("name",  alarm.getName());


                        context.startActivity(i);

                        Log.i("Alarm 3", " " + alarm.getId());
                        Intent intent1 = new Intent(context, RingtonePlayingService.class);
                        intent1.putExtra("id", alarm.getTone_url());
                        intent1.putExtra("vol", alarm.getVolume());

                        context.startService(intent1);

                    }
                }
                break;

            case Calendar.THURSDAY:
                // Thursday matches the other days except in its screen-off branch.
                if( alarm.getThr() != 1){
                    fireAlarm(context);
                }else {
                    if (isScreenOn) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){


                            Notification notifica =new Notification();
                            if (sharedpreferences.getInt(alrmid, 200) == 200) {
                                Log.i("Shared", "" + sharedpreferences.getInt(alrmid, 200));

                                notifica.defaults = 0;
                                dismissAlarm(context);
                                show(context, miss);

                                setmissalarmkey(alarm.getIds());
                                setSharedpreferences(alarm.getIds());

                            }else{

                                if(sharedpreferences.getInt(alrmid,200) == 500 ){
                                    setSharedpreferences(alarm.getIds());



                                    notifica.defaults = 0;
                                    dismissAlarm(context);
                                    show(context,miss);

                                    setmissalarmkey(alarm.getIds());
                                }
                                else {
                                    Info info = dbHelper.getAlarm(sharedpreferences.getInt(missAlarmkey, 200));
                                    miss = "You Missed: " + info.getName() + " at" + info.getHour() + ":" + info.getMin();
                                    notifica.defaults = 0;
                                    dismissAlarm(context);
                                    show(context,miss);
                                    setSharedpreferences(alarm.getIds());
                                    setmissalarmkey(alarm.getIds());
                                }

                            }
                            Log.i("Shared",""+sharedpreferences.getInt(alrmid, 200));

                        }else{

                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.setClass(context, AlertDialogClass.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                            Intent intent1 = new Intent(context, RingtonePlayingService.class);
                            intent1.putExtra("id", alarm.getTone_url());
                            intent1.putExtra("vol", alarm.getVolume());
                            context.startService(intent1);
                        }
                    } else {
                        // In this branch the intent is built from the receiver's own context
                        // rather than the application context, and the screen state is logged
                        // first.
                        Log.i("AlarmScreen333", " " + isScreenOn);
                        Intent i = new Intent(context, MyDialogFragment.class);

                        i.putExtra("name", alarm.getName());
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                        context.startActivity(i);

                        Log.i("Alarm 3", " " + alarm.getId());
                        Intent intent1 = new Intent(context, RingtonePlayingService.class);
                        intent1.putExtra("id", alarm.getTone_url());
                        intent1.putExtra("vol", alarm.getVolume());

                        context.startService(intent1);

                    }
                }
                break;

            case Calendar.FRIDAY:
                // Friday also logs the flag value before rescheduling; the rest matches the Sunday
                // case.
                if( alarm.getFri() != 1){
                    Log.i("Alarm 3", " " + alarm.getFri());
                    fireAlarm(context);
                }else {
                    if (isScreenOn) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){


                            Notification notifica =new Notification();
                            if (sharedpreferences.getInt(alrmid, 200) == 200) {
                                Log.i("Shared", "" + sharedpreferences.getInt(alrmid, 200));

                                notifica.defaults = 0;
                                dismissAlarm(context);
                                show(context, miss);

                                setmissalarmkey(alarm.getIds());
                                setSharedpreferences(alarm.getIds());

                            }else{

                                if(sharedpreferences.getInt(alrmid,200) == 500 ){
                                    setSharedpreferences(alarm.getIds());



                                    notifica.defaults = 0;
                                    dismissAlarm(context);
                                    show(context,miss);

                                    setmissalarmkey(alarm.getIds());
                                }
                                else {
                                    Info info = dbHelper.getAlarm(sharedpreferences.getInt(missAlarmkey, 200));
                                    miss = "You Missed: " + info.getName() + " at" + info.getHour() + ":" + info.getMin();
                                    notifica.defaults = 0;
                                    dismissAlarm(context);
                                    show(context,miss);
                                    setSharedpreferences(alarm.getIds());
                                    setmissalarmkey(alarm.getIds());
                                }

                            }
                            Log.i("Shared",""+sharedpreferences.getInt(alrmid, 200));

                        }else{

                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.setClass(context, AlertDialogClass.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                            Intent intent1 = new Intent(context, RingtonePlayingService.class);
                            intent1.putExtra("id", alarm.getTone_url());
                            intent1.putExtra("vol", alarm.getVolume());
                            context.startService(intent1);
                        }
                    } else {
                        Intent i = new Intent(context.getApplicationContext(), MyDialogFragment.class);

                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("name",  alarm.getName());


                        context.startActivity(i);

                        Log.i("Alarm 3", " " + alarm.getId());
                        Intent intent1 = new Intent(context, RingtonePlayingService.class);
                        intent1.putExtra("id", alarm.getTone_url());
                        intent1.putExtra("vol", alarm.getVolume());

                        context.startService(intent1);

                    }
                }
                break;

            case Calendar.SATURDAY:
                // Saturday case, keyed on getSat(), with the same structure as Sunday.
                if( alarm.getSat() != 1){
                    fireAlarm(context);
                }else {
                    if (isScreenOn) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){


                            Notification notifica =new Notification();
                            if (sharedpreferences.getInt(alrmid, 200) == 200) {
                                Log.i("Shared", "" + sharedpreferences.getInt(alrmid, 200));

                                notifica.defaults = 0;
                                dismissAlarm(context);
                                show(context, miss);

                                setmissalarmkey(alarm.getIds());
                                setSharedpreferences(alarm.getIds());

                            }else{

                                if(sharedpreferences.getInt(alrmid,200) == 500 ){
                                    setSharedpreferences(alarm.getIds());



                                    notifica.defaults = 0;
                                    dismissAlarm(context);
                                    show(context,miss);

                                    setmissalarmkey(alarm.getIds());
                                }
                                else {
                                    Info info = dbHelper.getAlarm(sharedpreferences.getInt(missAlarmkey, 200));
                                    miss = "You Missed: " + info.getName() + " at" + info.getHour() + ":" + info.getMin();
                                    notifica.defaults = 0;
                                    dismissAlarm(context);
                                    show(context,miss);
                                    setSharedpreferences(alarm.getIds());
                                    setmissalarmkey(alarm.getIds());
                                }

                            }
                            Log.i("Shared",""+sharedpreferences.getInt(alrmid, 200));

                        }else{

                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.setClass(context, AlertDialogClass.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                            Intent intent1 = new Intent(context, RingtonePlayingService.class);
                            intent1.putExtra("id", alarm.getTone_url());
                            intent1.putExtra("vol", alarm.getVolume());
                            context.startService(intent1);
                        }
                    } else {
                        // As on Thursday, the screen-off intent uses the receiver's context
                        // directly.
                        Intent i = new Intent(context, MyDialogFragment.class);

                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("name",  alarm.getName());


                        context.startActivity(i);

                        Log.i("Alarm 3", " " + alarm.getId());
                        Intent intent1 = new Intent(context, RingtonePlayingService.class);
                        intent1.putExtra("id", alarm.getTone_url());
                        intent1.putExtra("vol", alarm.getVolume());

                        context.startService(intent1);

                    }
                }
                break;


        }
    }

    /**
     * Stores id under alrmid in "mypref". commit() writes synchronously and its boolean result is
     * ignored. check() reads this key on the next alarm to choose among the 200, 500 and
     * missed-alarm branches.
     */
    public void setSharedpreferences(int id){

         SharedPreferences.Editor editor = sharedpreferences.edit();
         editor.putInt(alrmid, id);
         editor.commit();
    }

    /**
     * Stores id under missAlarmkey. On the next notification-path alarm whose alrmid is neither
     * 200 nor 500, this row supplies the "You Missed" name and time.
     */
    public void setmissalarmkey(int id){

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(missAlarmkey, id);
        editor.commit();
    }



    /**
     * Stops RingtonePlayingService and removes notification 0, which show() posts. stopService
     * matches the service by its component, so the action set on the intent does not change which
     * service stops.
     */
    private void dismissAlarm( Context context) {

        Intent dismissIntent = new Intent(context,RingtonePlayingService.class);
        PendingIntent dismissPendingIntent = PendingIntent.getService(context, 123, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        dismissIntent.setAction(RingtonePlayingService.ACTION_DISMISS);





        context.stopService(dismissIntent);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
    }





    /**
     * Reschedules the broadcast for this alarm for tomorrow at the row's stored hour and minute.
     * The row comes from AlarmFunction's static current id, which onReceive set to result. result
     * is both the "id" extra and the request code, so each alarm id owns one pending broadcast.
     * Rescheduling the same id therefore replaces the earlier alarm under FLAG_UPDATE_CURRENT.
     */
    public void fireAlarm(Context context){
        Info alarm = dbHelper.getAlarm(alarmFunction.getCurrentAlarmId());

        Calendar calendar = Calendar.getInstance();

        // The calendar becomes today's date at the row's hour and minute with seconds and
        // milliseconds zeroed. The next step adds a fixed 86,400,000 ms plus 1 ms, so an alarm at
        // 07:30 triggers at 07:30:00.001 on the following day.
        calendar.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        calendar.set(Calendar.MINUTE, alarm.getMin());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Same time on the next day
        long _alarm = (calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY + 1);
        // The target is this receiver again, so the next delivery runs the same weekday check on
        // the same id.
        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        intent.putExtra("id", result);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), result, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Scheduling happens only on Lollipop and later; on older releases this method sets no
        // alarm and only logs.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The same broadcast PendingIntent serves as the AlarmClockInfo show intent and as the
            // operation fired at the trigger time.
            AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo( _alarm, pendingIntent);
            alarmManager.setAlarmClock(ac, pendingIntent);
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(_alarm);

        // Logs the trigger minute followed directly by the full Date, for example "30" and then
        // the Date text for 07:30.
        Log.i("AlarmTime",""+ c.get(Calendar.MINUTE) + c.getTime());
    }








}
