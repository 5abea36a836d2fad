/*
 * Robolectric tests that drive the alarm list and the MainActivity editor through their own
 * buttons, then check three things: the rows DBHelper stores, the alarms held by Robolectric's
 * shadow AlarmManager, and the views the list shows. Each test starts from Host.phone(), which
 * resets the app's static fields. Forms are built with openNew and save, and Host.alarm inserts
 * rows directly when a test needs alarms that already exist. alarms, alarmId and today are static
 * so that RingingTest can reuse them to match scheduled alarms to rows and to compute exact
 * trigger times.
 */
package com.DE.alarm_clock;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

import static com.DE.alarm_clock.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4, 5, 8 and 9: add, edit, leave, delete and turn off/on, from the alarm list. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Indexed Monday to Sunday, the same order as todayColumn and days(), so DAYS[todayColumn()]
     * is today's toggle.
     */
    static final int[] DAYS = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7};
    DBHelper db;

    @Before
    public void setUp() {
        Host.phone();
        // A fresh helper on the test application, reading the same database the activities write.
        db = new DBHelper(RuntimeEnvironment.getApplication());
    }

    static List<ScheduledAlarm> alarms() {
        // Robolectric's shadow AlarmManager keeps every alarm that is set and not cancelled; tests
        // take index 0 when only one is expected.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    static int alarmId(ScheduledAlarm alarm) {
        // Each PendingIntent carries an int extra "id"; -1 marks one without it.
        return shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1);
    }

    static long today(int hour, int min) {
        // Seconds and milliseconds are zeroed so the value can be compared for exact equality with
        // computed trigger times, not just within a second.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Today's Mon..Sun column, 0 to 6. */
    static int todayColumn() {
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and adding 5 mod 7 shifts it to Monday
        // first: Monday gives (2+5)%7 = 0 and Sunday gives (1+5)%7 = 6.
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    static int[] days(Info info) {
        // Same Mon..Sun order as DAYS, so days(info)[i] pairs with DAYS[i].
        return new int[]{info.getMon(), info.getTue(), info.getWed(), info.getThr(), info.getFri(), info.getSat(), info.getSun()};
    }

    static MainActivity openNew() throws Exception {
        // Starts from the launcher list as a user would, so the editor receives the "newAlarm"
        // extra from Multiply_Alarm.addAlarm.
        Multiply_Alarm list = Host.launch();
        list.findViewById(R.id.add).performClick();
        // The list finishes itself after starting the editor, and Host.next builds the
        // MainActivity it started.
        return Host.next(list);
    }

    static MainActivity save(MainActivity editor, int hour, int min) {
        TimePicker picker = (TimePicker) editor.findViewById(R.id.timePicker);
        picker.setHour(hour);
        picker.setMinute(min);
        // Returns the editor so callers can follow the activity it starts with Host.next.
        editor.findViewById(R.id.save).performClick();
        return editor;
    }

    @Test
    public void addSavesTheFormAndSetsTheAlarm() throws Exception {
        MainActivity editor = openNew();
        ((EditText) editor.findViewById(R.id.name)).setText("Run");
        ((SeekBar) editor.findViewById(R.id.sb)).setProgress(9);
        ((Switch) editor.findViewById(R.id.switch1)).setChecked(true);
        // Three columns after today can never be today. If today is Wednesday (column 2), the
        // picked day is column 5, Saturday.
        int picked = (todayColumn() + 3) % 7;
        editor.findViewById(DAYS[picked]).performClick();
        save(editor, 0, 0);

        List<Info> rows = db.getAutoList();
        assertEquals(1, rows.size());
        Info row = rows.get(0);
        // The new row's id must fall in 35..94 inclusive; newAlarmTakesTheIdThatNoStoredAlarmHas
        // relies on the same range.
        assertTrue(row.getIds() >= 35 && row.getIds() <= 94);
        // getId holds hour*100+min, so 00:00 gives 0 and 23:59 gives 2359.
        assertEquals(0, row.getId());
        assertEquals("Run", row.getName());
        assertEquals(9, row.getVolume());
        assertEquals(1, row.getSnooze_onoff());
        // A new alarm is saved switched on.
        assertEquals(1, row.getDismiss());
        int[] days = days(row);
        for (int i = 0; i < 7; i++) {
            // Both the picked day and today's column are expected to be set; every other day stays
            // 0.
            assertEquals(i == picked || i == todayColumn() ? 1 : 0, days[i]);
        }
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(row.getIds(), alarmId(alarm));
        // Equal trigger times show the alarm was set as an alarm clock with AlarmClockInfo.
        assertEquals(alarm.triggerAtTime, alarm.getAlarmClockInfo().getTriggerTime());

        Multiply_Alarm list = Host.next(editor);
        assertTrue(editor.isFinishing());
        // After saving, the editor finishes and the list it starts shows the new name in row 0.
        assertEquals("Run", text(Host.row((ListView) list.findViewById(R.id.listview), 0), R.id.namealarm));
    }

    @Test
    public void newAlarmTakesTheIdThatNoStoredAlarmHas() throws Exception {
        // Fills every id from 35 to 94 except 70, which makes 59 rows and leaves 70 as the only
        // free id in the range.
        for (int id = 35; id <= 94; id++) {
            if (id != 70) {
                Host.alarm(id, 6, 0, "Old", 0, 1, 1, 1, 1, 1, 1, 1, 1);
            }
        }
        MainActivity editor = openNew();
        ((EditText) editor.findViewById(R.id.name)).setText("New");
        save(editor, 7, 0);
        assertEquals("New", db.getAlarm(70).getName());
        // The 59 old rows plus the new one.
        assertEquals(60, db.getAutoList().size());
    }

    @Test
    public void pastTimeGoesToTomorrowAndLaterTimeStaysToday() throws Exception {
        save(openNew(), 0, 0);
        // Midnight has already passed today, so the alarm moves one day ahead: today(0, 0) plus
        // 86,400,000 ms, plus the one extra millisecond the test expects.
        assertEquals(today(0, 0) + 86400001, alarms().get(0).triggerAtTime);

        // Waits until the clock is before 23:58, past midnight if need be, so that 23:59 is still
        // ahead when the second alarm is saved.
        while (System.currentTimeMillis() >= today(23, 58)) {
            Thread.sleep(1000);
        }
        // Removes the first row so that getAutoList().get(0) below is the new alarm.
        db.remove(db.getAutoList().get(0).getIds());
        save(openNew(), 23, 59);
        Info row = db.getAutoList().get(0);
        assertEquals(2359, row.getId());
        // Only the entry carrying the new row's id is checked, so any other scheduled entry is
        // skipped.
        for (ScheduledAlarm alarm : alarms()) {
            if (alarmId(alarm) == row.getIds()) {
                assertEquals(today(23, 59), alarm.triggerAtTime);
            }
        }
    }

    @Test
    public void editFillsTheFormAndUpdatesTheSameRow() throws Exception {
        // The Mon..Sun flags 0,1,0,1,0,0,0 mark Tuesday and Thursday, with a 5-minute snooze and
        // the snooze switch on.
        Host.alarm(50, 6, 45, "Swim", 5, 1, 0, 1, 0, 1, 0, 0, 0);
        // The row is set off both before and after alarmFire, so it is stored off while a
        // scheduled alarm for id 50 exists. The edit must keep it off and replace that alarm
        // rather than add one.
        db.updateDismiss(50, 0);
        alarmadpter.alarmFire(50, 6, 45, RuntimeEnvironment.getApplication());
        db.updateDismiss(50, 0);
        Multiply_Alarm list = Host.launch();
        Host.row((ListView) list.findViewById(R.id.listview), 0).performClick();
        MainActivity editor = Host.next(list);

        TimePicker picker = (TimePicker) editor.findViewById(R.id.timePicker);
        assertEquals(6, picker.getHour());
        assertEquals(45, picker.getMinute());
        assertEquals("Swim", text(editor.getWindow().getDecorView(), R.id.name));
        // Host.alarm stores volume 7.
        assertEquals(7, ((SeekBar) editor.findViewById(R.id.sb)).getProgress());
        assertTrue(((Switch) editor.findViewById(R.id.switch1)).isChecked());
        assertEquals("5 min", text(editor.getWindow().getDecorView(), R.id.setsnooze));
        assertTrue(((ToggleButton) editor.findViewById(R.id.day2)).isChecked());
        // Tuesday is day2 and Monday is day1, matching the stored flags.
        assertFalse(((ToggleButton) editor.findViewById(R.id.day1)).isChecked());

        ((EditText) editor.findViewById(R.id.name)).setText("Swim late");
        save(editor, 0, 0);

        List<Info> rows = db.getAutoList();
        assertEquals(1, rows.size());
        assertEquals(50, rows.get(0).getIds());
        assertEquals("Swim late", rows.get(0).getName());
        // Saved at 00:00, so getId is 0 and the alarm moves to tomorrow, as in
        // pastTimeGoesToTomorrowAndLaterTimeStaysToday.
        assertEquals(0, rows.get(0).getId());
        assertEquals(5, rows.get(0).getSnooze());
        assertEquals(0, rows.get(0).getDismiss());
        // Still one scheduled alarm: the edit reuses id 50 rather than adding a second entry.
        assertEquals(1, alarms().size());
        assertEquals(today(0, 0) + 86400001, alarms().get(0).triggerAtTime);
        assertTrue(Host.next(editor) instanceof Multiply_Alarm);
    }

    @Test
    public void cancelAndBackLeaveWithoutSaving() throws Exception {
        MainActivity editor = openNew();
        editor.findViewById(R.id.day1).performClick();
        ((EditText) editor.findViewById(R.id.name)).setText("Nap");
        // Cancel finishes the editor and reopens the list, leaving MainActivity's static day flags
        // at 0 and the name field empty.
        editor.findViewById(R.id.canceledit).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(Host.next(editor) instanceof Multiply_Alarm);
        assertEquals(0, MainActivity.mon);
        assertEquals("", text(editor.getWindow().getDecorView(), R.id.name));

        editor = openNew();
        editor.findViewById(R.id.day2).performClick();
        // Back does the same as cancel: no row is stored and no alarm is scheduled.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertTrue(Host.next(editor) instanceof Multiply_Alarm);
        assertEquals(0, MainActivity.tue);
        assertEquals(0, db.getAutoList().size());
        assertEquals(0, alarms().size());
    }

    /** An alarm set at 08:00 every day, as the list shows it. */
    static View listedRow(int id) throws Exception {
        // Snooze switch off (0), all seven days set.
        Host.alarm(id, 8, 0, "Bus", 0, 0, 1, 1, 1, 1, 1, 1, 1);
        // Scheduled first so the delete and off tests can check that the alarm gets cancelled.
        alarmadpter.alarmFire(id, 8, 0, RuntimeEnvironment.getApplication());
        return Host.row((ListView) Host.launch().findViewById(R.id.listview), 0);
    }

    @Test
    public void clearIconDeletesTheAlarm() throws Exception {
        View row = listedRow(60);
        // The row's parent is the ListView, kept to read the adapter after the delete.
        ListView list = (ListView) row.getParent();

        row.findViewById(R.id.clear).performClick();

        // The tap empties the adapter, deletes the row and cancels its alarm.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, db.getAutoList().size());
        assertEquals(0, alarms().size());
    }

    @Test
    public void clockIconTurnsTheTappedAlarmOffAndOn() throws Exception {
        // Stored as on but never scheduled, so once 61 is turned off no alarm is left.
        Host.alarm(62, 9, 0, "Gym", 0, 0, 1, 1, 1, 1, 1, 1, 1);
        View row = listedRow(61);
        // Row 1 holds the 62 alarm, since listedRow returns row 0 for 61.
        View other = Host.row((ListView) row.getParent(), 1);
        ImageView icon = (ImageView) row.findViewById(R.id.x);

        // Turning off sets dismiss 0, cancels the alarm, and shows the clock1 icon and black text
        // for this row only.
        icon.performClick();
        assertEquals(0, db.getAlarm(61).getDismiss());
        assertEquals(0, alarms().size());
        assertEquals(R.mipmap.clock1, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(Color.BLACK, ((TextView) row.findViewById(R.id.namealarm)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) row.findViewById(R.id.sun)).getCurrentTextColor());
        assertEquals(ListAndPrivacyTest.GREEN, ((TextView) other.findViewById(R.id.namealarm)).getCurrentTextColor());
        assertEquals(ListAndPrivacyTest.GREEN, ((TextView) other.findViewById(R.id.sun)).getCurrentTextColor());

        // Tapping the other row's icon turns 62 off; the next tap on 61 must not undo that.
        other.findViewById(R.id.x).performClick();
        assertEquals(0, db.getAlarm(62).getDismiss());

        // Turning 61 on again reschedules only 61, with the onclock icon and green day text.
        icon.performClick();
        assertEquals(1, db.getAlarm(61).getDismiss());
        assertEquals(0, db.getAlarm(62).getDismiss());
        assertEquals(61, alarmId(alarms().get(0)));
        assertEquals(R.mipmap.onclock, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(ListAndPrivacyTest.GREEN, ((TextView) row.findViewById(R.id.mon)).getCurrentTextColor());
    }

    @Test
    public void settimeShowsTwelveHourTimeAndTheListShowsAmPm() throws Exception {
        // Hours 13 to 23 lose 12 (13:10 shows 01:10), while 0 and 12 stay as given.
        assertEquals("00:05", alarmadpter.settime(0, 5));
        assertEquals("09:30", alarmadpter.settime(9, 30));
        assertEquals("12:00", alarmadpter.settime(12, 0));
        assertEquals("01:10", alarmadpter.settime(13, 10));
        assertEquals("11:59", alarmadpter.settime(23, 59));

        // 12:00 is labelled PM and 11:59 AM, so noon counts as afternoon.
        Host.alarm(70, 12, 0, "Noon", 0, 0, 1, 1, 1, 1, 1, 1, 1);
        Host.alarm(71, 11, 59, "Late", 0, 0, 1, 1, 1, 1, 1, 1, 1);
        ListView list = (ListView) Host.launch().findViewById(R.id.listview);
        assertEquals("PM", text(Host.row(list, 0), R.id.ampm));
        assertEquals("AM", text(Host.row(list, 1), R.id.ampm));
    }
}
