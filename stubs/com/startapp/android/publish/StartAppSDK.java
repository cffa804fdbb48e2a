// Stand-in for the StartApp SDK, which is not served here: there is no ad network to start.
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {
    public static void init(Context context, String accountId, String appId, boolean returnAds) {
    }
}
