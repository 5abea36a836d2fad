/*
 * Binds stored alarms to list rows and drives AlarmManager scheduling from taps on those rows.
 * getView builds each row from the Info at that position. It rereads the same alarm through
 * DBHelper.getAlarm for time, name and on/off state, then wires three listeners: the clear icon
 * deletes the alarm from the database, the list and AlarmManager; a row tap opens MainActivity to
 * edit it; the toggle icon flips the dismiss flag and calls alarmFire or disableAlarm. The static
 * helpers share one scheduling key, a broadcast PendingIntent to AlarmReceiver whose request code
 * is the alarm's ids value, so a later cancel with that code removes what alarmFire set.
 */
package com.DE.alarm_clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

public class alarmadpter extends BaseAdapter{
    Context context;
    /**
     * The constructor keeps the caller's list reference, and the clear listener removes from it
     * directly, so the caller's list shrinks along with the adapter.
     */
    List<Info> list;
    private LayoutInflater mInflater;
    /**
     * Held as a field and reassigned on every getView call, so after a pass it points only at the
     * AM/PM view of the row built most recently.
     */
    TextView textView10;


    public alarmadpter(Context context,List<Info> list)
    {
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the list position, not the alarm; the alarm's ids value travels in the ttt
        // view's text instead.
        return position;
    }
    @Override

    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so each row's
        // listeners capture only that row's own views.
        View rowView = inflater.inflate(R.layout.listshow, parent, false);
        Info s=(Info)getItem(position);

        TextView textView=(TextView)rowView.findViewById(R.id.timeshow);
         final TextView textView1=(TextView)rowView.findViewById(R.id.mon);
         final TextView textView2=(TextView)rowView.findViewById(R.id.tue);
          final TextView textView3=(TextView)rowView.findViewById(R.id.wed);
          final TextView textView4=(TextView)rowView.findViewById(R.id.thr);
          final TextView textView5=(TextView)rowView.findViewById(R.id.fri);
          final TextView textView6=(TextView)rowView.findViewById(R.id.sat);
          final TextView textView7=(TextView)rowView.findViewById(R.id.sun);
        textView10=(TextView)rowView.findViewById(R.id.ampm);
        final TextView textView11=(TextView)rowView.findViewById(R.id.namealarm);

        final     TextView textView8=(TextView)rowView.findViewById(R.id.ttt);
        ImageView imageView=(ImageView)rowView.findViewById(R.id.clear) ;
        final ImageView imageView2=(ImageView)rowView.findViewById(R.id.x) ;
        // The ttt view holds the alarm's ids as plain digits, which the row click parses back with
        // Integer.parseInt.
        textView8.setText(""+s.getIds());
          final int pos=s.getIds();

                // Time, name and dismiss state come from the database row fetched by ids, while
                // the weekday highlights and the toggle listener read the list's Info s.
                DBHelper dbHelper=new DBHelper(context);
                Info info=dbHelper.getAlarm(s.getIds());

            // settime returns 12-hour text, and AM/PM is chosen separately from the 24-hour value:
            // hour 12 through 23 gives PM, 0 through 11 gives AM.
            String time =settime(info.getHour(),info.getMin());
        textView11.setText(info.getName());
        textView11.setTextColor(Color.parseColor("#00c853"));
        Log.i("Name2222",(String) textView11.getText());
      if(info.getHour()>=12)
      {
          textView10.setText("PM");
      }else {
          textView10.setText("AM");
      }


            textView.setText(time);

          // Dismiss 0 means the alarm is off: clock1 icon and all texts black. Any other value
          // shows the onclock icon and writes 1 back, so a nonzero flag is stored as exactly 1;
          // only days whose flag is 1 turn green, and the name keeps the green set above.
          if(info.getDismiss()==0)
          {
              imageView2.setImageResource(R.mipmap.clock1);
              textView11.setTextColor(Color.parseColor("#000000"));
              textView1.setTextColor(Color.parseColor("#000000"));
              textView2.setTextColor(Color.parseColor("#000000"));
              textView3.setTextColor(Color.parseColor("#000000"));
              textView4.setTextColor(Color.parseColor("#000000"));
              textView5.setTextColor(Color.parseColor("#000000"));
              textView6.setTextColor(Color.parseColor("#000000"));
              textView7.setTextColor(Color.parseColor("#000000"));
          }else{
              imageView2.setImageResource(R.mipmap.onclock);
              dbHelper.updateDismiss(s.getIds(),1);
              if(s.getMon()==1)
              {
                  textView1.setTextColor(Color.parseColor("#00c853"));

              }
              if(s.getTue()==1)
              {
                  textView2.setTextColor(Color.parseColor("#00c853"));

              }
              if(s.getWed()==1)
              {
                  textView3.setTextColor(Color.parseColor("#00c853"));

              }
              if(s.getThr()==1)
              {
                  textView4.setTextColor(Color.parseColor("#00c853"));

              }

              if(s.getFri()==1)
              {
                  textView5.setTextColor(Color.parseColor("#00c853"));

              }

              if(s.getSat()==1)
              {
                  textView6.setTextColor(Color.parseColor("#00c853"));

              }

              if(s.getSun()==1)
              {
                  textView7.setTextColor(Color.parseColor("#00c853"));

              }
          }





            // pos is the alarm's ids value, used for the database row and the request code, while
            // position is the index removed from the backing list.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DBHelper dbHelper=new DBHelper(context);
                    dbHelper.remove(pos);
                    list.remove(position);
                     notifyDataSetChanged();
                    // AlarmManager matches PendingIntents by request code and intent identity,
                    // ignoring extras, so this intent without the id extra still cancels the one
                    // alarmFire registered.
                    Intent i=new Intent(context,AlarmReceiver.class);
                    PendingIntent sender= PendingIntent.getBroadcast(context,pos,i,PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                    am.cancel(sender);

                }
            });

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // ttt was filled from an int, so parsing succeeds and yields the alarm's ids value.
               int tr= Integer.parseInt(textView8.getText().toString());

                Log.i("Idsss",""+tr);
                Intent i=new Intent(context,MainActivity.class);
                i.putExtra("name","editAlarm");
                i.putExtra("id",""+tr);
                // The cast on the next line requires the adapter's context to be a Multiply_Alarm
                // activity; any other context throws ClassCastException.
                context.startActivity(i);
                ((Multiply_Alarm)context).finish();
            }
        });


        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBHelper dbHelper=new DBHelper(context);

                // The branch is chosen from s's in-memory flag, and each branch updates it at its
                // end, so repeated taps alternate between off and on.
                if(s.getDismiss()!=0) {

                    imageView2.setImageResource(R.mipmap.clock1);
                    dbHelper.updateDismiss(s.getIds(),0);
                   // disableAlarm also writes dismiss 0 and cancels the alarm's own key;
                   // disableSnoozeAlarm then cancels the request-code-0 broadcast.
                   disableAlarm(s.getIds(),context);
                    disableSnoozeAlarm(context);
                    s.setDismiss(0);
                    textView11.setTextColor(Color.parseColor("#000000"));

                    textView1.setTextColor(Color.parseColor("#000000"));
                    textView2.setTextColor(Color.parseColor("#000000"));
                    textView3.setTextColor(Color.parseColor("#000000"));
                    textView4.setTextColor(Color.parseColor("#000000"));
                    textView5.setTextColor(Color.parseColor("#000000"));
                    textView6.setTextColor(Color.parseColor("#000000"));
                    textView7.setTextColor(Color.parseColor("#000000"));
                }else{


                    textView11.setTextColor(Color.parseColor("#00c853"));
                    imageView2.setImageResource(R.mipmap.onclock);
                    dbHelper.updateDismiss(s.getIds(),1);
                    // The alarm is rescheduled from s's hour and minute, and alarmFire writes
                    // dismiss 1 again.
                    alarmFire(s.getIds(),s.getHour(),s.getMin(),context);
                    if(s.getMon()==1)
                    {
                        textView1.setTextColor(Color.parseColor("#00c853"));

                    }
                    if(s.getTue()==1)
                    {
                        textView2.setTextColor(Color.parseColor("#00c853"));

                    }
                    if(s.getWed()==1)
                    {
                        textView3.setTextColor(Color.parseColor("#00c853"));

                    }
                    if(s.getThr()==1)
                    {
                        textView4.setTextColor(Color.parseColor("#00c853"));

                    }

                    if(s.getFri()==1)
                    {
                        textView5.setTextColor(Color.parseColor("#00c853"));

                    }

                    if(s.getSat()==1)
                    {
                        textView6.setTextColor(Color.parseColor("#00c853"));

                    }

                    if(s.getSun()==1)
                    {
                        textView7.setTextColor(Color.parseColor("#00c853"));

                    }
                    s.setDismiss(1);

                }


            }
        });


        return rowView;
    }
    /**
     * Marks the alarm on and schedules today's hr:min, or the next day's if that moment has
     * passed. Example: at 09:00, hr 7 and min 30 give today 07:30, already past, so INTERVAL_DAY+1
     * ms is added for tomorrow 07:30:00.001; hr 10 and min 0 stay today at 10:00.
     */
    public static void alarmFire(int id,int hr,int min,Context context)
    {


        DBHelper dbHelper=new DBHelper(context);
        dbHelper.updateDismiss(id,1);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hr);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Intent intent = new Intent(context,AlarmReceiver.class);
        intent.putExtra("id",id);
        // FLAG_UPDATE_CURRENT with request code id replaces any earlier alarm for this id, so one
        // id holds at most one pending trigger.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,id,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        long _alarm;
        // A target equal to the current millisecond also counts as passed and moves a day ahead.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
        {
            _alarm = calendar.getTimeInMillis()+(AlarmManager.INTERVAL_DAY+1);
            Log.i("long set",""+_alarm);

        } else {
            _alarm = calendar.getTimeInMillis();
            Log.i("long set22",""+_alarm);

        }

        // From API 21 setAlarmClock sets a single exact trigger; older releases use setRepeating
        // to fire daily from _alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(_alarm, pendingIntent);
            alarmManager.setAlarmClock(info, pendingIntent);
        }else{
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, _alarm, AlarmManager.INTERVAL_DAY, pendingIntent);
        }


    }
    /**
     * Writes dismiss 0 and cancels the broadcast keyed by id, the same key alarmFire uses.
     */
    public static void disableAlarm(int id,Context context)
    {
        DBHelper dbHelper=new DBHelper(context);
        dbHelper.updateDismiss(id,0);
        Intent intent = new Intent(context,AlarmReceiver.class);
        intent.putExtra("id",id);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,id,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Cancels the broadcast under request code 0, which is also the key alarmFire uses for an
     * alarm whose ids value is 0.
     */
    public static void disableSnoozeAlarm(Context context)
    {

        Intent intent = new Intent(context,AlarmReceiver.class);
        intent.putExtra("id",0);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
    /**
     * Formats a 24-hour time as 12-hour text with two-digit fields. Examples: (7,5) gives "07:05",
     * (15,30) gives "03:30", (12,0) gives "12:00", (0,0) gives "00:00".
     */
    public static String settime(int hour,int min)
    {
        String time,t;
        if(min<10)
        {
          t="0"+min;
        }else {
            t=""+min;
        }
         switch (hour)
        {
            case 10:{ time=hour+":"+t;}break;
            case 11:{ time=hour+":"+t;}break;
            case 12:{ time=hour+":"+t;}break;
            case 13:{ time="01"+":"+t;}break;
            case 14:{ time="02"+":"+t;}break;
            case 15:{ time="03"+":"+t;}break;
            case 16:{ time="04"+":"+t;}break;
            case 17:{ time="05"+":"+t;}break;
            case 18:{ time="06"+":"+t;}break;
            case 19:{ time="07"+":"+t;}break;
            case 20:{ time="08"+":"+t;}break;
            case 21:{ time="09"+":"+t;}break;
            case 22:{ time="10"+":"+t;}break;
            case 23:{ time="11"+":"+t;}break;
            // Hours 0 through 9 land here and get one leading zero.
            default:{ time="0"+hour+":"+t;}break;

        }
        return time;

    }
}
