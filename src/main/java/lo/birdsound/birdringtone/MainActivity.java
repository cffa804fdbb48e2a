/*
 * Shows the bundled list of bird entries, each built from parallel image and title string arrays,
 * and opens the detail screen for a tapped row by passing its position. One StartApp native ad may
 * be added as an extra last row. The top-left button opens either a StartApp offer wall or the
 * store page, and an AdMob banner fills the ad container. On first launch it also registers a
 * daily repeating alarm broadcast, guarded by a persisted flag. Back must be pressed twice within
 * three seconds to leave.
 */
package lo.birdsound.birdringtone;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;
import java.util.Calendar;

import lo.birdsound.birdringtone.adapter.ItemAdapter;
import lo.birdsound.birdringtone.model.ItemListView;
import lo.birdsound.birdringtone.utils.Constances;
import lo.birdsound.birdringtone.utils.DBUtils;
import lo.birdsound.birdringtone.utils.TimeAlarm;

public class MainActivity extends Activity implements View.OnClickListener {
    private ImageView mMore;
    private ListView mListView;
    /**
     * Image names of the bundled rows; its length marks where the native ad row starts, since that
     * row is appended after all of them.
     */
    private String[] mData;
    public ItemAdapter adapter;
    public ArrayList<ItemListView> gridArray = new ArrayList<ItemListView>();
    /**
     * Armed by the first back press and cleared 3 seconds later by a posted runnable; a second
     * press while armed finishes the activity.
     */
    private boolean mOnBackPressed = false;
    /**
     * Set by the offer-wall load callbacks: true after a failed load, so the top-left button opens
     * the store page instead. It stays false until a callback arrives.
     */
    private boolean mLoadMore = false;
    private StartAppAd startAppAd = new StartAppAd(MainActivity.this);
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(MainActivity.this);
    /**
     * The first native ad received, or null; while it is set, onItemClick treats the row at index
     * mData.length as the ad.
     */
    private NativeAdDetails nativeAd = null;
    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();    // get NativeAds list
            // Only one ad is requested (setAdsNumber(1)), so only the first entry is used; an
            // empty list leaves nativeAd as it was.
            if (nativeAdsList.size() > 0) {
                nativeAd = nativeAdsList.get(0);
            }
            if (nativeAd != null) {
                // Send impression to StartApp Server
                nativeAd.sendImpression(MainActivity.this);
                // Add Ad to the end of the ArrayList
                if (adapter != null) {
                    // gridArray backs the adapter, so appending here and notifying puts the ad row
                    // after the bundled rows.
                    gridArray.add(new ItemListView(nativeAd.getImageUrl(), nativeAd.getTitle()));
                    // Notify Adapter that datasource has changed
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init StartApp SDK
        StartAppSDK.init(MainActivity.this, Constances.ACCOUNT_ID_STARTAPP, Constances.APP_ID_STARTAPP, true);

        setContentView(R.layout.activity_main);
        mMore = (ImageView) findViewById(R.id.btn_leftTop);
        mListView = (ListView) findViewById(R.id.list);

        mMore.setOnClickListener(this);

        // Requests one native ad with its 150x150 bitmap downloaded automatically; the result goes
        // to nativeAdListener above.
        startAppNativeAd.loadAd(new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true)
                .setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE150X150), nativeAdListener);
        // Preloads the offer wall used by onClick; the two callbacks decide between showing it and
        // opening the store page.
        startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                mLoadMore = false;
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                mLoadMore = true;
            }
        });
        // Registers the daily alarm on first launch only; see createScheduledNotification.
        createScheduledNotification();
        // Init Admob banner
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Constances.BANNER_ADMOB);
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner container is shown only after a load succeeds, and hidden when loading fails
        // or the ad is opened or closed.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                layout.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                layout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                layout.setVisibility(View.GONE);

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                layout.setVisibility(View.GONE);
            }
        });
        adView.loadAd(adRequest);
        // loadData must fill gridArray before the adapter wraps it, so the bundled rows come first
        // and any native ad row lands after them.
        loadData();
        adapter = new ItemAdapter(MainActivity.this,
                R.layout.item_listview, gridArray);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows 0 to mData.length - 1 are bundled entries and the ad row sits at index
                // mData.length. For example, with 20 images the ad is row 20, and a tap there
                // reports the click instead of opening details.
                if (nativeAd != null && i == mData.length) {
                    nativeAd.sendClick(MainActivity.this);
                } else {
                    // Open the detail screen with the position of the selected item
                    Intent intent = new Intent(getApplicationContext(), ResultActivity.class);
                    // The position doubles as the index into the resource arrays that
                    // ResultActivity reads.
                    intent.putExtra(Constances.DETAIL_VALUE, i);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        if (view == mMore) {
            // Falls back to the store page only when the offer wall failed to load; otherwise,
            // including before any load callback, showAd is tried.
            if (mLoadMore) moreApp();
            else
                startAppAd.showAd();
        }
    }

    private void loadData() {
        // The title and image arrays are parallel, with index i of each describing one row, so
        // animalList must hold at least as many entries as animalImage.
        String[] mDataTitle = getResources().getStringArray(R.array.animalList);
        mData = getResources().getStringArray(R.array.animalImage);
        for (int i = 0; i < mData.length; i++) {
            gridArray.add(new ItemListView(mData[i], mDataTitle[i]));
        }
    }

    private void createScheduledNotification() {

        // Starts from the current date and time; only hour, minute and second are overwritten
        // below.
        Calendar updateTime = Calendar.getInstance();
        // Register the daily alarm only once
        if (!DBUtils.getBoolean(MainActivity.this, "REGISTERD")) {
            // 8:55 in the morning of today. If that time has already passed, AlarmManager fires
            // right away.
            updateTime.set(Calendar.HOUR_OF_DAY, 8);
            updateTime.set(Calendar.MINUTE, 55);
            updateTime.set(Calendar.SECOND, 0);

            AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent reminder = new Intent(this, TimeAlarm.class);
            // Lets the broadcast reach the app even while its package is in the stopped state.
            reminder.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // The TimeAlarm receiver is targeted explicitly, and the request code identifies this
            // PendingIntent.
            PendingIntent recurringReminder = PendingIntent.getBroadcast(this, 1234351,
                    reminder, 0);
            // RTC_WAKEUP wakes the device at wall-clock time, and INTERVAL_DAY repeats the
            // broadcast every day from the first trigger.
            alarms.setRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, recurringReminder);
            // Persisting the flag keeps later launches from registering the alarm again.
            DBUtils.putBoolean(MainActivity.this, "REGISTERD", true);

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Shared static flag: set whenever this screen becomes visible and cleared only when the
        // user exits with back.
        Constances.canShowAds = true;
        // StartApp gets the activity lifecycle forwarded here, in onPause and in the
        // instance-state methods.
        startAppAd.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        startAppAd.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        startAppAd.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    private void moreApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {

        if (mOnBackPressed) {
            Constances.canShowAds = false; // off param show ads after press back
            finish();
        } else {
            // The first press only warns and arms the flag.
            Toast.makeText(MainActivity.this, getString(R.string.back_message), Toast.LENGTH_LONG).show();
            mOnBackPressed = true;
            Runnable r = new Runnable() {
                public void run() {
                    mOnBackPressed = false;
                }
            };

            Handler h = new Handler();
            h.postDelayed(r, 3000); // in 3 seconds press again back to close app
        }
    }


}
