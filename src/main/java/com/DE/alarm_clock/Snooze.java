/*
 * Lets the user pick a snooze length from a fixed list and hands it to AlarmFunction. Tapping a
 * row only remembers its label. Select maps that label to a whole number of minutes and passes it
 * to setSnooze. Cancel passes 0. Both buttons then start MainActivity with a "name" extra and
 * finish the host activity, so the picker is not left on the back stack.
 */
package com.DE.alarm_clock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

public class Snooze extends Fragment {

    Button select,cancel;
    /**
     * Select compares against these exact strings. Editing a label without editing its branch in
     * Select sends that choice to the 0 branch.
     */
    String[] snoozeLabels = { "2 Min", "4 Min", "6 Min", "10 Min", "13 Min", "15 Min", "20 Min", };
    /**
     * Holds the last tapped label. It starts as " ", which matches no label, so pressing Select
     * before any tap sets the snooze to 0.
     */
    String selectedFromList=" ";
    /**
     * One instance per created view, shared by the Select and Cancel handlers.
     */
    AlarmFunction alarmFunction;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.snoonedetail,null);
        final ListView listView=(ListView)rootView.findViewById(R.id.listview);
        ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_single_choice,snoozeLabels);
        select = (Button) rootView.findViewById(R.id.button3);
        cancel=(Button)rootView.findViewById(R.id.button4);
        alarmFunction=new AlarmFunction();

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
                // The adapter's items are the label strings themselves, so the item at the tapped
                // position casts directly to String.
                selectedFromList =(String) (listView.getItemAtPosition(myItemInt));
                Toast.makeText(getActivity(), selectedFromList, Toast.LENGTH_SHORT).show();

            }
        });


        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: tapping "10 Min" and then Select skips the first three branches and
                // calls setSnooze(10). Every branch then runs the same Intent and finish steps.
                if(selectedFromList.equals("2 Min")){
                    alarmFunction.setSnooze(2);
                    Intent intent = new  Intent(getActivity(), MainActivity.class);
                    intent.putExtra("name", "ssss");
                    startActivity(intent);
                    // Finishing the host activity removes the picker, so Back from MainActivity
                    // does not return here.
                    getActivity().finish();

                }else if(selectedFromList.equals("4 Min")){
                    alarmFunction.setSnooze(4);
                    Intent intent = new  Intent(getActivity(), MainActivity.class);
                    intent.putExtra("name", "ssss");
                    startActivity(intent);
                    getActivity().finish();

                }else if(selectedFromList.equals("6 Min")){
                    alarmFunction.setSnooze(6);
                    Intent intent = new  Intent(getActivity(), MainActivity.class);
                    intent.putExtra("name", "ssss");
                    startActivity(intent);
                    getActivity().finish();

                }else if(selectedFromList.equals("10 Min")){
                    alarmFunction.setSnooze(10);
                    Intent intent = new  Intent(getActivity(), MainActivity.class);
                    intent.putExtra("name", "ssss");
                    startActivity(intent);
                    getActivity().finish();

                }
                else if(selectedFromList.equals("13 Min")){
                    alarmFunction.setSnooze(13);
                    Intent intent = new  Intent(getActivity(), MainActivity.class);
                    intent.putExtra("name", "ssss");
                    startActivity(intent);
                    getActivity().finish();

                }else if(selectedFromList.equals("15 Min")){
                    alarmFunction.setSnooze(15);
                    Intent intent = new  Intent(getActivity(), MainActivity.class);
                    intent.putExtra("name", "ssss");
                    startActivity(intent);
                    getActivity().finish();

                }else if(selectedFromList.equals("20 Min")){
                    alarmFunction.setSnooze(20);
                    Intent intent = new  Intent(getActivity(), MainActivity.class);
                    intent.putExtra("name", "ssss");
                    startActivity(intent);
                    getActivity().finish();

                }else{
                    // Reached when nothing was tapped or the label has no branch; it behaves
                    // exactly like Cancel.
                    alarmFunction.setSnooze(0);
                    Intent intent = new  Intent(getActivity(), MainActivity.class);
                    intent.putExtra("name", "ssss");
                    startActivity(intent);
                    getActivity().finish();

                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the snooze to 0 whatever row is currently selected.
                alarmFunction.setSnooze(0);
                Intent intent = new  Intent(getActivity(), MainActivity.class);
                intent.putExtra("name", "ssss");
                startActivity(intent);
                getActivity().finish();

            }
        });


        return rootView;
    }

}
