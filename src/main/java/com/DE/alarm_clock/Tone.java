/*
 * Lets the user preview and choose an alarm sound from two lists. The first list holds the
 * device's alarm tones followed by songs saved earlier through DBHelper. The second holds every
 * ringtone type. Tapping a row finds the entry with that title, loops it on that list's
 * MediaPlayer, and records its URI. Select stops the previews and, while the song list is showing,
 * saves the chosen song. It then passes a bundled sound and the recorded URI to AlarmFunction and
 * returns to MainActivity. Add Song and Cancel switch between the two lists through checklayout.
 */
package com.DE.alarm_clock;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Tone extends Fragment {

    Button select,cancel,addSong;
    LinearLayout tonelist,songList;
    AlarmFunction alarmFunction;
    /**
     * Display titles copied in the same order as tonename and songname. Taps are matched back to
     * entries by title, not by position.
     */
    ArrayList<String> songs,tonepl;
    /**
     * tonename holds alarm-type tones followed by songs saved in the database. songname holds all
     * ringtone types.
     */
    ArrayList<Toneurl>tonename,songname;
    /**
     * Shared by both lists. The first tap has no earlier player to stop, so it only counts. Later
     * taps stop and release the current player first.
     */
    int j=0;
    /**
     * Last title tapped in either list. Select compares it against songname titles when saving.
     */
    String selectedFromList=" ";
    /**
     * URI of the last previewed entry. It stays " " until a tap matches a title.
     */
    String url=" ";
    /**
     * mMediaPlayer previews the tone list and mMediaplayerSong previews the song list.
     */
    MediaPlayer mMediaPlayer,mMediaplayerSong;
    DBHelper dbHelper;
    /**
     * 0 while the tone list is shown, 1 after Add Song has switched to the song list.
     */
    int checklayout=0;
    ListView listView,songlistView;
    List<Toneurl>songnamefromDatabase;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tone_layout,null);
         listView=(ListView)rootView.findViewById(R.id.listview);
         songlistView=(ListView)rootView.findViewById(R.id.addTonelistview);
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        select = (Button) rootView.findViewById(R.id.butt);
        cancel=(Button)rootView.findViewById(R.id.cancel);
        addSong=(Button)rootView.findViewById(R.id.AddToneButton);
        tonelist=(LinearLayout)rootView.findViewById(R.id.tonelist);
        songList=(LinearLayout)rootView.findViewById(R.id.addToneList);
        dbHelper=new DBHelper(getContext());
        // Read before the lists are built, so saved songs appear in the tone list after the system
        // alarm tones.
        songnamefromDatabase =dbHelper.getAutoSongList();
        getNotificationSounds();
        songs=new ArrayList<>();
        tonepl=new ArrayList<>();
        tonename=getNotification();
        songname=getNotificationSongs();

        for(int i=0;i<songnamefromDatabase.size();i++){
            Toneurl tt=songnamefromDatabase.get(i);
            Log.i("Time", tt.getTitle()+"\n"+tt.getUri());
            tonename.add(tt);
        }

        for(int i=0;i<tonename.size();i++){
            Toneurl tt=tonename.get(i);
            tonepl.add(tt.getTitle());
        }
        for(int i=0;i<songname.size();i++){
            Toneurl tt=songname.get(i);
            songs.add(tt.getTitle());
        }

        ArrayAdapter<String> songadapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_single_choice,songs);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_single_choice,tonepl);

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A player is null until a row in its list is tapped; the empty catch absorbs that
                // and any failure from stop.
                try {
                    mMediaPlayer.stop();
                }catch (Exception e){}
                try {
                    mMediaplayerSong.stop();
                }catch (Exception e){}

                // In song view, every songname entry whose title equals the selection is inserted,
                // so two songs sharing a title are both saved.
                if(checklayout==1){
                    for(int i=0;i<songname.size();i++){
                        Toneurl tt=songname.get(i);
                        Log.i("Ringtone",tt.getTitle());

                        if(selectedFromList.equals(tt.getTitle())) {
                            Log.i("Time", tt.getTitle()+"\n"+tt.getUri());
                            dbHelper.insertSongTable(tt.getTitle(),tt.getUri());

                        }
                    }
                }

                // Always sets the bundled rooster resource along with the previewed URI. With no
                // preview, the tone URL passed is " ".
                alarmFunction.setUrl(R.raw.rooster_alarm);
                alarmFunction.setTone_url(url);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("name", "gggg");
                startActivity(intent);
                getActivity().finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In song view Cancel only returns to the tone list and resets checklayout; the
                // fragment stays open.
                if(checklayout==1){
                    checklayout=0;
                    tonelist.setVisibility(View.VISIBLE);
                    songList.setVisibility(View.INVISIBLE);
                    try {
                        mMediaPlayer.stop();
                    }catch (Exception e){}
                    try {
                        mMediaplayerSong.stop();
                    }catch (Exception e){}

                }else {
                    try {
                        mMediaPlayer.stop();
                    }catch (Exception e){}
                    try {
                        mMediaplayerSong.stop();
                    }catch (Exception e){}

                    // From the tone view, Cancel leaves like Select but never saves a song.
                    alarmFunction.setUrl(R.raw.rooster_alarm);
                    alarmFunction.setTone_url(url);
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("name", "gggg");
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });

        songlistView.setAdapter(songadapter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
                selectedFromList =(String) (listView.getItemAtPosition(myItemInt));

                    if (j > 0) {
                        try {
                            mMediaPlayer.stop();
                            mMediaPlayer.release();
                        }catch (Exception e){}
                    } else {
                        j++;
                    }

                // The loop does not break, so with duplicate titles the last matching entry
                // decides both the player and url.
                for(int i=0;i<tonename.size();i++){
                    Toneurl tt=tonename.get(i);

                    if(selectedFromList.equals(tt.getTitle())){
                        mMediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(tt.getUri()));
                        url=tt.getUri();
                    } }
                // create returns null for a location that cannot be opened; nothing plays then.
                try {
                    mMediaPlayer.start();
                    mMediaPlayer.setLooping(true);
                }catch (Exception e){}
                }
        });

        songlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
                // Same flow as the tone list, but previews on the song player and shows the title
                // in a toast first.
                selectedFromList =(String) (songlistView.getItemAtPosition(myItemInt));
                Toast.makeText(getContext(), selectedFromList,Toast.LENGTH_SHORT ).show();
                Log.i("Ringtone222",selectedFromList);
                if (j > 0) {
                    try {
                        mMediaplayerSong.stop();
                        mMediaplayerSong.release();
                    }catch (Exception e){}
                } else {
                    j++;
                }

                for(int i=0;i<songname.size();i++){
                    Toneurl tt=songname.get(i);
                    Log.i("Ringtone",tt.getTitle());
                    Log.i("Ringtone",tt.getUri());

                    if(selectedFromList.equals(tt.getTitle())){
                        mMediaplayerSong = MediaPlayer.create(getActivity(), Uri.parse(tt.getUri()));
                        url=tt.getUri();
                    } }
                try {
                    mMediaplayerSong.start();
                    mMediaplayerSong.setLooping(true);
                }catch (Exception e){}
            }
        });

        addSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting checklayout to 1 makes Select save the chosen song
                // and makes Cancel return to the tone list.
                tonelist.setVisibility(View.INVISIBLE);
                songList.setVisibility(View.VISIBLE);
                try {
                    mMediaPlayer.stop();
                }catch (Exception e){}
                checklayout=1;
            }
        });

        return rootView;
    }


    /**
     * Returns one "base URI/id" string per alarm-type ringtone, built the same way as in
     * getNotification but without titles.
     */
    public ArrayList<String> getNotificationSounds() {
        RingtoneManager manager = new RingtoneManager(getActivity());
        manager.setType(RingtoneManager.TYPE_ALARM);
        Cursor cursor = manager.getCursor();

        ArrayList<String> list = new ArrayList<String>();
        while (cursor.moveToNext()) {
            String notificationTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            String notificationUri = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            String notificationRingtoneUri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);

            list.add(notificationRingtoneUri + "/" + notificationUri);
        }

        return list;
    }
    /**
     * Walks the RingtoneManager cursor for alarm sounds and wraps each row as a Toneurl of its
     * title and full item URI.
     */
    public ArrayList<Toneurl> getNotification() {
        RingtoneManager manager = new RingtoneManager(getActivity());
        manager.setType(RingtoneManager.TYPE_ALARM);
        Cursor cursor = manager.getCursor();

        ArrayList<Toneurl> list = new ArrayList<Toneurl>();
        while (cursor.moveToNext()) {
            String notificationTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            String notificationUri = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            String notificationRingtoneUri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
            String uri=notificationRingtoneUri + "/" + notificationUri;

            Toneurl qq=new Toneurl(notificationTitle,uri);
            list.add(qq);
        }

        return list;
    }
    /**
     * Same as getNotification, but TYPE_ALL also includes ringtone and notification sounds.
     */
    public ArrayList<Toneurl> getNotificationSongs() {
        RingtoneManager manager = new RingtoneManager(getActivity());
        manager.setType(RingtoneManager.TYPE_ALL);
        Cursor cursor = manager.getCursor();

        ArrayList<Toneurl> list = new ArrayList<Toneurl>();
        while (cursor.moveToNext()) {
            String notificationTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            String notificationUri = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
            String notificationRingtoneUri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
            String uri=notificationRingtoneUri + "/" + notificationUri;

            Toneurl qq=new Toneurl(notificationTitle,uri);
            list.add(qq);
        }

        return list;
    }

    /**
     * Stops and releases any preview player when the fragment leaves its activity. Players never
     * created are skipped by the empty catch.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }catch (Exception e){}
        try {
            mMediaplayerSong.stop();
            mMediaplayerSong.release();
        }catch (Exception e){}
    }
}
