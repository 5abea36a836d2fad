/*
 * Full-screen alarm activity that turns the screen on over the lock screen and shows the ringing
 * alarm's name, time and date while RingtonePlayingService plays the tone. Dismissing stops the
 * service and schedules the same alarm for the next day through AlarmManager. Snoozing stops it
 * and schedules a one-off broadcast to AlarmReceiver a few minutes later. A background timeout
 * thread stops the tone by itself after three minutes unless dismiss or snooze interrupts it. The
 * "id" entry in the "mypref" preferences, shared with Screenoff, holds 500 once an alarm was
 * handled, which is how the next showing detects a missed alarm.
 */
package com.DE.alarm_clock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.skyfishjy.library.RippleBackground;

import java.util.Calendar;
import java.util.Date;

public class MyDialogFragment extends Activity {
    public static final String URI_BASE = RingtonePlayingService.class.getName() + ".";
    /**
     * Both constants are prefixed with the service's class name, but this dismiss action ends in
     * "ACTION_DIS". The two strings therefore differ from RingtonePlayingService.ACTION_DISMISS.
     */
    public static final String ACTION_DISMISS = URI_BASE + "ACTION_DIS";
    public static final String ACTION_SNOOZE = URI_BASE + "ACTION_SNOOZE";
    /**
     * Loaded in onCreate and reloaded after each button press. It is shown only if a load has
     * finished by the time a button is pressed.
     */
    public InterstitialAd mInterstitialAd;
    TextView date, textView, missedAlarm;
    String alarmname, action;
    Button button, button1;
    SharedPreferences sharedpreferences;
    DBHelper dbHelper;
    AlarmFunction alarmFunction;
    Handler handler;
    Runnable runnable;
    /**
     * Timeout thread running task; dismiss and snooze interrupt it to cancel the three-minute
     * auto-stop.
     */
    Thread t;
    /**
     * Preference key for the alarm status: 500 means handled, otherwise it holds the id of the
     * alarm on screen. It is also the extra name under which the alarm id is sent to
     * AlarmReceiver.
     */
    public static final String alrmid = "id";
    public static final String mypreference = "mypref";
    /**
     * Preference key for snooze state; each snooze path writes 0 here.
     */
    public static final String alrmidsnooze = "idsnooze";
    /**
     * Id of the alarm most recently scheduled, set by the snooze paths and fireAlarm.
     */
    int id;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alarmshow);

        button = (Button) findViewById(R.id.button);
        button1 = (Button) findViewById(R.id.button2);
        // These flags let the activity appear over the lock screen, dismiss the keyguard, turn the
        // display on and keep it on while the alarm rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        dbHelper = new DBHelper(this);
        missedAlarm = (TextView) findViewById(R.id.missedAlarm);
        // Fetched before the views are filled; its snooze flag decides whether the snooze button
        // shows.
        Info alarm = dbHelper.getAlarm(alarmFunction.getCurrentAlarmId());

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // 200 is the default when nothing is stored yet, and 500 is written whenever an alarm is
        // dismissed, snoozed or stopped by screen-off. In both cases no alarm was missed, so the
        // current id is stored as the new status and as the missed-alarm key.
        if (sharedpreferences.getInt(alrmid, 200) == 200) {
            setSharedpreferences(alarmFunction.getCurrentAlarmId());
            setmissalarmkey(alarmFunction.getCurrentAlarmId());
        } else if (sharedpreferences.getInt(alrmid, 200) == 500) {
            setSharedpreferences(alarmFunction.getCurrentAlarmId());
            setmissalarmkey(alarmFunction.getCurrentAlarmId());
        } else {
            // Any other stored status means the previous alarm was neither dismissed nor snoozed,
            // so the alarm saved under "key" is reported as missed; this alarm becomes the "key"
            // to report next.
            Info info = dbHelper.getAlarm(sharedpreferences.getInt("key", 200));
            missedAlarm.setText("You Missed: " + info.getName() + " at" + info.getHour() + ":" + info.getMin());
            setmissalarmkey(alarmFunction.getCurrentAlarmId());

        }
        // A snooze flag of 0 hides the snooze button. INVISIBLE keeps its space in the layout, so
        // the dismiss button does not move.
        if (alarm.getSnooze_onoff() == 0) {
            button1.setVisibility(View.INVISIBLE);
        }

        // The time shown comes from the stored alarm, not from the clock.
        settime();

        final RippleBackground rippleBackground = (RippleBackground) findViewById(R.id.content);
        rippleBackground.startRippleAnimation();
        date = (TextView) findViewById(R.id.datee);
        Date d = new Date();
        // Current date as full month name, day and four-digit year, followed by a space.
        CharSequence s = DateFormat.format("MMMM d, yyyy ", d.getTime());
        date.setText(s);
        try {
            Intent intent = getIntent();
            // The action tells whether the activity should ring, or dismiss or snooze straight
            // away. The "name" extra becomes the title.
            action = intent.getAction();

            alarmname = intent.getStringExtra("name");

        } catch (Exception e) {

        }
        textView = (TextView) findViewById(R.id.name);
        textView.setText(alarmname);
        InterstitialAdmob();
        alarmFunction = new AlarmFunction();

        // Auto-timeout starts before the action check; dismiss and snooze interrupt it.
        t = new Thread(new task());
        t.start();

        // When started with the dismiss or snooze action, the activity does that work at once and
        // finishes. Any other action leaves it waiting for a button.
        if (ACTION_DISMISS.equals(action)) {
            Log.i("dismiss", "Alarm");
            dismissAlarm();
        } else if (ACTION_SNOOZE.equals(action)) {
            snooze();
        }
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rippleBackground.stopRippleAnimation();
                // Cancels the timeout so it does not stop the service and reschedule a second
                // time.
                t.interrupt();

                // Marks the alarm as handled so the next showing does not report it as missed.
                setSharedpreferences(500);

                Intent mIntent = new Intent(getApplicationContext(), RingtonePlayingService.class);
                PendingIntent pendingIntent = PendingIntent.getService(getApplication(), 123, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mIntent.setAction(RingtonePlayingService.ACTION_DISMISS);
                // Stopping the service ends playback; the pending intent built here is not
                // used.
                stopService(mIntent);
                // Reschedules this alarm for the same time tomorrow, then requests closing. The
                // ad, if loaded, is shown after finish() has been requested.
                fireAlarm();
                finish();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                    mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                        }
                    });
                } else {
                    Log.w("auto text field", "gggggg");
                }

                // Starts loading a fresh ad for this instance's next use.
                requestNewInterstitial();

            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rippleBackground.stopRippleAnimation();
                t.interrupt();

                // Marks the alarm as handled before any ad is shown or any snooze is scheduled.
                setSharedpreferences(500);
                // With an ad loaded, the snooze work moves into onAdClosed and runs only when the
                // ad is closed. Otherwise it runs at once in the else branch below.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                    mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            Info alarm = dbHelper.getAlarm(alarmFunction.getCurrentAlarmId());

                            // Snooze flag 1 means snoozing is allowed; any other value falls back
                            // to a full dismiss.
                            if (alarm.getSnooze_onoff() == 1) {
                                setSnoozeSharedpreferences(0);
                                Log.i("Alarm", " " + alarmFunction.getCurrentAlarmId());
                                Intent mIntent = new Intent(getApplicationContext(), RingtonePlayingService.class);
                                PendingIntent pendinggIntent = PendingIntent.getService(getApplication(), alarmFunction.getCurrentAlarmId(), mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                mIntent.setAction(RingtonePlayingService.ACTION_DISMISS);
                                stopService(mIntent);
                                id = alarmFunction.getCurrentAlarmId();
                                // Snooze length is stored in minutes, so 5 gives now plus 300000
                                // ms. A length of 0 is replaced by two minutes.
                                long snoozeTime = System.currentTimeMillis() + (alarm.getSnooze()) * 1000 * 60;
                                Intent myIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
                                myIntent.putExtra(alrmid, id);
                                if (alarm.getSnooze() == 0) {
                                    snoozeTime = System.currentTimeMillis() + (2 * 1000 * 60);
                                }
                                // Every snooze uses request code 0 with FLAG_UPDATE_CURRENT. A new
                                // snooze therefore replaces the previously pending snooze instead
                                // of adding a second one.
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplication(), 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                // From Lollipop on, setAlarmClock registers the snooze as a
                                // user-visible alarm clock. Older versions use a plain RTC_WAKEUP
                                // alarm.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(snoozeTime, pendingIntent);
                                    alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
                                } else {
                                    alarmManager.set(AlarmManager.RTC_WAKEUP, snoozeTime, pendingIntent);
                                }


                            } else {
                                dismissAlarm();
                            }
                        }
                    });
                } else {
                    // The same snooze steps as in onAdClosed, run immediately because no ad is
                    // ready.
                    Info alarm = dbHelper.getAlarm(alarmFunction.getCurrentAlarmId());

                    if (alarm.getSnooze_onoff() == 1) {
                        Log.i("Alarm", " " + alarmFunction.getCurrentAlarmId());
                        Intent mIntent = new Intent(getApplicationContext(), RingtonePlayingService.class);
                        PendingIntent pendingIntent = PendingIntent.getService(getApplication(), alarmFunction.getCurrentAlarmId(), mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        mIntent.setAction(RingtonePlayingService.ACTION_DISMISS);
                        stopService(mIntent);
                        id = alarmFunction.getCurrentAlarmId();
                        long snoozeTime = System.currentTimeMillis() + (alarm.getSnooze()) * 1000 * 60;
                        Intent myIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
                        myIntent.putExtra(alrmid, id);
                        if (alarm.getSnooze() == 0) {
                            snoozeTime = System.currentTimeMillis() + (2 * 1000 * 60);
                        }
                        setSnoozeSharedpreferences(0);
                        PendingIntent pendinggIntent = PendingIntent.getBroadcast(getApplication(), 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(snoozeTime, pendinggIntent);
                            alarmManager.setAlarmClock(alarmClockInfo, pendinggIntent);
                        } else {
                            alarmManager.set(AlarmManager.RTC_WAKEUP, snoozeTime, pendinggIntent);
                        }
                    } else {
                        dismissAlarm();
                    }


                }

                requestNewInterstitial();
                // finish() runs right after show() or the immediate snooze, so the activity closes
                // behind the ad.
                finish();
            }
        });
    }

    /**
     * Dismiss path used when the activity is started with ACTION_DISMISS, or when snooze is not
     * allowed. It cancels the timeout, marks the alarm handled, stops the ringtone, schedules
     * tomorrow's ring and cancels notification 0. The steps after finish() still run because
     * finish() only requests closing.
     */
    private void dismissAlarm() {

        t.interrupt();

        setSharedpreferences(500);

        Intent mIntent = new Intent(getApplicationContext(), RingtonePlayingService.class);
        PendingIntent pendingIntent = PendingIntent.getService(getApplication(), 123, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mIntent.setAction(RingtonePlayingService.ACTION_DISMISS);
        stopService(mIntent);
        fireAlarm();
        finish();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
    }

    /**
     * Snoozes when the stored alarm allows it, otherwise dismisses. It is used when the activity
     * is started with ACTION_SNOOZE and repeats the snooze button's steps without the ad.
     */
    private void snooze() {
        t.interrupt();
        setSharedpreferences(500);
        Info alarm = dbHelper.getAlarm(alarmFunction.getCurrentAlarmId());

        if (alarm.getSnooze_onoff() == 1) {
            Log.i("Alarm", " " + alarmFunction.getCurrentAlarmId());

            Intent mIntent = new Intent(getApplicationContext(), RingtonePlayingService.class);
            PendingIntent pendingIntent = PendingIntent.getService(getApplication(), alarmFunction.getCurrentAlarmId(), mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mIntent.setAction(RingtonePlayingService.ACTION_DISMISS);
            stopService(mIntent);
            id = alarmFunction.getCurrentAlarmId();
            long snoozeTime = System.currentTimeMillis() + (alarm.getSnooze()) * 1000 * 60;
            Intent myIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
            myIntent.putExtra(alrmid, id);
            if (alarm.getSnooze() == 0) {
                snoozeTime = System.currentTimeMillis() + (2 * 1000 * 60);
            }
            setSnoozeSharedpreferences(0);
            PendingIntent pendinggIntent = PendingIntent.getBroadcast(getApplication(), 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(snoozeTime, pendinggIntent);
                alarmManager.setAlarmClock(alarmClockInfo, pendinggIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, snoozeTime, pendinggIntent);
            }
            // Clears notification 0 before the activity closes.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(0);
            finish();

        } else {
            dismissAlarm();
        }


    }


    /**
     * Writes the alarm status under "id". commit() writes synchronously, so the value is stored
     * before finish() or the next onCreate reads it.
     */
    public void setSharedpreferences(int id) {

        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putInt(alrmid, id);
        editor.commit();
    }

    public void setSnoozeSharedpreferences(int id) {

        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putInt(alrmidsnooze, id);
        editor.commit();
    }

    /**
     * Creates the interstitial and starts its first load. mInterstitialAd must exist before any
     * button press, since both handlers call isLoaded() on it.
     */
    public void InterstitialAdmob() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AdsId.ADMOBINIT);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        requestNewInterstitial();

    }

    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Schedules the current alarm one day after today's occurrence of its hour and minute.
     * Example: an alarm at 06:45 dismissed at 06:46 gives today 06:45:00.000 plus 86400001 ms,
     * which is tomorrow 06:45:00.001. AlarmManager receives it only on Lollipop and later.
     */
    public void fireAlarm() {


        Info info = dbHelper.getAlarm(alarmFunction.getCurrentAlarmId());


        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, info.getHour());
        calendar.set(Calendar.MINUTE, info.getMin());
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 0);

        long alarm = calendar.getTimeInMillis() + 86400001;
        Intent myIntent = new Intent(getApplicationContext(), AlarmReceiver.class);

        id = alarmFunction.getCurrentAlarmId();
        myIntent.putExtra(alrmid, id);
        // Request code is the current alarm id, so it overwrites the pending intent used for this
        // alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), id, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarm, pendingIntent);
            alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
        }


        Calendar calendar1 = Calendar.getInstance();

        calendar1.setTimeInMillis(alarm);

        Log.i("AlarmTime", "" + calendar1.get(Calendar.MINUTE) + calendar1.getTime());

    }

    /**
     * Shows the stored alarm time in 12-hour form, with the minute padded to two digits. Hours 13
     * to 23 drop by 12 with a leading zero (19:05 gives "07:05 PM"), and 12 is PM. Hours 10 and 11
     * are AM, and other hours are printed as stored with AM (7:30 gives "7:30 AM").
     */
    public void settime() {
        Info alarm = dbHelper.getAlarm(alarmFunction.getCurrentAlarmId());
        int hour = alarm.getHour();
        int min = alarm.getMin();
        TextView textView = (TextView) findViewById(R.id.timesss);
        String t;
        if (min < 10) {
            t = "0" + min;
        } else {
            t = "" + min;
        }
        switch (hour) {
            case 10:
                textView.setText(hour + ":" + t + " AM");
                break;
            case 11:
                textView.setText(hour + ":" + t + " AM");
                break;
            case 12:
                textView.setText(hour + ":" + t + " PM");
                break;
            case 13:
                textView.setText("01:" + t + " PM");
                break;
            case 14:
                textView.setText("02:" + t + " PM");
                break;
            case 15:
                textView.setText("03:" + t + " PM");
                break;
            case 16:
                textView.setText("04:" + t + " PM");
                break;
            case 17:
                textView.setText("05:" + t + " PM");
                break;
            case 18:
                textView.setText("06:" + t + " PM");
                break;
            case 19:
                textView.setText("07:" + t + " PM");
                break;
            case 20:
                textView.setText("08:" + t + " PM");
                break;
            case 21:
                textView.setText("09:" + t + " PM");
                break;
            case 22:
                textView.setText("10:" + t + " PM");
                break;
            case 23:
                textView.setText("11:" + t + " PM");
                break;


            default:
                textView.setText(hour + ":" + t + " AM");
                break;
        }

    }

    /**
     * Remembers which alarm is on screen under "key", so a later showing can name it in the
     * missed-alarm text.
     */
    public void setmissalarmkey(int id) {

        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putInt("key", id);
        editor.commit();
    }

    // Stops the ringtone after three minutes and reschedules the alarm for the next day.
    class task implements Runnable {

        public void run() {
            try {
                // Three minutes. An interrupt from dismiss or snooze lands in the catch and skips
                // every step below.
                Thread.sleep(180000);
                Intent mIntent = new Intent(getApplicationContext(), RingtonePlayingService.class);
                PendingIntent pendingIntent = PendingIntent.getService(getApplication(), 123, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mIntent.setAction(RingtonePlayingService.ACTION_DISMISS);
                stopService(mIntent);
                // Unlike dismiss and snooze, the timeout writes no 500 status. The next showing
                // therefore finds this alarm's id still stored and reports it as missed.
                fireAlarm();
                finish();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
}
