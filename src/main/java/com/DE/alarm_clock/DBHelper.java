/*
 * Stores alarms and tone choices in a local SQLite database with two tables: one row per alarm in
 * Info, keyed by intentId, and title-to-URL pairs in Songs. Every public method opens the
 * database, does one insert, query, update or delete, and closes it again. All of them reuse the
 * single mDatabase field, so overlapping calls share that one handle. Reads rebuild Info and
 * Toneurl objects by column position, which ties the table layout to those constructors. Raising
 * the version passed to the constructor runs onUpgrade, which drops both tables and recreates them
 * empty.
 */
package com.DE.alarm_clock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {


    public static final String DBNAME = "Alarm.db";
    private SQLiteDatabase mDatabase;
    private Context mContext;
    public static final String TABLE_NAME = "Info";
    public static final String TABLE_NAME2 = "Songs";
    public static final String SNOOZE_ONOFF = "snooze_onoff";
    public static final String Volume = "volume";
    public static final String NAME = "name";
    public static final String DAY = "monday";
    public static final String DAY2 = "tuesday";
    public static final String DAY3 = "wed";
    public static final String DAY4 = "thr";
    public static final String DAY5 = "fri";
    public static final String DAY6 = "sat";
    public static final String DAY7 = "sun";
    public static final String ID = "intentId";
    public static final String HOUR = "hour";
    public static final String MINUTE = "min";
    public static final String URL_TONE = "tone";
    public static final String SONGURL = "songUrl";
    public static final String TONE_URL = "tone_url";
    public static final String SNOOZE = "snooze";
    public static final String DISMISS = "dismiss";
    /**
     * Plain "id" column, distinct from intentId (ID), which is the key that every lookup, update
     * and delete matches on.
     */
    public static final String COLUMN_ID="id";
    public static final String SONGTITLE="titlename";


    public DBHelper(Context context) {
        // Version 2; a device holding an older version runs onUpgrade on first open.
        super (context, DBNAME, null, 2);
        mContext=context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The column order here fixes the cursor indexes 0 to 17 used in getAlarm and
        // getAutoList, and the Info constructor's argument order. Reordering, adding or removing a
        // column means changing all three. intentId is the primary key, so it is the row identity
        // that update and remove match on.
        sqLiteDatabase.execSQL("create table " +
                TABLE_NAME+" ("+COLUMN_ID+" integer ,"+SNOOZE+" integer,"+DAY+" integer,"+DAY2+" integer,"+DAY3+" integer,"+DAY4+" integer,"+DAY5+" integer,"+DAY6+" integer,"+DAY7+" integer,"+ID+" integer primary key,"+URL_TONE+" integer,"+Volume+" integer,"+HOUR+" integer,"+MINUTE+" integer,"+NAME+" text,"+TONE_URL+ " text,"+SNOOZE_ONOFF+" integer,"+DISMISS+" integer)");

        sqLiteDatabase.execSQL("create table " +
                TABLE_NAME2+" ("+SONGTITLE+" text primary key ,"+SONGURL+" text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrading drops every stored alarm and song; nothing is migrated.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME2);
        onCreate(sqLiteDatabase);
    }

    public void insertData(int id,int snooze ,int mon ,int tue ,int wed ,int thr, int fri ,int sat,int sun ,int ids ,int tone ,int volume ,int hour ,int min,String name,String tone_url,int snoozeOnOff,int dismiss) {


        // Exceptions are caught and logged. A duplicate intentId makes insert return -1 rather
        // than throw, and that result is ignored here.
        try{
            Log.i("yt Alarm", " "+fri);
            mDatabase = getWritableDatabase();
            ContentValues row=new ContentValues();
            row.put(COLUMN_ID,id);
            row.put(SNOOZE,snooze );
            row.put(DAY,mon );
            row.put(DAY2,tue );
            row.put(DAY3,wed );
            row.put(DAY4,thr );
            row.put(DAY5,fri );
            row.put(DAY6,sat );
            row.put(DAY7,sun );
            row.put(ID,ids );
            row.put(URL_TONE,tone );
            row.put(Volume,volume );
            row.put(HOUR,hour );
            row.put(MINUTE,min);
            row.put(NAME,name);
            row.put(TONE_URL,tone_url);
            row.put(SNOOZE_ONOFF,snoozeOnOff);
            row.put(DISMISS,dismiss);

            mDatabase.insert(TABLE_NAME,null,row);
            mDatabase.close();
        }
        catch (Exception ee){
            Log.e("gggggg",""+ee);
            Log.i("gggggg",""+ee);
        }

    }

    public void insertSongTable(String title,String url){
        // SONGTITLE is the key, so a title already present is not inserted again. Insert reports
        // that by returning -1, which is ignored, and any exception is swallowed.
        try {
            mDatabase=getWritableDatabase();
            ContentValues row=new ContentValues();
            row.put(SONGTITLE,title);
            row.put(SONGURL,url);
            mDatabase.insert(TABLE_NAME2,null,row);
            mDatabase.close();
        }
        catch (Exception ee){   }
    }

    /**
     * Looks up the alarm whose intentId equals id. intentId is the key, so at most one row
     * matches; the loop keeps the last row it reads.
     */
    public Info getAlarm(int id) {
        mDatabase = getReadableDatabase();
        Info alarm=null;
        // The id is quoted as text, but the match still works because intentId has integer
        // affinity and SQLite converts the literal before comparing.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + "  WHERE " + ID + " = '" + id +"'", null);

        // On an empty result the cursor is already past the last row, so the loop body never runs
        // and alarm stays null.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Log.w("auto text field","gggggg");
            // Indexes 0 to 17 follow the create-table column order; index 9 is intentId.
            alarm = new Info(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4),cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8), cursor.getInt(9),cursor.getInt(10),  cursor.getInt(11), cursor.getInt(12), cursor.getInt(13), cursor.getString(14),cursor.getString(15),cursor.getInt(16),cursor.getInt(17));
            cursor.moveToNext();
        }
        cursor.close();
        mDatabase.close();

        if (alarm != null) {
            Log.w("auto text field",""+id);
            return alarm;
        }
        else {
            // A missing row yields this fixed Info rather than null, so callers can read fields
            // without a null check; its snooze of 2 is what AlertDialogClass then uses.
            return new Info(1,2,3,3,3,3,3,3,3,3,3,3,3,3,"ddd","ddd",3,3);
        }
    }

    public List<Toneurl> getAutoSongList() {
        final List<Toneurl> songList = new ArrayList<>();
        mDatabase = getReadableDatabase();
        // Rows come back in table order, and each becomes a Toneurl of title (column 0) and URL
        // (column 1). An empty table gives an empty list.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME2, null);
        cursor.moveToFirst();


        while (!cursor.isAfterLast()) {
            Log.w("auto text field","gggggg");

            Toneurl song = new Toneurl(cursor.getString(0),cursor.getString(1));
            songList.add(song);
            cursor.moveToNext();
        }
        cursor.close();
        mDatabase.close();


        return songList;
    }

    public List<Info> getAutoList() {
        final List<Info> alarmList = new ArrayList<>();
        mDatabase = getReadableDatabase();
        // Returns every alarm in table order, or an empty list when there are none; rows are built
        // the same way as in getAlarm.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        cursor.moveToFirst();


        while (!cursor.isAfterLast()) {
            Log.w("auto text field","gggggg");

            Info alarm = new Info(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4),cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getInt(8), cursor.getInt(9),cursor.getInt(10),  cursor.getInt(11), cursor.getInt(12), cursor.getInt(13), cursor.getString(14),cursor.getString(15),cursor.getInt(16),cursor.getInt(17));
            alarmList.add(alarm);
            cursor.moveToNext();
        }
        cursor.close();
        mDatabase.close();


        return alarmList;
    }

    /**
     * Overwrites all columns of the row whose intentId equals ids. ids is also written back, so
     * the key does not change. If no row matches, update changes nothing and the method returns
     * quietly.
     */
    public void updatedata(int id,int snooze ,int mon ,int tue ,int wed ,int thr, int fri ,int sat,int sun ,int ids ,int tone ,int volume ,int hour ,int min,String name,String tone_url,int snoozeOnOff,int dismiss){

        mDatabase=getWritableDatabase();
        ContentValues row=new ContentValues();
        row.put(COLUMN_ID,id);
        row.put(SNOOZE,snooze );
        row.put(DAY,mon );
        row.put(DAY2,tue );
        row.put(DAY3,wed );
        row.put(DAY4,thr );
        row.put(DAY5,fri );
        row.put(DAY6,sat );
        row.put(DAY7,sun );
        row.put(ID,ids );
        row.put(URL_TONE,tone );
        row.put(Volume,volume );
        row.put(HOUR,hour );
        row.put(MINUTE,min);
        row.put(NAME,name);
        row.put(TONE_URL,tone_url);
        row.put(SNOOZE_ONOFF,snoozeOnOff);
        row.put(DISMISS,dismiss);
        mDatabase.update(TABLE_NAME,row,ID+"="+ids,null);
        mDatabase.close();
    }
    /**
     * Deletes the alarm whose intentId equals id; an unknown id deletes nothing.
     */
    public void remove(int id){

        mDatabase=getWritableDatabase();
        mDatabase.delete(TABLE_NAME,ID+"="+id,null);
        mDatabase.close();
    }

    /**
     * Changes only the dismiss column of one alarm, leaving its schedule and tone as stored;
     * intentId is written with its own value.
     */
    public void updateDismiss(int id,int dismiss){

        mDatabase=getWritableDatabase();
        ContentValues row=new ContentValues();
        row.put(ID,id);
        row.put(DISMISS,dismiss);
        mDatabase.update(TABLE_NAME,row,ID+"="+id,null);
        mDatabase.close();
    }

}
