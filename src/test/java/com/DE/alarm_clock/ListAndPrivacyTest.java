/*
 * Robolectric tests for the launcher screen and the privacy dialog. Each list row is built from
 * DBHelper and shows 12-hour time, AM/PM, green day labels, and an on or off clock icon that
 * follows the stored dismiss value. The dialog needs its checkbox ticked before its yes button
 * closes it, and it stops appearing once the user has agreed. GREEN is the colour an active row
 * uses, and EditorTest compares against it too.
 */
package com.DE.alarm_clock;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.DE.alarm_clock.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the launcher's alarm list and the privacy dialog shown until agreed to. */
@RunWith(RobolectricTestRunner.class)
public class ListAndPrivacyTest {

    /**
     * Parsed once from #00c853 and shared with EditorTest.
     */
    static final int GREEN = Color.parseColor("#00c853");

    @Before
    public void setUp() {
        Host.phone();
    }

    @Test
    public void launcherListsStoredAlarms() throws Exception {
        // Gym at 19:05 on Monday and Wednesday; Work at 07:30 on weekdays, then set off with
        // dismiss 0.
        Host.alarm(40, 19, 5, "Gym", 0, 1, 1, 0, 1, 0, 0, 0, 0);
        Host.alarm(41, 7, 30, "Work", 0, 1, 1, 1, 1, 1, 1, 0, 0);
        new DBHelper(RuntimeEnvironment.getApplication()).updateDismiss(41, 0);

        ListView list = (ListView) Host.launch().findViewById(R.id.listview);

        View on = Host.row(list, 0);
        // 19:05 is shown as 07:05 with PM.
        assertEquals("07:05", text(on, R.id.timeshow));
        assertEquals("PM", text(on, R.id.ampm));
        assertEquals("Gym", text(on, R.id.namealarm));
        assertEquals(GREEN, ((TextView) on.findViewById(R.id.mon)).getCurrentTextColor());
        assertNotEquals(GREEN, ((TextView) on.findViewById(R.id.tue)).getCurrentTextColor());
        assertEquals(R.mipmap.onclock, shadowOf(((ImageView) on.findViewById(R.id.x)).getDrawable()).getCreatedFromResId());

        View off = Host.row(list, 1);
        assertEquals("07:30", text(off, R.id.timeshow));
        assertEquals("AM", text(off, R.id.ampm));
        // An off row's day labels turn black instead of green.
        assertEquals(Color.BLACK, ((TextView) off.findViewById(R.id.mon)).getCurrentTextColor());
        assertEquals(R.mipmap.clock1, shadowOf(((ImageView) off.findViewById(R.id.x)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void privacyDialogNeedsTheTickAndShowsUntilAgreed() throws Exception {
        // A first start closed without agreeing, so the launch below checks that the dialog comes
        // back on a later start.
        Robolectric.buildActivity(Multiply_Alarm.class).setup().pause().stop().destroy();
        Activity next = Host.launch();
        DialogFragment privacy = (DialogFragment) next.getFragmentManager().findFragmentByTag("privacy");
        View yes = privacy.getDialog().findViewById(R.id.yesButton);

        // Without the checkbox ticked, yes only shows a toast and the dialog stays open.
        yes.performClick();
        assertTrue(privacy.getDialog().isShowing());
        assertEquals("Please Check the required field if agreed on terms and conditions", ShadowToast.getTextOfLatestToast());

        ((CheckBox) privacy.getDialog().findViewById(R.id.checkboxid)).performClick();
        yes.performClick();
        // Lets the dismiss run so that getDialog() is null afterwards.
        ShadowLooper.idleMainLooper();
        assertNull(privacy.getDialog());

        // The agreement is stored, so a new start adds no dialog fragment.
        Activity later = Robolectric.buildActivity(Multiply_Alarm.class).setup().get();
        assertNull(later.getFragmentManager().findFragmentByTag("privacy"));
    }
}
