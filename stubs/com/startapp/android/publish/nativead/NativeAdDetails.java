// Stand-in for the StartApp SDK, which is not served here: one native ad, which never comes.
package com.startapp.android.publish.nativead;

import android.content.Context;

public interface NativeAdDetails {
    String getTitle();

    String getImageUrl();

    void sendImpression(Context context);

    void sendClick(Context context);
}
