// Stand-in for the StartApp SDK, which is not served here: no ad network can be reached, so every
// load fails and showAd() shows nothing.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Bundle;

public class StartAppAd extends Ad {
    public enum AdMode { OFFERWALL }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
    }

    public boolean showAd() {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
