package com.DE.alarm_clock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

/**
 * Launcher screen: lists the stored alarms and opens the editor for a new one. The privacy dialog
 * is shown on each start until the user agrees to it.
 */
public class Multiply_Alarm extends AppCompatActivity {

    public static final String mypreference = "privacy";
    public static final String agreedkey = "agreed";
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiply_alarm);
        listView = (ListView) findViewById(R.id.listview);
        // The list is read from the database once, when this screen is created.
        listView.setAdapter(new alarmadpter(this, new DBHelper(this).getAutoList()));

        SharedPreferences sharedpreferences = getSharedPreferences(mypreference, MODE_PRIVATE);
        // A missing key reads as false, so a fresh install shows the dialog on every start until
        // the flag is stored.
        if (!sharedpreferences.getBoolean(agreedkey, false)) {
            mydialog dialog = new mydialog();
            // Back and taps outside cannot close it, so only the dialog's own buttons can end it.
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), "privacy");
        }
    }

    /**
     * Opens MainActivity for a new alarm; any "name" other than "editAlarm" means a new one.
     */
    public void addAlarm(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("name", "newAlarm");
        startActivity(intent);
        // Finishing drops this list from the back stack while the editor is open.
        finish();
    }
}
