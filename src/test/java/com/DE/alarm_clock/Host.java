package com.DE.alarm_clock;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's own state for the tests: a fresh app process, sounds the device can play and the
 * sounds MediaStore lists. It supplies no class, layout or resource of the app.
 */
final class Host {

    /** The device's sounds: id, title, and whether it is an alarm sound. */
    static final Object[][] SOUNDS = {{1, "Bell", 1}, {2, "Rooster", 1}, {3, "Song", 0}};

    /** MediaStore's audio table as the phone answers it: the sounds sit on the internal volume. */
    public static class Media extends ContentProvider {
        /**
         * Serves only queries; every write method does nothing.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String last = uri.getLastPathSegment();
            // Any external volume query returns no rows, so the sounds exist only on the internal
            // volume.
            for (Object[] sound : uri.getPath().contains("external") ? new Object[0][] : SOUNDS) {
                // Only the exact selection "(is_alarm=1)" filters to alarm sounds. Any other
                // selection, including null, returns all of them.
                boolean alarmOnly = selection != null && selection.equals("(is_alarm=1)");
                // A numeric last path segment asks for a single sound, as in ".../media/2".
                if ((alarmOnly && (int) sound[2] == 0) || (last.matches("\\d+") && !last.equals("" + sound[0]))) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Every column other than "_id" is answered with the title.
                    row[i] = projection[i].equals("_id") ? sound[0] : sound[1];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A phone that plays any sound and lists {@link #SOUNDS}, with the app started afresh. */
    static void phone() {
        // Every data source reports a 1000 ms duration and no preparation delay, so any URI can be
        // prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Registered under the "media" authority, so MediaStore content URIs reach this provider.
        Robolectric.setupContentProvider(Media.class, "media");
        // The app keeps state in static fields, which outlive any one activity; each test sets
        // them back to these starting values.
        MainActivity.check = 0;
        MainActivity.editcheck = " ";
        MainActivity.mon = MainActivity.tue = MainActivity.wed = MainActivity.thr = 0;
        MainActivity.fri = MainActivity.sat = MainActivity.sun = 0;
        AlarmFunction.Snooze = 0;
        AlarmFunction.url = 0;
        AlarmFunction.Tone_url = " ";
        AlarmFunction.currentAlarmId = 0;
        AlarmFunction.valuecheck = "55";
        Alarmadd.count = 0;
        Alarmadd.updatecheckWidget = 0;
        Alarmadd.valuecheck = "";
    }

    /** Stores an alarm as the editor does: hour*100+min, id, days Mon..Sun, volume 7, dismiss 1. */
    static void alarm(int id, int hour, int min, String name, int snooze, int snoozeOnOff, int... d) {
        // Stores time as hour*100+min (7:30 becomes 730), tone " ", volume 7 and dismiss 1. The
        // days d must hold seven values, Monday first.
        new DBHelper(RuntimeEnvironment.getApplication()).insertData(hour * 100 + min, snooze, d[0], d[1], d[2],
                d[3], d[4], d[5], d[6], id, 0, 7, hour, min, name, " ", snoozeOnOff, 1);
    }

    /** Opens the activity that {@code from} started last, as the phone would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        // Fails if from started nothing, because the intent is then null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) start(intent);
    }

    /** Opens the activity the package manager resolves for the launcher, as the phone's launcher does. */
    static <T extends Activity> T launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first launcher activity the package manager resolves for this package.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        return start(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume and makes the window visible.
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row views of a list, laid out as the screen shows them. */
    static View row(ListView list, int position) {
        // A ListView creates child views only after measure and layout; 480x1600 fits every row
        // the tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        ShadowLooper.idleMainLooper();
        // getChildAt counts visible children, so the first visible position is subtracted.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a list row the way a finger does, through the list's own click handling. */
    static void tap(ListView list, int position) {
        // performItemClick reaches the list's OnItemClickListener, which a click on the row view
        // alone would not.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }

    /** Ends the ringing screens' three-minute timeout threads, so no test depends on them. */
    static void stopTimeouts() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                // Matches any frame in any thread whose class name ends in "$task" and interrupts
                // that thread.
                if (frame.getClassName().endsWith("$task")) {
                    thread.interrupt();
                }
            }
        }
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    private Host() {
    }
}
