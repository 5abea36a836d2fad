/*
 * Loops an alarm tone while an alarm rings and stops it when the service is destroyed. Each start
 * command reads the tone URI and volume from the intent, replaces any earlier player and registers
 * a Screenoff receiver once. Turning the screen off then stops the service through Screenoff.
 * Stopping the service, as MyDialogFragment and Screenoff do, runs onDestroy, which unregisters
 * the receiver and releases the player.
 */
package com.DE.alarm_clock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class RingtonePlayingService extends Service {

    public static final String URI_BASE = RingtonePlayingService.class.getName() + ".";
    public static final String ACTION_DISMISS = URI_BASE + "ACTION_DISMISS";
    MediaPlayer mMediaPlayer;
    BroadcastReceiver mReceiver;
    String toneUri;
    /**
     * curr_volumne holds the music stream volume taken from the latest start intent.
     */
    int maxvolume = 100, result, curr_volumne;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // A Screenoff receiver is registered on the first start command and unregistered in
        // onDestroy, so turning the screen off stops the alarm.
        IntentFilter fil = new IntentFilter(Intent.ACTION_SCREEN_ON);
        fil.addAction(Intent.ACTION_SCREEN_OFF);
        if (mReceiver == null) {
            mReceiver = new Screenoff();
            registerReceiver(mReceiver, fil);
        }
        // Every start intent needs an "id" string extra and a "vol" integer extra; a missing "vol"
        // throws when the null is unboxed to int.
        String action = intent.getAction();
        toneUri = (String) intent.getExtras().get("id");
        curr_volumne = (Integer) intent.getExtras().get("vol");
        Log.i("gerat", "" + curr_volumne);
        if (ACTION_DISMISS.equals(action)) {
            dismissAlarm();
        } else {

            final Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            // A player from an earlier start command is released before it is replaced.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            // A one-character tone value selects the default alarm tone; anything longer is parsed
            // as a ringtone URI.
            if (toneUri.length() == 1) {
                Log.i("ToneAlarm", "" + notification);
                mMediaPlayer = MediaPlayer.create(this, notification);
            } else {
                Log.i("ToneAlarmset", "" + notification);
                mMediaPlayer = MediaPlayer.create(this, Uri.parse(toneUri));
                // A tone that cannot be loaded falls back to the default alarm tone.
                if (mMediaPlayer == null) {
                    mMediaPlayer = MediaPlayer.create(this, notification);
                }
            }
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

            // In silent mode the ringer is switched to normal first. In every mode the music
            // stream volume is set to the passed value, with flag 0 so no volume UI appears.
            switch (audioManager.getRingerMode()) {

                // 0 is Slient
                case AudioManager.RINGER_MODE_SILENT:

                    Log.i("Volumne", "" + curr_volumne);
                    Log.i("gerat22", "" + curr_volumne);
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curr_volumne, 0);

                    break;

                default:

                    Log.i("Volumne", "" + curr_volumne);
                    Log.i("gerat22", "" + curr_volumne);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curr_volumne, 0);

                    break;

            }

            // MediaPlayer.create returns null on failure; the catch logs it and keeps the service
            // running without sound.
            try {
                mMediaPlayer.setLooping(true);
                mMediaPlayer.start();

            } catch (Exception e) {
                Log.e("ToneAlarm", "" + e);
            }


        }

        // START_NOT_STICKY means that if the process is killed, the service is not recreated to
        // ring again.
        return START_NOT_STICKY;
    }

    private void dismissAlarm() {


    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // If every create call failed, the player is null and stop() throws; the empty catch lets
        // destruction finish.
        try {

            mMediaPlayer.stop();
            mMediaPlayer.release();
        } catch (Exception e) {

        }

    }


}
