// Stand-in for Google's ad service (not rebuilt here): an interstitial that never loads, so
// isLoaded() is always false and callers take their no-ad branch.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false, unlike the real class once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
