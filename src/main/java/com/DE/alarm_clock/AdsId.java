/*
 * Holds static ad and mail strings; each constructor call overwrites the shared static Context.
 */
package com.DE.alarm_clock;

import android.content.Context;

public class AdsId {
    public static Context context;
    public static String ADMOBINIT =  "YOUR_ADMOB_AD_UNIT_ID";
    public static String mailSource = "sender@mail.example";


    public AdsId(Context cnt) {
        this.context = cnt;
    }


}
