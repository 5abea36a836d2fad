/*
 * Drives the home-screen widget provider Alarmadd through Robolectric's shadow AppWidgetManager.
 * Each test stores alarms and schedules them, creates widgets, and binds an alarm by opening the
 * configure activity found through an intent query and tapping a list row. It then clicks widget
 * views and checks the alarm's dismiss value in DBHelper, whether AlarmManager still holds it, and
 * the widget's texts, colors and icon. The helpers share the app, the manager shadow and the db
 * that setUp creates before each test.
 */
package com.DE.alarm_clock;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import static com.DE.alarm_clock.EditorTest.alarmId;
import static com.DE.alarm_clock.EditorTest.alarms;
import static com.DE.alarm_clock.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the home-screen widget, from adding and configuring it to removing it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * Expected text color of a widget whose alarm is off; parseColor returns the opaque value
     * 0xFF9E9E9E.
     */
    static final int GREY = Color.parseColor("#9E9E9E");
    Application app;
    ShadowAppWidgetManager home;
    DBHelper db;

    @Before
    public void setUp() {
        Host.phone();
        app = RuntimeEnvironment.getApplication();
        home = shadowOf(AppWidgetManager.getInstance(app));
        db = new DBHelper(app);
    }

    /** Opens the widget's configure screen as the home screen does. */
    Activity configure(int widget) throws Exception {
        // Picks the first activity that answers the configure action, and get(0) throws if none is
        // declared; the explicit class name then starts exactly that activity.
        ResolveInfo configure = app.getPackageManager().queryIntentActivities(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE), 0).get(0);
        return Host.start(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClassName(app, configure.activityInfo.name).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
    }

    /** Adds a widget as the home screen does and picks the alarm in the row given. */
    int add(int row) throws Exception {
        // A negative row skips configuration and leaves a widget with no alarm chosen, as the
        // unchosen widget in the second test shows.
        int widget = home.createWidget(Alarmadd.class, R.layout.alarmadd);
        if (row >= 0) {
            Activity screen = configure(widget);
            Host.tap((ListView) screen.findViewById(R.id.listview), row);
            // The configure screen must return RESULT_OK carrying the same widget id and then
            // finish, because that is how the home screen knows to keep the widget.
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals(widget, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
            assertTrue(screen.isFinishing());
        }
        return widget;
    }

    void click(int widget, int view) {
        // getViewFor gives the view built from the widget's latest RemoteViews; idling the main
        // looper runs the work the click queued before any assertion.
        home.getViewFor(widget).findViewById(view).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Linear scan of the scheduled alarms, matching ids through EditorTest.alarmId; an empty list
     * gives false.
     */
    boolean set(int id) {
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            if (alarmId(alarm) == id) {
                return true;
            }
        }
        return false;
    }

    int color(int widget, int id) {
        return ((TextView) home.getViewFor(widget).findViewById(id)).getCurrentTextColor();
    }

    int icon(int widget) {
        // Returns the resource id the drawable was created from, which tells select_image apart
        // from nonslected.
        return shadowOf(((ImageView) home.getViewFor(widget).findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void widgetShowsThePickedAlarmTogglesItOpensTheEditorAndIsRemoved() throws Exception {
        Host.alarm(56, 19, 5, "Gym", 0, 1, 1, 0, 0, 0, 0, 0, 0);
        alarmadpter.alarmFire(56, 19, 5, app);
        int widget = home.createWidget(Alarmadd.class, R.layout.alarmadd);
        // Before configuration the widget shows an empty time.
        assertEquals("", text(home.getViewFor(widget), R.id.timeshow));
        Activity screen = configure(widget);
        View row = Host.row((ListView) screen.findViewById(R.id.listview), 0);
        assertEquals("19:05", text(row, R.id.timeshow));
        assertEquals("Gym", text(row, R.id.name));
        assertEquals(ListAndPrivacyTest.GREEN, ((TextView) row.findViewById(R.id.mon)).getCurrentTextColor());

        Host.tap((ListView) screen.findViewById(R.id.listview), 0);
        View shown = home.getViewFor(widget);
        // The list shows 19:05 in 24-hour form, while the widget shows 19 - 12 = 7 as 07:05 with
        // PM in a separate view.
        assertEquals("07:05", text(shown, R.id.timeshow));
        assertEquals("PM", text(shown, R.id.ampm));
        assertEquals("Gym", text(shown, R.id.name));
        assertEquals(ListAndPrivacyTest.GREEN, color(widget, R.id.mon));
        assertEquals(Color.WHITE, color(widget, R.id.tue));
        assertEquals(R.drawable.select_image, icon(widget));

        // The first click turns the alarm off: dismiss goes from 1 to 0, id 56 is no longer
        // scheduled, and the icon and the name turn grey; the second click undoes each of these.
        click(widget, R.id.imageView2);
        assertEquals(0, db.getAlarm(56).getDismiss());
        assertFalse(set(56));
        assertEquals(R.drawable.nonslected, icon(widget));
        assertEquals(GREY, color(widget, R.id.name));

        click(widget, R.id.imageView2);
        assertEquals(1, db.getAlarm(56).getDismiss());
        assertTrue(set(56));
        assertEquals(R.drawable.select_image, icon(widget));
        assertEquals(Color.WHITE, color(widget, R.id.name));

        click(widget, R.id.widget);
        // The click only records the started intent, so Host.start is needed to launch the editor
        // and check which alarm it opened.
        MainActivity editor = Host.start(shadowOf(app).getNextStartedActivity());
        assertEquals("Gym", text(editor.getWindow().getDecorView(), R.id.name));

        // The chosen alarm is kept under "appwidget_" plus the widget id in the provider's
        // preferences, so widget 3 would use appwidget_3; the DELETED broadcast must remove that
        // key.
        String key = "appwidget_" + widget;
        assertTrue(app.getSharedPreferences("com.DE.alarm_clock.Alarmadd", 0).contains(key));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, Alarmadd.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        ShadowLooper.idleMainLooper();
        assertFalse(app.getSharedPreferences("com.DE.alarm_clock.Alarmadd", 0).contains(key));
    }

    @Test
    public void onlyTheClickedWidgetsAlarmChangesByItsOwnStateAndAnUnchosenWidgetStays() throws Exception {
        Host.alarm(57, 6, 0, "Run", 0, 1, 1, 1, 1, 1, 1, 1, 1);
        Host.alarm(58, 21, 30, "Read", 0, 1, 1, 1, 1, 1, 1, 1, 1);
        alarmadpter.alarmFire(57, 6, 0, app);
        alarmadpter.alarmFire(58, 21, 30, app);
        // Rows 0 and 1 bind Run and Read, which the read widget's 09:30 confirms (21 - 12 = 9).
        int run = add(0);
        int read = add(1);
        int unchosen = add(-1);

        // Only alarm 57 changes; 58 stays on and scheduled, and the unchosen widget stays empty.
        click(run, R.id.imageView2);

        assertEquals(0, db.getAlarm(57).getDismiss());
        assertFalse(set(57));
        assertEquals(GREY, color(run, R.id.timeshow));
        assertEquals(1, db.getAlarm(58).getDismiss());
        assertTrue(set(58));
        assertEquals("09:30", text(home.getViewFor(read), R.id.timeshow));
        assertEquals(Color.WHITE, color(read, R.id.timeshow));
        assertEquals("", text(home.getViewFor(unchosen), R.id.timeshow));

        // Each click flips the clicked widget's own alarm from that alarm's current state, so
        // switching off Read in between does not affect whether Run is switched off again.
        click(run, R.id.imageView2);
        assertEquals(1, db.getAlarm(57).getDismiss());
        assertTrue(set(57));
        click(read, R.id.imageView2);
        assertEquals(0, db.getAlarm(58).getDismiss());
        click(run, R.id.imageView2);
        assertEquals(0, db.getAlarm(57).getDismiss());
        assertFalse(set(57));

        // Clicking the body of the second widget opens the editor on its own alarm, Read, not on
        // Run.
        click(read, R.id.widget);
        MainActivity editor = Host.start(shadowOf(app).getNextStartedActivity());
        assertEquals("Read", text(editor.getWindow().getDecorView(), R.id.name));
    }
}
