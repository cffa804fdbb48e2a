// Stand-in for the AdMob SDK, which is not served here: only the banner size that the app names.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
