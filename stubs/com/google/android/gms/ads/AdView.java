// Stand-in for Google's ad service (not rebuilt here): an empty banner view that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing; the real view requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
