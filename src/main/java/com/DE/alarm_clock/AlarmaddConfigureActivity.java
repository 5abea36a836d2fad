package com.DE.alarm_clock;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * The configuration screen for the {@link Alarmadd Alarmadd} AppWidget.
 */
public class AlarmaddConfigureActivity extends Activity {

    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * One preferences file for all widgets, with one key per appWidgetId, for example
     * "appwidget_42".
     */
    private static final String PREFS_NAME = "com.DE.alarm_clock.Alarmadd";
    private static final String PREF_PREFIX_KEY = "appwidget_";

    List<Info> list;
    ListView listView;


    DBHelper dbHelper;

    // Write the prefix to the SharedPreferences object for this widget
    static void saveTitlePref(Context context, int appWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putString(PREF_PREFIX_KEY + appWidgetId, text);
        prefs.apply();
    }

    // Read the prefix from the SharedPreferences object for this widget.
    // If there is no preference saved, get the default from a resource
    static String loadTitlePref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        String titleValue = prefs.getString(PREF_PREFIX_KEY + appWidgetId, null);
        if (titleValue != null) {
            return titleValue;
        } else {
            return context.getString(R.string.appwidget_text);
        }
    }

    /**
     * Called from onDeleted, so a removed widget's id leaves no stale key behind.
     */
    static void deleteTitlePref(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.remove(PREF_PREFIX_KEY + appWidgetId);
        prefs.apply();
    }



    @Override
    public void onCreate(Bundle icicle) {
        // The widget id is read only after the listener is set up; a click uses the mAppWidgetId
        // value that is current at that moment.
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.alarmadd_configure);
        listView=(ListView)findViewById(R.id.listview);

        dbHelper = new DBHelper(this);

            // The list has one row per alarm; each row's "ttt" text is the value saved as the
            // widget title.
            list =dbHelper.getAutoList();


        wadigetAdapter ala=new wadigetAdapter(this,list);
        listView.setAdapter(ala);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int i, long id) {

                TextView v1=(TextView)v.findViewById(R.id.ttt);
                // This text must be the alarm id in decimal, because updateAppWidget parses it
                // with Integer.parseInt.
                String widgetText = v1.getText().toString();
                final Context dd = AlarmaddConfigureActivity.this;
                // The title is saved before the update, because updateAppWidget reads it back from
                // the preferences.
                saveTitlePref(dd, mAppWidgetId, widgetText);

                // It is the responsibility of the configuration activity to update the app widget
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(dd);
                Alarmadd.updateAppWidget(dd, appWidgetManager, mAppWidgetId);

                // Make sure we pass back the original appWidgetId
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                setResult(RESULT_OK, resultValue);
                finish();
            }
        });

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // Finishing with the RESULT_CANCELED set above tells the host not to place the widget.
            finish();
            return;
        }
    }
}
