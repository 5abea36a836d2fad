/*
 * Edits one alarm on a form made of a time picker, name field, volume seek bar, snooze switch,
 * weekday toggles and two chooser fragments for snooze and tone. It stores the alarm through
 * DBHelper and schedules a broadcast to AlarmReceiver with AlarmManager, keyed by the alarm id.
 * The launch intent's "name" extra selects new or edit mode, and edit mode loads the stored row
 * named by the "id" extra. Form values live in public static fields: before a chooser fragment
 * opens they are saved and check is raised, and onCreate restores them while check is above zero.
 * Saving, cancelling and backing out with no fragment on the stack all clear the day flags and
 * check, leave editcheck at a non-edit value, start Multiply_Alarm and finish.
 */
package com.DE.alarm_clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity{
    public static TimePicker alarmTimePicker;
    ToggleButton button,day2,day3,day4,day5,day6,day7;
    /**
     * Picked hour and minute as last read from the picker. They are saved before a chooser
     * fragment opens and are reapplied by onCreate when check is above zero.
     */
    public static int hourcheck;
    public static int mincheck;
    /**
     * Counts how often the form was saved before a chooser fragment opened. Any value above zero
     * makes onCreate restore the saved form. It is reset to 0 on save, cancel, back and new-alarm
     * launch.
     */
    public static int check=0;
    /**
     * One flag per weekday: 1 when the day is selected, 0 when not. They are written by the toggle
     * handlers, by day() and by the edit load, and are passed as they are to the database.
     */
    public static int mon=0,tue=0,wed=0,thr=0,fri=0,sat=0,sun=0;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    EditText editText;
    TextView textView;
    public static String name="";
    /**
     * Saved seek bar progress, used as the alarm volume when the form is restored.
     */
    public static int value;
    TableRow tableRow;
    public static boolean snoozeonoff;
    DBHelper dbHelper;
    public static String checkingnew;
    Intent intent;
    int date;
    /**
     * Form mode. Only the exact string "editAlarm" makes fireAlarm update an existing row and
     * reschedule it. Any other value inserts a new alarm.
     */
    public static String editcheck=" ";
    /**
     * Alarm id. It is the database key and also the PendingIntent request code, so the same id
     * later cancels or replaces the same scheduled broadcast.
     */
    public static int id;
    public static SeekBar seekBar;
    InputMethodManager imm;
    Bundle savedState;
    public Switch onoff;
    public InterstitialAd mInterstitialAd;
    TextView location,setSnooze,setTone;
    AlarmFunction alarmFunction;
    int snoozeFlag;
    /**
     * Dismiss value read from the stored alarm in edit mode and written back unchanged by
     * updatedata. New alarms are inserted with 1 instead.
     */
    static int dismiss;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so it can be handed as arguments to the Snooze and Tone fragments.
        savedState=savedInstanceState;
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        dbHelper=new DBHelper(this);
        seekBar = (SeekBar) findViewById(R.id.sb);
        editText=(EditText) findViewById(R.id.name);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        alarmTimePicker=(TimePicker)findViewById(R.id.timePicker);
        onoff=(Switch)findViewById(R.id.switch1);
        setSnooze=(TextView) findViewById(R.id.setsnooze);
        setTone=(TextView) findViewById(R.id.settone);
        // The label shows the system default alarm ringtone title until a stored or restored tone
        // URL replaces it.
        Uri soud= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        Ringtone rn=RingtoneManager.getRingtone(this,soud);
        String ringtoneName=rn.getTitle(this);
        setTone.setText(ringtoneName);
        Intent intent = getIntent();
        // The launching intent must carry extras with a "name" string. A missing extra fails here
        // or at the log and equals calls that follow.
        checkingnew=(String) intent.getExtras().get("name");
        // New alarms start at full volume. The edit branch and the restore branch override it.
        seekBar.setProgress(100);
        InterstitialAdmob();
        Log.i("rrr",checkingnew);
        if(checkingnew.equals("newAlarm")){
            // A new alarm starts from an empty form, even after an edit that was left without
            // save, cancel or back.
            editcheck=checkingnew;
            check=0;
            mon=tue=wed=thr=fri=sat=sun=0;
        }
        // Edit mode. The "id" extra is a numeric string; parseInt throws on anything else. The
        // matching row fills the picker, the day flags, the snooze and tone settings, the name and
        // the volume.
        if(checkingnew.equals("editAlarm")){
            editcheck=checkingnew;
            String intt= (String) intent.getExtras().get("id");
            Log.i("rrr",intt);
            id=Integer.parseInt(intt);
            Log.i("rrr",""+id);
            Calendar calendar = Calendar.getInstance();
            Info obj=dbHelper.getAlarm(id);
            // TimePicker setHour/setMinute exist from API 23 (M); older versions use the
            // deprecated setCurrentHour/setCurrentMinute. The same split recurs wherever the
            // picker is read or set.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                alarmTimePicker.setHour(obj.getHour());
                alarmTimePicker.setMinute(obj.getMin());
            }
            else{
                alarmTimePicker.setCurrentHour(obj.getHour());
                alarmTimePicker.setCurrentMinute(obj.getMin());
            }
            dismiss=obj.getDismiss();
            mon=obj.getMon();
            tue=obj.getTue();
            wed=obj.getWed();
            thr=obj.getThr();
            fri=obj.getFri();
            sat=obj.getSat();
            sun=obj.getSun();
            alarmFunction.setSnooze(obj.getSnooze());
            alarmFunction.setUrl(obj.getTone());
            Log.i("Idsss",""+obj.getHour());
            Log.i("Idsss",""+obj.getMin());
            editText.setText(obj.getName());
            seekBar.setProgress(obj.getVolume());
            alarmFunction.setTone_url(obj.getTone_url());
            hourcheck=obj.getHour();
            mincheck=obj.getMin();
            if(obj.getSnooze_onoff()==1){
                onoff.setChecked(true);
            }
            else{
                onoff.setChecked(false);
            }
            // A stored snooze of 0 is shown as "2 min".
            if(obj.getSnooze()==0){
                setSnooze.setText("2 min");
            }
            else{
                setSnooze.setText(obj.getSnooze()+" min");
            }
            // A one-character tone URL counts as no tone chosen, so the default ringtone title
            // stays.
            if((obj.getTone_url().length()!=1)){
                Ringtone rn2=RingtoneManager.getRingtone(this,Uri.parse(obj.getTone_url()));
                String title = rn2.getTitle(this);
                setTone.setText(title);
            }
        }
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // This runs after the edit branch, so values saved before a chooser fragment opened
        // override what was just loaded from the database.
        if(check>0){
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                alarmTimePicker.setHour(hourcheck);
                alarmTimePicker.setMinute(mincheck);
            }
            else{
                alarmTimePicker.setCurrentHour(hourcheck);
                alarmTimePicker.setCurrentMinute(mincheck);
            }
            editText.setText(name);
            seekBar.setProgress(value);
            onoff.setChecked(snoozeonoff);
            if(AlarmFunction.getSnooze()==0){
                setSnooze.setText("2 min");
            }
            else{
                setSnooze.setText(AlarmFunction.getSnooze()+" min");
            }
            // A blank tone URL (" ", no tone picked) leaves the default alarm ringtone title in place.
            if(!AlarmFunction.getTone_url().trim().isEmpty()){
                Ringtone rn2=RingtoneManager.getRingtone(this,Uri.parse(AlarmFunction.getTone_url()));
                String title = rn2.getTitle(this);
                setTone.setText(title);
            }
        }
        tableRow=(TableRow) findViewById(R.id.week_days_row);
        button=(ToggleButton) findViewById(R.id.day1);
        day2=(ToggleButton) findViewById(R.id.day2);
        day3=(ToggleButton) findViewById(R.id.day3);
        day4=(ToggleButton) findViewById(R.id.day4);
        day5=(ToggleButton) findViewById(R.id.day5);
        day6=(ToggleButton) findViewById(R.id.day6);
        day7=(ToggleButton) findViewById(R.id.day7);
        // Must run after the toggle buttons are found and after the day flags are set above, so
        // each toggle shows its day's flag.
        dayshow();
        textView=(TextView) findViewById(R.id.snooze);
        alarmFunction=new AlarmFunction();


    }



    /**
     * Save handler. When an interstitial is loaded it is shown and the alarm is saved once the ad
     * closes; otherwise the alarm is saved at once. A new ad is requested in both cases so the
     * next tap may show one.
     */
    public void onToggleClicked(View view) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    fireAlarm();
                }
            });
        }else{
            fireAlarm();
        }
        requestNewInterstitial();

    }
    /**
     * Cancel handler. It discards the form without touching the database, resets the shared form
     * state and returns to the Multiply_Alarm list. When an ad is loaded, this happens after the
     * ad closes.
     */
    public void canceledit(View view){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    daye();
                    check=0;
                    editcheck="fff";
                    Intent in = new Intent(getApplicationContext(), Multiply_Alarm.class);
                    startActivity(in);
                    finish();
                }
            });
        }else{
            Log.w("auto text field","gggggg");
            daye();
            check=0;
            editcheck="fff";
            Intent i = new Intent(MainActivity.this,Multiply_Alarm.class);
            startActivity(i);
            finish();
        }
        requestNewInterstitial();


    }
    /**
     * Copies the picker time, name, volume and snooze switch into the static fields and raises
     * check, then shows the Snooze fragment in frame_layout. The back-stack entry lets back pop
     * the fragment instead of leaving the form.
     */
    public void snoozeclick(View v){
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            hourcheck = alarmTimePicker.getHour();
            mincheck= alarmTimePicker.getMinute();
        }
        else{
            hourcheck = alarmTimePicker.getCurrentHour();
            mincheck= alarmTimePicker.getCurrentMinute();
        }
        Log.w("Activity","fff");
        check++;
        name=editText.getText().toString();
        value=seekBar.getProgress();
        snoozeonoff=onoff.isChecked();
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            hourcheck = alarmTimePicker.getHour();
            mincheck= alarmTimePicker.getMinute();
        }
        else{
            hourcheck = alarmTimePicker.getCurrentHour();
            mincheck= alarmTimePicker.getCurrentMinute();
        }
        Snooze snoozeFragment = new Snooze();
        snoozeFragment.setArguments(savedState);
        FragmentManager manager=getSupportFragmentManager();
        FragmentTransaction transaction=manager.beginTransaction();
        transaction.replace(R.id.frame_layout, snoozeFragment, "my_fragment");
        transaction.addToBackStack(null);
        // This commit is allowed even after the activity's state was saved; a plain commit would
        // throw in that case.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Each weekday handler sets its flag to 1 when the toggle is now checked and to 0 otherwise.
     */
    public void onMonday(View view){
        boolean on = ((ToggleButton) view).isChecked();
        if (on) {
            mon=1;
            ((ToggleButton) view).setChecked(true);
        }
        else{
            mon=0;
        }
    }
    public void onTuesday(View view){
        boolean on = ((ToggleButton) view).isChecked();
        if (on) {
            tue=1;
        }
        else{
            tue=0;
        }
    }
    public void onWed(View view){
        boolean on = ((ToggleButton) view).isChecked();
        if (on) {
            wed=1;
        }
        else{
            wed=0;
        }
    }
    public void onTh(View view){
        boolean on = ((ToggleButton) view).isChecked();
        if (on) {
            thr=1;
        }
        else{
            thr=0;
        }
    }
    public void onFre(View view){
        boolean on = ((ToggleButton) view).isChecked();
        if (on) {
            fri=1;
        }
        else{
            fri=0;
        }
    }
    public void onSat(View view){
        boolean on = ((ToggleButton) view).isChecked();
        if (on) {
            sat=1;
        }
        else{
            sat=0;
        }
    }
    public void onSun(View view){
        boolean on = ((ToggleButton) view).isChecked();
        if (on) {
            sun=1;
        }
        else{
            sun=0;
        }
    }

    /**
     * Same save-and-raise-check steps as snoozeclick, but opens the Tone fragment in
     * frame_layout2.
     */
    public void tones(View view){
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            hourcheck = alarmTimePicker.getHour();
            mincheck= alarmTimePicker.getMinute();
        }
        else{
            hourcheck = alarmTimePicker.getCurrentHour();
            mincheck= alarmTimePicker.getCurrentMinute();
        }
        check++;
        value=seekBar.getProgress();
        name=editText.getText().toString();
        snoozeonoff=onoff.isChecked();
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            hourcheck = alarmTimePicker.getHour();
            mincheck= alarmTimePicker.getMinute();
        }
        else{
            hourcheck = alarmTimePicker.getCurrentHour();
            mincheck= alarmTimePicker.getCurrentMinute();
        }

        Tone toneFragment=new Tone();
        toneFragment.setArguments(savedState);
        FragmentManager manager=getSupportFragmentManager();
        FragmentTransaction transaction=manager.beginTransaction();
        transaction.replace(R.id.frame_layout2, toneFragment, "my_fragment");
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }
    /**
     * Pushes the seven day flags onto the toggle buttons: Monday through Sunday map to day1
     * through day7, and any nonzero flag shows as checked.
     */
    public void dayshow(){
        if(mon==0){
            button.setChecked(false);
        }
        else{
            button.setChecked(true);
        }
        if(tue==0){
            day2.setChecked(false);
        }
        else{
            day2.setChecked(true);
        }
        if(wed==0){
            day3.setChecked(false);
        }
        else{
            day3.setChecked(true);
        }
        if(thr==0){
            day4.setChecked(false);
        }
        else{
            day4.setChecked(true);
        }
        if(fri==0){
            day5.setChecked(false);
        }
        else{
            day5.setChecked(true);
        }
        if(sat==0){
            day6.setChecked(false);
        }
        else{
            day6.setChecked(true);
        }
        if(sun==0){
            day7.setChecked(false);
        }
        else{
            day7.setChecked(true);
        }

    }
    /**
     * Clears the day flags, the name field and the volume (to 0). It does not touch check or
     * editcheck, which callers reset themselves.
     */
    public void daye(){
        mon=0;
        thr=0;
        wed=0;
        tue=0;
        fri=0;
        sun=0;
        sat=0;
        editText.setText("");
        seekBar.setProgress(0);
    }
    @Override
    public void onBackPressed(){
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            onBackPressed(fm);
        } else {
            super.onBackPressed();
            editcheck="ffff";
            daye();
            check=0;
            Intent ll=new Intent(MainActivity.this,Multiply_Alarm.class);
            startActivity(ll);
            finish();
        }
    }
    /**
     * Creates the interstitial for ad unit AdsId.ADMOBINIT and starts loading it. The
     * onToggleClicked and canceledit handlers later replace this listener with one that acts on
     * close.
     */
    public void InterstitialAdmob() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AdsId.ADMOBINIT);
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        requestNewInterstitial();
    }

    /**
     * Starts loading a fresh interstitial with a new request. The handlers call it after each tap.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Saves and schedules the alarm. It first marks today's weekday, reads the picker into a
     * calendar for today with seconds and milliseconds at 0, and packs the time into date. It then
     * picks an id for a new alarm and writes the row (update in edit mode, insert otherwise).
     * Finally it schedules the broadcast, resets the form and returns to the list.
     */
    public void fireAlarm(){
        // Runs before the database write, so today's weekday is always stored as selected.
        day();
        Calendar calendar = Calendar.getInstance();
        int hour,min;

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            calendar.set(Calendar.HOUR_OF_DAY, alarmTimePicker.getHour());
            calendar.set(Calendar.MINUTE, alarmTimePicker.getMinute());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            hour = alarmTimePicker.getHour();
            min=alarmTimePicker.getMinute();
            // Packs the picked time into one int as hour*100+minute. For example, 7:05 becomes 705
            // and 23:59 becomes 2359. The same value goes to AlarmFunction.setPickedTime and to the
            // database row.
            date=(hour*100)+min;
            Log.i("Alarm", " "+date);
        }
        else{
            calendar.set(Calendar.HOUR_OF_DAY, alarmTimePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, alarmTimePicker.getCurrentMinute());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Log.i("Alarm" + alarmTimePicker.getCurrentHour()," "+ alarmTimePicker.getCurrentMinute());
            hour = alarmTimePicker.getCurrentHour();
            min=alarmTimePicker.getCurrentMinute();
            Log.i("hour", " "+hour);
            date=(hour*100)+min;
            Log.i("Alarm", " "+date);
        }

        if(!editcheck.equals("editAlarm")) {
            // Skipped in edit mode, where id was already taken from the launch intent.
            Random r = new Random();
            // A new alarm gets a random id from 35 to 94 inclusive, moved on to the next id in that
            // range that no stored alarm has. The id is both the database key and the
            // PendingIntent request code.
            id = r.nextInt(60) + 35;
            // The loop treats an id as taken when getAlarm returns a record whose getIds equals
            // it. It wraps from 94 back to 35: (94-35+1)%60+35 = 35. At most 60 probes visit each
            // id in the range once.
            for (int n = 0; n < 60 && dbHelper.getAlarm(id).getIds() == id; n++) {
                id = (id - 35 + 1) % 60 + 35;
            }
        }
        Log.i("check", " " + check);

        AlarmFunction.setPickedTime(date);
        value= seekBar.getProgress();
        Log.i("volume",""+value);
        // The snooze switch is stored as 1 (on) or 0 (off).
        if(onoff.isChecked()){
            snoozeFlag=1;
        }
        else{
            snoozeFlag=0;
        }
        name=editText.getText().toString();
        Log.w("Insert the data",editcheck);
        if (editcheck.equals("editAlarm")) {
            Log.i("Insert the data",editcheck);
            dbHelper.updatedata(date,alarmFunction.getSnooze(),mon,tue,wed,thr,fri,sat,sun,id,alarmFunction.getUrl(),value,hour,min,name,alarmFunction.getTone_url(),snoozeFlag,dismiss);
        }
            else {
                Log.i("Insert the data33", editcheck);
                dbHelper.insertData(date,alarmFunction.getSnooze(),mon,tue,wed,thr,fri,sat,sun,id,alarmFunction.getUrl(),value,hour,min,name,alarmFunction.getTone_url(),snoozeFlag,1);
            }

        // The id extra lets AlarmReceiver tell which stored alarm fired.
        intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        intent.putExtra("id", id);
        Log.i("long set", "" + calendar.getTimeInMillis());
        long _alarm;
        // A time not later than now is moved to the next day by adding 86400001 ms, one day plus
        // one millisecond. For example, at 10:00 a pick of 7:00 gives 7:00:00.001 tomorrow, while
        // a pick of 11:00 stays today.
        if(calendar.getTimeInMillis()<=System.currentTimeMillis()) {
            _alarm=calendar.getTimeInMillis()+86400001;
            Log.i("long set",""+_alarm);
        }
        else{
             _alarm = calendar.getTimeInMillis();
            Log.i("long set22",""+_alarm);
        }

        // Edit mode first cancels the broadcast already scheduled under this id, then builds a new
        // PendingIntent with the same request code. It reads the picker again and recomputes the
        // trigger time with the same next-day rule.
        if (editcheck.equals("editAlarm")) {
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                hourcheck = alarmTimePicker.getHour();
                mincheck= alarmTimePicker.getMinute();
            }
            else{
                hourcheck = alarmTimePicker.getCurrentHour();
                mincheck= alarmTimePicker.getCurrentMinute();
            }
            calendar.set(Calendar.HOUR_OF_DAY,hourcheck );
            calendar.set(Calendar.MINUTE,mincheck);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if(calendar.getTimeInMillis()<=System.currentTimeMillis()) {
                _alarm=calendar.getTimeInMillis()+86400001;
                Log.i("long set",""+_alarm);
            }
            else{
                _alarm = calendar.getTimeInMillis();
                Log.i("long set22",""+_alarm);
            }
            Log.i("EditTime", "" + hourcheck);
            Log.i("EditTime", "" + mincheck);
            // From API 21 (LOLLIPOP) the alarm is set with setAlarmClock as a single trigger at
            // _alarm. Older versions use setRepeating with a one-day interval starting at _alarm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(_alarm, pendingIntent);
                alarmManager.setAlarmClock(ac, pendingIntent);
            } else {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, _alarm, AlarmManager.INTERVAL_DAY, pendingIntent);

            }
        } else {
            // New alarm: FLAG_UPDATE_CURRENT reuses any PendingIntent already held under this
            // request code and updates its extras.
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(_alarm, pendingIntent);
                alarmManager.setAlarmClock(ac, pendingIntent);
            } else {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, _alarm, AlarmManager.INTERVAL_DAY, pendingIntent);

            }
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(_alarm);
            Log.i("AlarmTime", "" + calendar1.get(Calendar.MINUTE) + calendar1.getTime());
        }
        // Clearing the shared state here keeps the next form launch from restoring this alarm's
        // values.
        daye();
        check=0;
        editcheck="fff";
        Intent in = new Intent(getApplicationContext(), Multiply_Alarm.class);
        startActivity(in);
        finish();
    }
    // Marks today's weekday as selected.
    public void day(){
        // Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). Exactly one flag is set to 1,
        // and the others are left unchanged.
        int day= Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        switch (day){
            case Calendar.SUNDAY:
                if(sun!=1){
                    sun=1;
                }
                break;
            case Calendar.MONDAY:
                if(mon!=1){
                    mon=1;
                }
                break;
            case Calendar.TUESDAY:
                if(tue!=1){
                    tue=1;
                }
                break;
            case Calendar.WEDNESDAY:
                if(wed!=1){
                    wed=1;
                }
                break;
            case Calendar.THURSDAY:
                if(thr!=1){
                    thr=1;
                }
                break;
            case Calendar.FRIDAY:
                if(fri!=1){
                    fri=1;
                }
                break;
            case Calendar.SATURDAY:
                if(sat!=1){
                    sat=1;
                }
                break;
        }
    }
    /**
     * Pops the top back-stack entry of this manager and calls onResume on the fragment at index
     * (back-stack count minus one) in its fragment list, then returns true. When the stack is
     * empty, it searches the child managers of visible fragments in turn. It returns false when
     * nothing was popped.
     */
    private boolean onBackPressed(FragmentManager fm) {
        if (fm != null) {
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
                Fragment top = fm.getFragments()
                        .get(getSupportFragmentManager().getBackStackEntryCount() - 1);
                top.onResume();
                return true;
            } else {
                List<Fragment> frags = fm.getFragments();
                if (frags != null && frags.size() > 0) {
                    for (Fragment frag : frags) {
                        if (frag != null && frag.isVisible() && onBackPressed(frag.getChildFragmentManager())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }



}
