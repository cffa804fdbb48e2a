// Stand-in for the AdMob SDK, which is not served here: no ad network can be reached, so every
// load fails, isLoaded() stays false and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) listener.onAdFailedToLoad(3); // 3: no fill
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
