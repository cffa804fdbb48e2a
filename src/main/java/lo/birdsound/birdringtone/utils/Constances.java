/*
 * Shared mutable static settings: a detail key string, an ad-display flag, ad network identifiers
 * and an integer ad setting.
 */
package lo.birdsound.birdringtone.utils;

public class Constances {
    public static String DETAIL_VALUE = "DETAIL_VALUE";
    /**
     * Defaults to false until assigned.
     */
    public static boolean canShowAds;
    public static String ACCOUNT_ID_STARTAPP = "YOUR_STARTAPP_ACCOUNT_ID";
    public static String APP_ID_STARTAPP = "YOUR_STARTAPP_APP_ID";
    public static String BANNER_ADMOB = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String POPUP_ADMOB = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static int ADS_ADMOB = 0;
}
