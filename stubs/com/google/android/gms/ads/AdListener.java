// Stand-in for Google's ad service (not rebuilt here): the callbacks the app overrides; no ad ever
// loads, so none of them is called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
