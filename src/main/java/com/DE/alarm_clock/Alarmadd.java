/*
 * Runs a home-screen widget that shows one stored alarm and turns it on or off when its image is
 * tapped. The configure screen saves an alarm id as each widget's title, and updateAppWidget reads
 * it, loads that alarm through DBHelper and paints its time, name, AM/PM, day colours and on/off
 * image. A tap broadcasts the click action with that id, and onReceive then records the id in
 * updatecheckWidget and the alarm's current state in count. Both fields must be set before it
 * calls onUpdate. The widget whose alarm matches then schedules through alarmFire or cancels
 * through disableAlarm and disableSnoozeAlarm, flipping the stored dismiss flag, while every other
 * widget only redraws from its stored state.
 */
package com.DE.alarm_clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;

/**
 * Implementation of App Widget functionality.
 */
public class Alarmadd extends AppWidgetProvider {
    /**
     * Action put on click broadcasts; onReceive reacts only to intents carrying exactly this
     * string and lets every other broadcast go to the base class.
     */
    private static final String ACTION_UPDATE_CLICK = "MY_OWN_WIDGET_UPDATE";
   /**
    * Holds this class's fully qualified name, written each time getPendingSelfIntent runs.
    */
   public  static String  name;
    /**
     * Last widget title seen by updateAppWidget.
     */
    public  static String  valuecheck="";
    /**
     * Set by onReceive on each click from the clicked alarm's stored dismiss flag: 1 when the
     * alarm is on, so the click turns it off, and 0 when it is off, so the click turns it on.
     */
    public  static int count =0;
    /**
     * Alarm id from the last click, written by onReceive; starts at 0. While the process lives it
     * keeps its value, so a later update of a widget showing that alarm takes the toggle branch
     * again with the same count.
     */
    public static int updatecheckWidget=0;
    /**
     * Shared across all widgets; updateAppWidget copies valuecheck into it whenever an alarm is
     * shown as on and its id is not 3 or 55.
     */
    public static AlarmFunction alarmfunction =new AlarmFunction();

    /**
     * Resolves this class through its name and wraps a broadcast to it carrying
     * ACTION_UPDATE_CLICK, with request code 0 and no flags.
     */
    private static PendingIntent getPendingSelfIntent(Context context, String action) throws ClassNotFoundException {
        name = Alarmadd.class.getName();
        Class<?> clazz = Class.forName(name);
        Intent intent = new Intent(context,clazz);
        intent.setAction(ACTION_UPDATE_CLICK);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * Rebuilds one widget's views and, if it shows the alarm that was just clicked, also changes
     * that alarm's schedule. Every path ends by attaching the two click targets and pushing the
     * views.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        // The title is the alarm id text saved by the configure screen. With no saved value,
        // loadTitlePref returns the default string resource instead.
        CharSequence widgetText = AlarmaddConfigureActivity.loadTitlePref(context, appWidgetId);
        final DBHelper dbHelper = new DBHelper(context);
        String title =(String) widgetText;


        try {
            // Construct the RemoteViews object
           RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.alarmadd);
            views.setTextViewText(R.id.appwidget_text, widgetText);
            // A title that is not a decimal integer throws here. The catch at the end logs it and
            // skips the update, so the widget keeps its previous views.
            int i=Integer.parseInt(title);
            final Info info = dbHelper.getAlarm(i);
           final  int id = info.getIds();

           // Only the widget whose alarm id equals the last clicked id toggles. Every other widget
           // falls to the else branch, which draws from the stored dismiss flag and schedules or
           // cancels nothing.
           if (updatecheckWidget == info.getIds()){

               // count was set by onReceive from the flag read before this toggle. For example, a
               // clicked alarm with dismiss 0 gives count 0, so this branch arms it.
               if (count ==0) {


                   // count is 0 when the clicked alarm was off; alarmFire also writes dismiss=1,
                   // so the next line repeats that write.
                   alarmFire(id, info.getHour(), info.getMin(), context);
                   dbHelper.updateDismiss(info.getIds(), 1);


                   // Ids 3 and 55 leave valuecheck unchanged.
                   switch (i) {
                       case 3:
                           break;
                       case 55:
                           break;
                       default:

                           valuecheck = title;
                           alarmfunction.setValuecheck(valuecheck);
                           Log.i("rrrww112", "" + valuecheck);
                           Log.i("rrrww112", "" + alarmfunction.getValuecheck());

                           break;
                   }

                   int ampm = info.getHour();
                   // Hours 12 through 23 count as PM, so the hour is a 24-hour value from 0 to 23.
                   if (ampm >= 12) {
                       views.setTextViewText(R.id.ampm, "PM");
                   } else {
                       views.setTextViewText(R.id.ampm, "AM");

                   }

                   // Yields 12-hour text; for example, hour 13 and minute 5 give "01:05", and the
                   // AM/PM label set above supplies the half of the day.
                   String time = settime(info.getHour(), info.getMin());
                   views.setTextViewText(R.id.timeshow, time);
                  views.setTextViewText(R.id.name, info.getName());
                   // The selected image marks the alarm as on, while the grey branches use the
                   // nonslected image.
                   views.setImageViewResource(R.id.imageView2, R.drawable.select_image);
                   views.setTextColor(R.id.timeshow, Color.parseColor("#FFFFFF"));
                   views.setTextColor(R.id.name, Color.parseColor("#FFFFFF"));

                   // Each weekday flag equal to 1 paints its label green. Any other value leaves
                   // it white, the same colour as the rest of an active alarm.
                   if (info.getMon() == 1) {
                       Log.i("Alarmwidget221", "" + info.getMon());
                       views.setTextColor(R.id.mon, Color.parseColor("#00c853"));
                   } else {
                       views.setTextColor(R.id.mon, Color.parseColor("#FFFFFF"));
                   }

                   if (info.getTue() == 1) {
                       Log.i("Alarmwidget221", "" + info.getTue());
                       views.setTextColor(R.id.tue, Color.parseColor("#00c853"));
                   } else {
                       views.setTextColor(R.id.tue, Color.parseColor("#FFFFFF"));
                   }

                   if (info.getWed() == 1) {
                       Log.i("Alarmwidget221", "" + info.getWed());
                       views.setTextColor(R.id.wed, Color.parseColor("#00c853"));
                   } else {
                       views.setTextColor(R.id.wed, Color.parseColor("#FFFFFF"));
                   }

                   if (info.getThr() == 1) {
                       Log.i("Alarmwidget221", "" + info.getThr());
                       views.setTextColor(R.id.thr, Color.parseColor("#00c853"));
                   } else {
                       views.setTextColor(R.id.thr, Color.parseColor("#FFFFFF"));
                   }

                   if (info.getFri() == 1) {
                       Log.i("Alarmwidget221", "" + info.getFri());
                       views.setTextColor(R.id.fri, Color.parseColor("#00c853"));
                   } else {
                       views.setTextColor(R.id.fri, Color.parseColor("#FFFFFF"));
                   }

                   if (info.getSat() == 1) {
                       Log.i("Alarmwidget221", "" + info.getSat());
                       views.setTextColor(R.id.sat, Color.parseColor("#00c853"));
                   } else {
                       views.setTextColor(R.id.sat, Color.parseColor("#FFFFFF"));
                   }

                   if (info.getSun() == 1) {
                       Log.i("Alarmwidget221", "" + info.getSun());
                       views.setTextColor(R.id.sun, Color.parseColor("#00c853"));
                   } else {
                       views.setTextColor(R.id.sun, Color.parseColor("#FFFFFF"));
                   }
                   views.setTextColor(R.id.ampm, Color.parseColor("#FFFFFF"));

               } else {
                   // A non-zero count means the clicked alarm was on, so this branch turns it off.
                   Log.i("Alarmwidget22", "" + count);
                   // disableAlarm on the next line writes dismiss 0 as well, so the flag is 0
                   // whichever call runs first.
                   dbHelper.updateDismiss(info.getIds(), 0);
                   disableAlarm(id, context);
                   // Also cancels the AlarmReceiver broadcast registered under request code 0,
                   // which is separate from the one keyed by this alarm's id.
                   disableSnoozeAlarm(context);
                   String time = settime(info.getHour(), info.getMin());
                   views.setTextViewText(R.id.timeshow, time);
                   views.setTextViewText(R.id.name, info.getName());
                   // Every label is painted grey, the same colour for all days whatever their
                   // flags.
                   views.setImageViewResource(R.id.imageView2, R.drawable.nonslected);
                   views.setTextColor(R.id.name, Color.parseColor("#9E9E9E"));
                   views.setTextColor(R.id.timeshow, Color.parseColor("#9E9E9E"));

                   views.setTextColor(R.id.mon, Color.parseColor("#9E9E9E"));
                   views.setTextColor(R.id.mon, Color.parseColor("#9E9E9E"));

                   views.setTextColor(R.id.tue, Color.parseColor("#9E9E9E"));

                   views.setTextColor(R.id.wed, Color.parseColor("#9E9E9E"));

                   views.setTextColor(R.id.thr, Color.parseColor("#9E9E9E"));

                   views.setTextColor(R.id.fri, Color.parseColor("#9E9E9E"));

                   views.setTextColor(R.id.sat, Color.parseColor("#9E9E9E"));
                   views.setTextColor(R.id.sun, Color.parseColor("#9E9E9E"));
                   views.setTextColor(R.id.ampm, Color.parseColor("#9E9E9E"));
               }
           }else{
              // Draws from the stored flag only: 1 draws the active style, and anything else draws
              // the grey style.
              if (info.getDismiss() == 1) {

                   switch (i) {
                       case 3:
                           break;
                       case 55:
                           break;
                       default:

                           valuecheck = title;
                            alarmfunction.setValuecheck(valuecheck);
                           Log.i("rrrww112", "" + valuecheck);
                           Log.i("rrrww112", "" +  alarmfunction.getValuecheck());

                           break;
                   }

                   int ampm = info.getHour();
                   if (ampm >= 12) {
                       views.setTextViewText(R.id.ampm, "PM");
                   } else {
                       views.setTextViewText(R.id.ampm, "AM");

                   }

                   String time = settime(info.getHour(), info.getMin());
                   views.setTextViewText(R.id.timeshow, time);
                   views.setTextViewText(R.id.name, info.getName());
                   views.setImageViewResource(R.id.imageView2, R.drawable.select_image);
                   views.setTextColor(R.id.timeshow, Color.parseColor("#FFFFFF"));
                   views.setTextColor(R.id.name, Color.parseColor("#FFFFFF"));

                   if (info.getMon() == 1) {
                       Log.i("Alarmwidget221", "" + info.getMon());
                       views.setTextColor(R.id.mon, Color.parseColor("#00c853"));
                   } else {
                       views.setTextColor(R.id.mon, Color.parseColor("#FFFFFF"));
                   }

                   if (info.getTue() == 1) {
                       Log.i("Alarmwidget221", "" + info.getTue());
                       views.setTextColor(R.id.tue, Color.parseColor("#00c853"));
                   } else {
                       views.setTextColor(R.id.tue, Color.parseColor("#FFFFFF"));
                   }

                   if (info.getWed() == 1) {
                       Log.i("Alarmwidget221", "" + info.getWed());
                       views.setTextColor(R.id.wed, Color.parseColor("#00c853"));
                   } else {
                       views.setTextColor(R.id.wed, Color.parseColor("#FFFFFF"));
                   }

                   if (info.getThr() == 1) {
                       Log.i("Alarmwidget221", "" + info.getThr());
                       views.setTextColor(R.id.thr, Color.parseColor("#00c853"));
                   } else {
                       views.setTextColor(R.id.thr, Color.parseColor("#FFFFFF"));
                   }

                   if (info.getFri() == 1) {
                       Log.i("Alarmwidget221", "" + info.getFri());
                       views.setTextColor(R.id.fri, Color.parseColor("#00c853"));
                   } else {
                       views.setTextColor(R.id.fri, Color.parseColor("#FFFFFF"));
                   }

                   if (info.getSat() == 1) {
                       Log.i("Alarmwidget221", "" + info.getSat());
                       views.setTextColor(R.id.sat, Color.parseColor("#00c853"));
                   } else {
                       views.setTextColor(R.id.sat, Color.parseColor("#FFFFFF"));
                   }

                   if (info.getSun() == 1) {
                       Log.i("Alarmwidget221", "" + info.getSun());
                       views.setTextColor(R.id.sun, Color.parseColor("#00c853"));
                   } else {
                       views.setTextColor(R.id.sun, Color.parseColor("#FFFFFF"));
                   }
                   views.setTextColor(R.id.ampm, Color.parseColor("#FFFFFF"));

               } else {
                   // In this grey branch only valuecheck is written; alarmfunction keeps whatever
                   // it last held.
                   valuecheck = title;
                   String time = settime(info.getHour(), info.getMin());
                   views.setTextViewText(R.id.timeshow, time);
                   views.setTextViewText(R.id.name, info.getName());
                   views.setImageViewResource(R.id.imageView2, R.drawable.nonslected);
                   views.setTextColor(R.id.name, Color.parseColor("#9E9E9E"));
                   views.setTextColor(R.id.timeshow, Color.parseColor("#9E9E9E"));

                   views.setTextColor(R.id.mon, Color.parseColor("#9E9E9E"));
                   views.setTextColor(R.id.mon, Color.parseColor("#9E9E9E"));

                   views.setTextColor(R.id.tue, Color.parseColor("#9E9E9E"));

                   views.setTextColor(R.id.wed, Color.parseColor("#9E9E9E"));

                   views.setTextColor(R.id.thr, Color.parseColor("#9E9E9E"));

                   views.setTextColor(R.id.fri, Color.parseColor("#9E9E9E"));

                   views.setTextColor(R.id.sat, Color.parseColor("#9E9E9E"));
                   views.setTextColor(R.id.sun, Color.parseColor("#9E9E9E"));
                   views.setTextColor(R.id.ampm, Color.parseColor("#9E9E9E"));
               }


           }

            // The click sends this widget's own title id back through onReceive; the request code
            // is appWidgetId, so each widget keeps its own PendingIntent, and FLAG_UPDATE_CURRENT
            // swaps in the new extra.
            Intent clickIntent = new Intent(context, Alarmadd.class);
            clickIntent.putExtra("id", title);
            clickIntent.setAction(ACTION_UPDATE_CLICK);

            PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context,
                    /*req code*/ appWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Only the image carries the toggle broadcast, so a tap there goes to onReceive
            // instead of opening the editor.
            views.setOnClickPendingIntent(R.id.imageView2, clickPendingIntent);


            // OPEN ACTIVITY ON CLICK//
            Intent configIntent = new Intent(context, MainActivity.class);
            // The editor screen is selected through this "name" extra.
            configIntent.putExtra("name", "editAlarm");
            Log.i("Alarmwidget",""+id);
            // The editor receives this widget's own alarm id.
            configIntent.putExtra("id", ""+id);
            Log.i("rrrww11", "" + valuecheck);
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code, so the
            // extras of the newest build are the ones delivered.
            PendingIntent configPendingIntent = PendingIntent.getActivity(context,/*req code*/ appWidgetId,configIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // Taps anywhere on the widget outside the image open MainActivity for this alarm.
            views.setOnClickPendingIntent(R.id.widget, configPendingIntent);

            // Both this call and the one below push the same views for the same widget id.
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (Exception e) {
            // Any failure, such as a non-numeric title, a missing alarm or a database error, ends
            // here. It is only logged, and no views are pushed for this widget.
            Log.e("widget", "" + e);
        }
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each id is handled on its own; a failure in one widget is caught inside
            // updateAppWidget and does not stop the loop.
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // When the user deletes the widget, delete the preference associated with it.
        for (int appWidgetId : appWidgetIds) {
            // Only the stored title is removed; the alarm's schedule and dismiss flag stay as they
            // were.
            AlarmaddConfigureActivity.deleteTitlePref(context, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes the standard widget broadcasts to onUpdate and onDeleted; the
        // custom click action is handled only in the block below.
        super.onReceive(context, intent);
       if (ACTION_UPDATE_CLICK.equals(intent.getAction())) {
           Log.i("Alarmwidget", "" + count);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisAppWidget = new ComponentName(context.getPackageName(), Alarmadd.class.getName());
            // Collects every placed instance of this widget, so all of them are redrawn after one
            // click.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
            Log.i("Alarmwidget44", intent.getStringExtra("id"));
           // The extra is the clicked widget's title string. A non-numeric value throws here, and
           // nothing in this method catches it.
           updatecheckWidget=Integer.parseInt(intent.getStringExtra("id"));



           Log.i("Alarmwidgetiggg", "" + appWidgetIds);
               // toggle the clicked alarm: one that is on (dismiss 1) is turned off, one that is
               // off is turned on
               if (new DBHelper(context).getAlarm(updatecheckWidget).getDismiss()!=0){
                   // A stored dismiss of 1, or any other non-zero value, makes count 1, which
                   // steers updateAppWidget to the off branch.
                   count=1;

               }else{

                  count=0;
               }



           // Runs after both statics are set, because updateAppWidget reads them to find the
           // clicked alarm and the direction of the toggle.
           onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    /**
     * Schedules the next time of day hour:min, where hour is 0 to 23. The request code is the alarm
     * id, so it matches the PendingIntent that disableAlarm cancels.
     */
    public static void alarmFire(int id, int hour, int min, Context context) {

        Calendar calendar = Calendar.getInstance();
        final DBHelper dbHelper = new DBHelper(context);
        // The dismiss flag becomes 1 before the alarm is scheduled, even if the scheduling below
        // fails.
        dbHelper.updateDismiss(id, 1);
        // The calendar starts at the current date, so these fields give today's hour:min at second
        // 0.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);


        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", id);
        // Request code id together with AlarmReceiver identifies this alarm's PendingIntent.
        // FLAG_UPDATE_CURRENT reuses it and refreshes the id extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long _alarm;
        // A time equal to or before now moves to tomorrow. For example, at 09:00 a request for
        // 08:30 gives today 08:30 plus 86,400,000 ms plus 1 ms, which is tomorrow at 08:30:00.001.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            //add 24 hr so a time already passed today fires tomorrow
            _alarm = calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY + 1;
            Log.i("long set", "" + _alarm);
        } else {
            _alarm = calendar.getTimeInMillis();
            Log.i("long set22", "" + _alarm);
        }

        // From Lollipop on, setAlarmClock sets one exact alarm, and the same broadcast is used as
        // its show intent. Nothing here re-arms it for the next day.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlarmManager.AlarmClockInfo alarmClockInfo =
                    new AlarmManager.AlarmClockInfo(_alarm, pendingIntent);
            alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);

        } else {

            // Before Lollipop, the alarm repeats every day from the computed start time.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, _alarm, AlarmManager.INTERVAL_DAY, pendingIntent);

        }
    }


    /**
     * Writes dismiss 0 and then cancels the alarm. The cancel matches the PendingIntent built by
     * alarmFire through the same receiver class and request code id, and the differing extras do
     * not affect the match.
     */
    public static void disableAlarm(int id, Context context) {


        final DBHelper dbHelper = new DBHelper(context);
        dbHelper.updateDismiss(id, 0);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", id);
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);


        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    /**
     * Cancels the AlarmReceiver broadcast under request code 0. An alarm whose own id is 0 is
     * registered under that same code.
     */
    public static void disableSnoozeAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", 0);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    /**
     * Turns a 24-hour hour and a minute into zero-padded 12-hour text without AM/PM. For example,
     * 9 and 5 give "09:05", 12 and 30 give "12:30", 0 and 0 give "00:00", and 22 and 45 give
     * "10:45".
     */
    public static String settime(int hour, int min) {
        String time;
        String empty;

        // Minutes 0 to 9 get a leading zero, so 7 becomes "07".
        if (min < 10) {
            empty = "0" + min;


        } else {

            empty = "" + min;

        }

        // Hours 10 to 12 print as they are, and 13 to 23 print as the hour minus 12 with a leading
        // zero. Every other value, meant for 0 to 9, gets "0" prefixed.
        switch (hour) {
            case 10:
                time = hour + ":" + empty;
                break;
            case 11:
                time = hour + ":" + empty;
                break;
            case 12:
                time = hour + ":" + empty;
                break;
            case 13:
                time = "01" + ":" + empty;
                break;
            case 14:
                time = "02" + ":" + empty;
                break;
            case 15:
                time = "03" + ":" + empty;
                break;
            case 16:
                time = "04" + ":" + empty;
                break;
            case 17:
                time = "05" + ":" + empty;
                break;
            case 18:
                time = "06" + ":" + empty;
                break;
            case 19:
                time = "07" + ":" + empty;
                break;
            case 20:
                time = "08" + ":" + empty;
                break;
            case 21:
                time = "09" + ":" + empty;
                break;
            case 22:
                time = "10" + ":" + empty;
                break;
            case 23:
                time = "11" + ":" + empty;
                break;
            default:
                time = "0" + hour + ":" + empty;
                break;

        }

        return time;

    }


}
