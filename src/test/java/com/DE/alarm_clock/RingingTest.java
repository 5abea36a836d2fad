/*
 * Robolectric tests for what happens when a scheduled alarm fires. ring schedules the alarm
 * through alarmadpter.alarmFire, sets the screen state, and fires the alarm by id and request
 * code. The tests then inspect the started RingtonePlayingService intent, the notification under
 * id 0, the ringing activities, and the alarms left scheduled. The shared preference file mypref
 * holds id and key, read with 200 as the default when absent; dismissing, snoozing or a screen-off
 * leaves id at 500. tearDown interrupts the ringing screens' timeout threads so that none outlives
 * its test.
 */
package com.DE.alarm_clock;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.DE.alarm_clock.EditorTest.alarmId;
import static com.DE.alarm_clock.EditorTest.alarms;
import static com.DE.alarm_clock.EditorTest.today;
import static com.DE.alarm_clock.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 to 14: the alarm's broadcast, the notification, the ringing screens and the tone. */
@RunWith(RobolectricTestRunner.class)
public class RingingTest {

    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        Host.phone();
        app = RuntimeEnvironment.getApplication();
        // The id and key values the tests check live in this preference file.
        prefs = app.getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // Interrupts timeout threads still running so they cannot act during later tests.
        Host.stopTimeouts();
    }

    /** Sets the alarm as the list does, then lets the phone fire it with the screen on or off. */
    void ring(int id, int hour, int min, boolean screenOn) {
        // Scheduling first gives fireAlarm a real entry to deliver.
        alarmadpter.alarmFire(id, hour, min, app);
        // The tests expect a notification when the screen is on and the ringing screen when it is
        // off.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(screenOn);
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The tests expect alarmFire to use the alarm id as the request code, so set(id, id) finds
        // it.
        shadowOf(manager).fireAlarm(set(id, id));
        // Runs the queued broadcast delivery before the caller checks its effects.
        ShadowLooper.idleMainLooper();
    }

    /** The alarm set for this id under this request code. */
    static ScheduledAlarm set(int id, int requestCode) {
        for (ScheduledAlarm alarm : alarms()) {
            // Matching the request code as well separates this alarm from other entries carrying
            // the same id extra.
            if (alarmId(alarm) == id && shadowOf(alarm.operation).getRequestCode() == requestCode) {
                return alarm;
            }
        }
        // Fails the test at once when no such alarm was set.
        throw new AssertionError("no alarm for " + id);
    }

    Notification notification() {
        // Null when no notification is shown.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    ScheduledAlarm only() {
        // Fails unless exactly one alarm remains scheduled.
        assertEquals(1, alarms().size());
        return alarms().get(0);
    }

    static void assertSnoozedFor(int minutes, long before, long after) {
        boolean found = false;
        for (ScheduledAlarm alarm : alarms()) {
            // The snooze is taken between before and after, so its trigger must fall in that
            // window shifted by the minutes; 3 minutes shifts it by 180,000 ms.
            found |= alarm.triggerAtTime >= before + minutes * 60000L && alarm.triggerAtTime <= after + minutes * 60000L;
        }
        assertTrue(found);
    }

    @Test
    public void alarmWithScreenOnPlaysTheToneAndPostsTheNotification() {
        Host.alarm(44, 19, 5, "Gym", 0, 1, 1, 1, 1, 1, 1, 1, 1);

        ring(44, 19, 5, true);

        Intent tone = shadowOf(app).getNextStartedService();
        assertEquals(RingtonePlayingService.class.getName(), tone.getComponent().getClassName());
        // Host.alarm stores a single space as the tone, which is passed on as the "id" extra.
        assertEquals(" ", tone.getStringExtra("id"));
        assertEquals(7, tone.getIntExtra("vol", 0));
        Notification shown = notification();
        assertEquals("Gym", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Dismiss", shown.actions[0].title.toString());
        assertEquals("Snooze", shown.actions[1].title.toString());
        // Both id and key are set to the fired alarm's id.
        assertEquals(44, prefs.getInt("id", 200));
        assertEquals(44, prefs.getInt("key", 200));
    }

    @Test
    public void dayNotSelectedOnlySetsTheAlarmForTomorrow() {
        // No day is selected, so firing only reschedules the alarm.
        Host.alarm(45, 6, 30, "Off day", 0, 1, 0, 0, 0, 0, 0, 0, 0);

        ring(45, 6, 30, true);

        assertNull(shadowOf(app).getNextStartedService());
        assertNull(notification());
        // Rescheduled for the same time one day later, plus one millisecond.
        assertEquals(today(6, 30) + 86400001, only().triggerAtTime);
        assertEquals(45, alarmId(only()));
    }

    @Test
    public void unhandledAlarmIsReportedAsMissedAndHandledOneIsNot() {
        Host.alarm(46, 7, 5, "Work", 0, 1, 1, 1, 1, 1, 1, 1, 1);
        Host.alarm(47, 8, 0, "Bus", 0, 1, 1, 1, 1, 1, 1, 1, 1);
        // id 500 with key 46 yields no missed line.
        prefs.edit().putInt("id", 500).putInt("key", 46).commit();
        ring(47, 8, 0, true);
        assertEquals("", notification().extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals(47, prefs.getInt("id", 200));
        assertEquals(47, prefs.getInt("key", 200));

        // With id equal to key 46, alarm 46 is reported as missed, with hour and minute unpadded:
        // "at7:5".
        prefs.edit().putInt("id", 46).putInt("key", 46).commit();
        ring(47, 8, 0, true);
        assertEquals("You Missed: Work at7:5", notification().extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals(47, prefs.getInt("id", 200));
        assertEquals(47, prefs.getInt("key", 200));
    }

    @Test
    public void alarmWithScreenOffOpensTheRingingScreenThatDismisses() throws Exception {
        Host.alarm(48, 19, 5, "Gym", 3, 1, 1, 1, 1, 1, 1, 1, 1);

        ring(48, 19, 5, false);

        Intent tone = shadowOf(app).getNextStartedService();
        assertEquals(7, tone.getIntExtra("vol", 0));
        // With the screen off, MyDialogFragment is started instead of a notification.
        MyDialogFragment screen = Host.start(shadowOf(app).getNextStartedActivity());
        View root = screen.getWindow().getDecorView();
        assertEquals("07:05 PM", text(root, R.id.timesss));
        assertEquals("Gym", text(root, R.id.name));
        // The date label ends with a space.
        assertEquals(new SimpleDateFormat("MMMM d, yyyy ").format(new Date()), text(root, R.id.datee));
        assertEquals("", text(root, R.id.missedAlarm));
        assertEquals(View.VISIBLE, root.findViewById(R.id.button2).getVisibility());

        // button dismisses: it stops the tone service, sets id to 500, reschedules for tomorrow
        // and finishes.
        root.findViewById(R.id.button).performClick();

        assertEquals(RingtonePlayingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(500, prefs.getInt("id", 200));
        assertEquals(today(19, 5) + 86400001, only().triggerAtTime);
        assertTrue(screen.isFinishing());
        // The screen's timeout thread must end within two seconds of the dismiss.
        screen.t.join(2000);
        assertFalse(screen.t.isAlive());
    }

    @Test
    public void ringingScreenSnoozesForItsMinutesOrTwoAndHidesSnoozeWhenOff() throws Exception {
        Host.alarm(49, 19, 5, "Gym", 3, 1, 1, 1, 1, 1, 1, 1, 1);
        Host.alarm(50, 9, 0, "Zero", 0, 1, 1, 1, 1, 1, 1, 1, 1);
        Host.alarm(51, 9, 0, "No snooze", 0, 0, 1, 1, 1, 1, 1, 1, 1);
        // With id 77 and key 50, the ringing screen reports alarm 50, "Zero", as missed.
        prefs.edit().putInt("id", 77).putInt("key", 50).commit();

        ring(49, 19, 5, false);
        MyDialogFragment screen = Host.start(shadowOf(app).getNextStartedActivity());
        assertEquals("You Missed: Zero at9:0", text(screen.getWindow().getDecorView(), R.id.missedAlarm));
        long before = System.currentTimeMillis();
        // button2 snoozes for the alarm's 3 minutes.
        screen.findViewById(R.id.button2).performClick();
        assertSnoozedFor(3, before, System.currentTimeMillis());
        assertEquals(500, prefs.getInt("id", 200));
        assertTrue(screen.isFinishing());
        screen.t.join(2000);
        assertFalse(screen.t.isAlive());

        ring(50, 9, 0, false);
        screen = Host.start(shadowOf(app).getNextStartedActivity());
        before = System.currentTimeMillis();
        screen.findViewById(R.id.button2).performClick();
        // A stored snooze of 0 snoozes for 2 minutes instead.
        assertSnoozedFor(2, before, System.currentTimeMillis());

        ring(51, 9, 0, false);
        screen = Host.start(shadowOf(app).getNextStartedActivity());
        // With the snooze switch off, the snooze button is hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.button2).getVisibility());
    }

    @Test
    public void notificationActionsDismissOrSnoozeAtOnce() throws Exception {
        Host.alarm(52, 6, 15, "Walk", 4, 1, 1, 1, 1, 1, 1, 1, 1);
        ring(52, 6, 15, true);
        Notification shown = notification();

        // The snooze action's intent opens MyDialogFragment, which snoozes for 4 minutes, clears
        // the notification and finishes at once.
        MyDialogFragment snoozed = Host.start(shadowOf(shown.actions[1].actionIntent).getSavedIntent());
        long now = System.currentTimeMillis();
        // The 5-second window before now covers the time the action took.
        assertSnoozedFor(4, now - 5000, now);
        assertNull(notification());
        assertTrue(snoozed.isFinishing());

        ring(52, 6, 15, true);
        MyDialogFragment dismissed = Host.start(shadowOf(notification().actions[0].actionIntent).getSavedIntent());
        assertNull(notification());
        assertEquals(500, prefs.getInt("id", 200));
        assertTrue(dismissed.isFinishing());
        // Found by request code 52, so a snooze entry for the same id is not taken instead.
        assertEquals(today(6, 15) + 86400001, set(52, 52).triggerAtTime);
    }

    @Test
    public void serviceLoopsTheToneAtItsVolumeUntilTheScreenGoesOff() {
        Host.alarm(53, 5, 0, "Early", 0, 1, 1, 1, 1, 1, 1, 1, 1);
        ring(53, 5, 0, true);
        Intent start = shadowOf(app).getNextStartedService();

        // Starts the service with the intent that was sent, carrying tone " " and volume 7.
        ServiceController<RingtonePlayingService> controller = Robolectric.buildService(RingtonePlayingService.class, start).create().startCommand(0, 1);
        RingtonePlayingService service = controller.get();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mMediaPlayer).getState());
        assertTrue(service.mMediaPlayer.isLooping());
        // The single-space tone falls back to the default alarm ringtone.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), shadowOf(service.mMediaPlayer).getSourceUri());
        // Volume 7 is applied to the music stream.
        assertEquals(7, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        // A screen-off broadcast ends the ringing: service stopped, id 500, notification removed,
        // alarm moved to tomorrow.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(RingtonePlayingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(500, prefs.getInt("id", 200));
        assertNull(notification());
        assertEquals(today(5, 0) + 86400001, only().triggerAtTime);

        // Destroying the service releases its player.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mMediaPlayer).getState());
    }

    @Test
    public void serviceWithAPickedTonePlaysThatToneOrTheDefaultWhenItCannotLoad() {
        // A picked tone URI and volume 3, sent straight to the service without firing an alarm.
        Intent start = new Intent(app, RingtonePlayingService.class).putExtra("id", PickerTest.INTERNAL + "2").putExtra("vol", 3);
        RingtonePlayingService service = Robolectric.buildService(RingtonePlayingService.class, start).create().startCommand(0, 1).get();
        MediaPlayer first = service.mMediaPlayer;
        assertEquals(PickerTest.INTERNAL + "2", shadowOf(first).getSourceUri().toString());

        Uri gone = Uri.parse(PickerTest.INTERNAL + "9");
        // Makes this URI fail to load.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, gone), new IOException("deleted"));
        service.onStartCommand(start.putExtra("id", gone.toString()), 0, 2);
        // A new start releases the previous player before loading the next tone.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // When the picked tone cannot load, the default alarm ringtone plays instead.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), shadowOf(service.mMediaPlayer).getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mMediaPlayer).getState());
    }

    @Test
    public void stopServiceBroadcastStopsTheTone() {
        // The StopService action on its own stops the tone service.
        app.sendBroadcast(new Intent(StopNotificationTone.StopService));
        ShadowLooper.idleMainLooper();
        assertEquals(RingtonePlayingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void oldDevicePromptStopsTheToneAndItsTimeoutAndCancelSetsItAgainAfterTheSnooze() throws Exception {
        Host.alarm(54, 6, 0, "Old", 0, 1, 1, 1, 1, 1, 1, 1, 1);
        ring(54, 6, 0, true);
        // AlertDialogClass is started directly with an explicit intent.
        Intent prompt = new Intent(Intent.ACTION_MAIN).setClass(app, AlertDialogClass.class);

        AlertDialogClass ok = Host.start(prompt);
        // OK stops the tone and finishes, and the timeout thread t1 must end.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ID_Ok).performClick();
        assertEquals(RingtonePlayingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(ok.isFinishing());
        ok.t1.join(2000);
        assertFalse(ok.t1.isAlive());

        AlertDialogClass cancel = Host.start(prompt);
        long before = System.currentTimeMillis();
        // Cancel snoozes for 2 minutes, since this alarm's stored snooze is 0, then stops the tone
        // and finishes.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ID_Cancel).performClick();
        assertSnoozedFor(2, before, System.currentTimeMillis());
        assertEquals(RingtonePlayingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(cancel.isFinishing());
        cancel.t1.join(2000);
        assertFalse(cancel.t1.isAlive());
    }
}
