/*
 * Shows a non-cancelable dialog when an alarm rings. OK stops the ringtone; Cancel stops it and
 * schedules the same alarm again after its snooze time. onCreate starts the timeout thread before
 * building the dialog, and a button press interrupts that thread so the timeout path does not run
 * after the user has answered. The snooze path reads the alarm row through DBHelper, using the id
 * that AlarmFunction reports as current, and hands that id to AlarmReceiver through an alarm
 * broadcast.
 */
package com.DE.alarm_clock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class AlertDialogClass extends Activity {

    AlertDialog mAlertDialog;
    AlertDialog.Builder mAlertDlgBuilder;
    View mDialogView = null;
    Button mOKBtn, mCancelBtn;
    DBHelper dbHelper;
    AlarmFunction alarmFunction;
    int id;
    Thread t1;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        dbHelper=new DBHelper(this);
        alarmFunction=new AlarmFunction();
        // Fallback so the ringtone cannot play forever: if neither button is pressed, the
        // background task stops the service and closes this screen after three minutes. OK and
        // Cancel interrupt it.
        t1=new Thread(new task());
        t1.start();
        mAlertDlgBuilder = new AlertDialog.Builder(this);


        mDialogView = inflater.inflate(R.layout.dialog_layout, null);

        mOKBtn = (Button) mDialogView.findViewById(R.id.ID_Ok);
        mCancelBtn = (Button) mDialogView.findViewById(R.id.ID_Cancel);

        mOKBtn.setOnClickListener(mDialogbuttonClickListener);
        mCancelBtn.setOnClickListener(mDialogbuttonClickListener);

        mAlertDlgBuilder.setCancelable(false); // disable cancel button using back key.



        mAlertDlgBuilder.setInverseBackgroundForced(true);

        mAlertDlgBuilder.setView(mDialogView);
        mAlertDialog = mAlertDlgBuilder.create();
        mAlertDialog.show();
    }

    class task implements  Runnable
    {

        @Override
        public void run() {
            try {
                Thread.sleep(180000); //for 3 minute
                Intent alarmBackToClass = new Intent(getApplicationContext(), RingtonePlayingService.class);
                PendingIntent.getService(getApplication(), 123, alarmBackToClass,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                alarmBackToClass.setAction(RingtonePlayingService.ACTION_DISMISS);
                stopService(alarmBackToClass);
                finish();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    View.OnClickListener mDialogbuttonClickListener = (new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            t1.interrupt();
            if(view.getId() == R.id.ID_Ok)
            {
                Intent alarmBackToClass = new Intent(getApplicationContext(), RingtonePlayingService.class);
                PendingIntent.getService(getApplication(), 123, alarmBackToClass,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                alarmBackToClass.setAction(RingtonePlayingService.ACTION_DISMISS);
                stopService(alarmBackToClass);

                finish();
                mAlertDialog.dismiss();

                finish();


            }
            else if(view.getId() == R.id.ID_Cancel)
            {
                // Reads the ringing alarm's row; when no row matches, getAlarm returns its fixed
                // fallback with snooze 2, giving a two-minute snooze.
                final Info info=dbHelper.getAlarm(alarmFunction.getCurrentAlarmId());
                Intent alarmBackToClass = new Intent(getApplicationContext(), RingtonePlayingService.class);
                PendingIntent.getService(getApplication(), alarmFunction.getCurrentAlarmId(), alarmBackToClass,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                alarmBackToClass.setAction(RingtonePlayingService.ACTION_DISMISS);
                stopService(alarmBackToClass);
                id=alarmFunction.getCurrentAlarmId();

                // Snooze is stored in minutes: a snooze of 5 gives now + 5 × 60000, which is
                // 300000 ms ahead.
                long snoozeTime=(System.currentTimeMillis())+(info.getSnooze()*60000);

                Intent sleeptime = new Intent(getApplicationContext(), AlarmReceiver.class);

                sleeptime.putExtra("id", id);
                // A snooze of 0 would set the alarm for the current instant, so a fixed two
                // minutes (120000 ms) is used instead.
                if (info.getSnooze() == 0) {
                    snoozeTime=System.currentTimeMillis()+120000;
                    // 2 minute
                }
                // Request code id with FLAG_UPDATE_CURRENT reuses any pending broadcast for this
                // alarm and refreshes its extras, so repeated snoozes keep one pending alarm per
                // id.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplication(), id, sleeptime, PendingIntent.FLAG_UPDATE_CURRENT);


                // RTC_WAKEUP uses wall-clock time and wakes the device, so the snooze fires even
                // while it sleeps.
                AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarm.set(AlarmManager.RTC_WAKEUP, snoozeTime,
                        pendingIntent);
                mAlertDialog.dismiss();
                finish();
            }
        }
    });
}
