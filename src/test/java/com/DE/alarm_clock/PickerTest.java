/*
 * Robolectric tests for the two fragments the editor opens under the tag my_fragment: the
 * snooze-length list in frame_layout and the Tone picker in frame_layout2. Confirming a pick
 * finishes the editor and starts a new one. The tests therefore follow Host.next and check that
 * the form's earlier inputs and the picked value carry into the new editor and then into the saved
 * row. The sounds come from Host.Media, which answers with three internal sounds, two of them
 * marked as alarm sounds.
 */
package com.DE.alarm_clock;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.List;

import static com.DE.alarm_clock.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 and 7: the snooze length and tone pickers over the alarm editor. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /**
     * Prefix of MediaStore's internal audio URIs, to which a sound id is appended: Bell becomes
     * ".../media/1" and Song ".../media/3".
     */
    static final String INTERNAL = "content://media/internal/audio/media/";

    @Before
    public void setUp() {
        Host.phone();
    }

    static Fragment open(MainActivity editor, int row, int frame) {
        editor.findViewById(row).performClick();
        // Commits the transaction the click queued, so the fragment can be found right away.
        editor.getSupportFragmentManager().executePendingTransactions();
        Fragment fragment = editor.getSupportFragmentManager().findFragmentByTag("my_fragment");
        assertTrue(fragment.getView().isShown());
        // The fragment's view must sit in the expected container: frame_layout for snooze,
        // frame_layout2 for tone.
        assertEquals(frame, ((View) fragment.getView().getParent()).getId());
        return fragment;
    }

    static String root(MainActivity editor, int id) {
        return text(editor.getWindow().getDecorView(), id);
    }

    @Test
    public void snoozePickKeepsTheFormAndShowsTheLength() throws Exception {
        MainActivity editor = EditorTest.openNew();
        // Kept to check that a snooze pick leaves the tone label unchanged.
        String defaultTone = root(editor, R.id.settone);
        ((TimePicker) editor.findViewById(R.id.timePicker)).setHour(5);
        ((TimePicker) editor.findViewById(R.id.timePicker)).setMinute(20);
        ((EditText) editor.findViewById(R.id.name)).setText("Tea");
        ((SeekBar) editor.findViewById(R.id.sb)).setProgress(4);
        ((Switch) editor.findViewById(R.id.switch1)).setChecked(true);

        View snooze = open(editor, R.id.setsnooze, R.id.frame_layout).getView();
        // Row 3 is the fourth label, which is 10 minutes by the minutes table in the next test.
        Host.tap((ListView) snooze.findViewById(R.id.listview), 3);
        // button3 confirms: the editor finishes and a new one opens with the form carried over.
        snooze.findViewById(R.id.button3).performClick();

        assertTrue(editor.isFinishing());
        MainActivity again = Host.next(editor);
        assertEquals("10 min", root(again, R.id.setsnooze));
        assertEquals(defaultTone, root(again, R.id.settone));
        assertEquals(5, ((TimePicker) again.findViewById(R.id.timePicker)).getHour());
        assertEquals(20, ((TimePicker) again.findViewById(R.id.timePicker)).getMinute());
        assertEquals("Tea", root(again, R.id.name));
        assertEquals(4, ((SeekBar) again.findViewById(R.id.sb)).getProgress());
        assertTrue(((Switch) again.findViewById(R.id.switch1)).isChecked());

        again.findViewById(R.id.save).performClick();
        // The saved row takes the picked 10 minutes.
        assertEquals(10, new DBHelper(RuntimeEnvironment.getApplication()).getAutoList().get(0).getSnooze());
    }

    @Test
    public void eachSnoozeLabelGivesItsMinutesAndNoRowOrCancelGivesZero() throws Exception {
        // Minutes for list rows 0 to 6, in order.
        int[] minutes = {2, 4, 6, 10, 13, 15, 20};
        for (int i = 0; i < minutes.length; i++) {
            View snooze = open(EditorTest.openNew(), R.id.setsnooze, R.id.frame_layout).getView();
            Host.tap((ListView) snooze.findViewById(R.id.listview), i);
            snooze.findViewById(R.id.button3).performClick();
            // AlarmFunction's static snooze holds the last confirmed choice.
            assertEquals(minutes[i], AlarmFunction.getSnooze());
        }

        MainActivity editor = EditorTest.openNew();
        // Confirming with no row tapped stores 0, and the next editor shows "2 min" for that 0.
        open(editor, R.id.setsnooze, R.id.frame_layout).getView().findViewById(R.id.button3).performClick();
        assertEquals(0, AlarmFunction.getSnooze());
        assertEquals("2 min", root(Host.next(editor), R.id.setsnooze));

        // A value left from before, to show that cancel clears it.
        AlarmFunction.setSnooze(13);
        editor = EditorTest.openNew();
        View snooze = open(editor, R.id.setsnooze, R.id.frame_layout).getView();
        Host.tap((ListView) snooze.findViewById(R.id.listview), 5);
        // button4 cancels, and snooze goes to 0 even though row 5 was tapped and 13 was stored.
        snooze.findViewById(R.id.button4).performClick();
        assertEquals(0, AlarmFunction.getSnooze());
        assertEquals("2 min", root(Host.next(editor), R.id.setsnooze));
    }

    @Test
    public void tonePickPreviewsSavesTheSongAndShowsItsTitle() throws Exception {
        MainActivity editor = EditorTest.openNew();
        Tone tone = (Tone) open(editor, R.id.settone, R.id.frame_layout2);
        View view = tone.getView();
        ListView tones = (ListView) view.findViewById(R.id.listview);
        // The list holds only Bell and Rooster, the two alarm sounds in Host.SOUNDS; Song is not
        // an alarm sound.
        assertEquals(2, tones.getCount());
        assertEquals("Rooster", tones.getItemAtPosition(1));

        Host.tap(tones, 1);
        // Tapping a tone previews it on a looping player.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(tone.mMediaPlayer).getState());
        assertTrue(tone.mMediaPlayer.isLooping());

        view.findViewById(R.id.AddToneButton).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.addToneList).getVisibility());
        ListView songs = (ListView) view.findViewById(R.id.addTonelistview);
        // The add-tone list shows every sound, which puts Song at position 2.
        assertEquals(3, songs.getCount());
        Host.tap(songs, 2);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(tone.mMediaplayerSong).getState());

        // butt stops the song preview and saves the song's title and URI through DBHelper's song
        // list.
        view.findViewById(R.id.butt).performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(tone.mMediaplayerSong).getState());
        List<Toneurl> saved = new DBHelper(RuntimeEnvironment.getApplication()).getAutoSongList();
        assertEquals("Song", saved.get(0).getTitle());
        assertEquals(INTERNAL + "3", saved.get(0).getUri());

        MainActivity again = Host.next(editor);
        assertEquals("Song", root(again, R.id.settone));
        again.findViewById(R.id.save).performClick();
        // The saved alarm takes the song's URI as its tone.
        assertEquals(INTERNAL + "3", new DBHelper(RuntimeEnvironment.getApplication()).getAutoList().get(0).getTone_url());

        Tone next = (Tone) open(EditorTest.openNew(), R.id.settone, R.id.frame_layout2);
        ListView withSong = (ListView) next.getView().findViewById(R.id.listview);
        // Saved songs are appended after the alarm sounds, so Song follows Bell and Rooster.
        assertEquals("Song", withSong.getItemAtPosition(2));

        // The song's URI now fails to load, and tapping it leaves mMediaPlayer null instead of
        // playing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(INTERNAL + "3")), new IOException("deleted"));
        Host.tap(withSong, 2);
        assertNull(next.mMediaPlayer);
    }

    @Test
    public void toneSelectSavesOnlyInSongModeAndCancelThereGoesBack() throws Exception {
        MainActivity editor = EditorTest.openNew();
        Tone tone = (Tone) open(editor, R.id.settone, R.id.frame_layout2);
        Host.tap((ListView) tone.getView().findViewById(R.id.listview), 0);
        // With an alarm sound picked, butt saves no song and only sets AlarmFunction's tone URL.
        tone.getView().findViewById(R.id.butt).performClick();
        assertEquals(0, new DBHelper(RuntimeEnvironment.getApplication()).getAutoSongList().size());
        assertEquals(INTERNAL + "1", AlarmFunction.getTone_url());
        assertEquals("Bell", root(Host.next(editor), R.id.settone));

        editor = EditorTest.openNew();
        tone = (Tone) open(editor, R.id.settone, R.id.frame_layout2);
        tone.getView().findViewById(R.id.AddToneButton).performClick();
        // Cancel in the add-song list returns to the tone list without leaving the editor.
        tone.getView().findViewById(R.id.cancel).performClick();
        assertEquals(View.VISIBLE, tone.getView().findViewById(R.id.tonelist).getVisibility());
        assertEquals(View.INVISIBLE, tone.getView().findViewById(R.id.addToneList).getVisibility());
        assertTrue(!editor.isFinishing());
        // A second cancel, this time from the tone list, finishes the editor.
        tone.getView().findViewById(R.id.cancel).performClick();
        assertTrue(editor.isFinishing());
    }
}
