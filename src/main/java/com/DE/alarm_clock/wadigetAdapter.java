/*
 * Builds read-only alarm rows showing each Info's time, name and highlighted weekdays, with no
 * listeners and no database access. The time text is decoded from the digits of getId rather than
 * read from hour and minute fields, and getIds is written into the ttt view.
 */
package com.DE.alarm_clock;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class wadigetAdapter extends BaseAdapter {
    Context context;
    List<Info> list;
    private LayoutInflater mInflater;



    public wadigetAdapter(Context context,List<Info> list)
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
        return position;
    }
    @Override

    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new widegtaalarm row is inflated on every call and convertView is ignored.
        View rowView = inflater.inflate(R.layout.widegtaalarm, parent, false);
        Info s=(Info)getItem(position);
        TextView textView=(TextView)rowView.findViewById(R.id.timeshow);
        TextView textView1=(TextView)rowView.findViewById(R.id.mon);
        TextView textView2=(TextView)rowView.findViewById(R.id.tue);
        TextView textView3=(TextView)rowView.findViewById(R.id.wed);
        TextView textView4=(TextView)rowView.findViewById(R.id.thr);
        TextView textView5=(TextView)rowView.findViewById(R.id.fri);
        TextView textView6=(TextView)rowView.findViewById(R.id.sat);
        TextView textView7=(TextView)rowView.findViewById(R.id.sun);
        TextView textView8=(TextView)rowView.findViewById(R.id.ttt);
         TextView textView9=(TextView)rowView.findViewById(R.id.name);
        textView8.setText(""+s.getIds());

        // the id encodes the time as HHMM digits
        int time=s.getId();
        // Example: id 730 gives minute digits 0 and 3 and hour digits 7 and 0, so the text is
        // "07:30"; id 1845 gives "18:45". Only the last four digits are read and the rest is
        // discarded.
        int minuteOnes=time%10;
        time=time/10;
        int minuteTens=time%10;
        time=time/10;
        int hourOnes=time%10;
        time=time/10;
        int hourTens=time%10;
        time=time/10;

        // The digits are shown as a 24-hour time with no AM/PM marker.
        String st=""+hourTens+String.valueOf(hourOnes)+":"+String.valueOf(minuteTens)+String.valueOf(minuteOnes);
        textView.setText(st);

        // Only days flagged 1 turn green; the others keep the color set in the layout.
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
        Log.i("Assss",s.getName());
        // The name shown comes from the list item, not from the database.
        textView9.setText(s.getName());







        return rowView;
    }

}
