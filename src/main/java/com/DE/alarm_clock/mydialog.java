/*
 * Shows a privacy-policy dialog that stores consent only once its checkbox is ticked. The checkbox
 * listener keeps count at 1 or 0 to mirror the box, and the yes button reads it: at 1 it writes
 * true under Multiply_Alarm.agreedkey in the private preferences file named
 * Multiply_Alarm.mypreference and dismisses. Otherwise it shows a toast and leaves the dialog
 * open.
 */
package com.DE.alarm_clock;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

public class mydialog extends DialogFragment {

    TextView linktextview ;
    SharedPreferences PrivacyPolicyPrefs;
    CheckBox checkboxid;
    Button yesButton;
    Button noButton;

    /**
     * Starts at 0, so pressing yes before ticking the box only shows the toast.
     */
    int count=0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_dialog_fragment, container, false);
        getDialog().setTitle(getActivity().getResources().getString(R.string.privacy_title));


        linktextview = (TextView) rootView.findViewById(R.id.linktextview);
        checkboxid = (CheckBox) rootView.findViewById(R.id.checkboxid);
        yesButton = (Button) rootView.findViewById(R.id.yesButton);
        // LinkMovementMethod makes the links in this text clickable.
        linktextview.setMovementMethod(LinkMovementMethod.getInstance());

        checkboxid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (checkboxid.isChecked()) {
                    count = 1;

                } else {
                    count = 0;
                }
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (count == 1) {
                    PrivacyPolicyPrefs = getActivity().getSharedPreferences(Multiply_Alarm.mypreference, Context.MODE_PRIVATE);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so readers in the same process see true right away.
                    PrivacyPolicyPrefs.edit().putBoolean(Multiply_Alarm.agreedkey, true).apply();
                    getDialog().dismiss();

                } else {
                    Toast.makeText(getActivity(), "Please Check the required field if agreed on terms and conditions", Toast.LENGTH_SHORT).show();

                }

            }
        });

        return rootView;
    }
}
