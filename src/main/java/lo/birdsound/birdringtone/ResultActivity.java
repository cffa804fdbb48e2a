/*
 * Plays the sound for the entry chosen on the list screen and shows its image in a rotating
 * circle. The user can replay the sound, share an app link, or install the sound as the default
 * ringtone, notification or alarm tone. The entry's position arrives as an intent extra and
 * indexes parallel sound and image arrays. A single MediaPlayer is created in onCreate, reset for
 * each playback and released in onDestroy. Replays also drive an interstitial ad counter kept in a
 * static field, and an AdMob banner fills the ad container.
 */
package lo.birdsound.birdringtone;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lo.birdsound.birdringtone.utils.Constances;
import lo.birdsound.birdringtone.utils.Utils;
import lo.birdsound.birdringtone.view.CircleImageView;

public class ResultActivity extends Activity implements View.OnClickListener {
    private CircleImageView mContent;
    private ImageView mPlayPause;
    private Button mBackScreen;
    /**
     * One player reused across replays; playAudio resets it each time and onDestroy releases it.
     */
    private MediaPlayer mp;
    /**
     * Index into both mDataSong and mDataImage; it stays 0 if the intent carries no position
     * extra.
     */
    private int mPos = 0;
    private String[] mDataSong;
    private String[] mDataImage;
    private Button mRingtone;
    private ImageView mShare;
    private Button mNotificationRingtone;
    private Button mAlarmTone;
    /**
     * Reloaded after every close so that a ready ad is usually available to showAds.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.detail_activity);
        mBackScreen = (Button) findViewById(R.id.back);
        mBackScreen.setOnClickListener(this);
        mContent = (CircleImageView) findViewById(R.id.avatar);
        mPlayPause = (ImageView) findViewById(R.id.navitor);
        mShare = (ImageView) findViewById(R.id.share);
        mRingtone = (Button) findViewById(R.id.ringtone);
        mNotificationRingtone = (Button) findViewById(R.id.smsringtone);
        mAlarmTone = (Button) findViewById(R.id.alarmringtone);
        mPlayPause.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mRingtone.setOnClickListener(this);
        mNotificationRingtone.setOnClickListener(this);
        mAlarmTone.setOnClickListener(this);
        // The rotation runs on the avatar while the screen is up; its timing lives in the anim
        // resource.
        Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.rotate_picture);
        mContent.startAnimation(rotate);
        // Created before loadData, which starts playback right away.
        mp = new MediaPlayer();
        // Init Admob banner
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Constances.BANNER_ADMOB);
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Same banner handling as the list screen: shown only after a successful load, hidden on
        // failure, open or close.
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
        // initAds must run before any play press, since showAds reads mInterstitialAd directly.
        initAds();
        // loadData ends by playing the sound, so the sound starts as soon as the screen opens.
        loadData();
    }

    @Override
    public void onClick(View view) {
        if (view == mShare) {
            shareText();
        } else if (view == mPlayPause) {

            // Each press counts toward the interstitial, then the sound restarts from the
            // beginning.
            showAds();
            playAudio("sound/" + mDataSong[mPos]);
        } else if (view == mBackScreen) {
            finish();
        } else if (view == mRingtone) {
            // All three tone buttons install the same sound and differ only in the type passed on.
            setRingtone(mDataSong[mPos], RingtoneManager.TYPE_RINGTONE);
        } else if (view == mNotificationRingtone) {
            setRingtone(mDataSong[mPos], RingtoneManager.TYPE_NOTIFICATION);
        } else if (view == mAlarmTone) {
            setRingtone(mDataSong[mPos], RingtoneManager.TYPE_ALARM);
        }
    }

    public void showAds() {
        // The counter is static, so presses on earlier detail screens count too.
        Constances.ADS_ADMOB++;
        Log.i("-----------------------", "Admod value: " + Constances.ADS_ADMOB);
        // An ad shows on the first press that brings the counter to at least 3 while an ad is
        // loaded. For example, presses 1 and 2 raise it to 2, and press 3 reaches 3, shows the ad
        // and resets the counter to 0. With no ad loaded, the counter keeps rising and the next
        // press with a loaded ad shows it.
        if (mInterstitialAd.isLoaded() && Constances.ADS_ADMOB >= 3) {
            mInterstitialAd.show();
            Constances.ADS_ADMOB = 0;
            Log.i("--------------", "Reset ads ");
        }
    }

    public void initAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constances.POPUP_ADMOB);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad as soon as one is dismissed.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void loadData() {
        mDataSong = getResources().getStringArray(R.array.animalSound);
        mDataImage = getResources().getStringArray(R.array.animalImage);
        // Position of the item selected on the main screen
        mPos = getIntent().getIntExtra(Constances.DETAIL_VALUE, 0);

        // Images come from the image/ asset folder and sounds from sound/; both names sit at the
        // same position in their arrays.
        ImageLoader.getInstance().displayImage("assets://" + "image/" + mDataImage[mPos]
                , mContent, Utils.ImageLoaderOption());
        playAudio("sound/" + mDataSong[mPos]);
    }

    // Play an audio file from the assets
    private void playAudio(String fileName) {
        // The icon switches to pause before loading; only the completion or error listener puts
        // the play icon back.
        mPlayPause.setBackgroundResource(R.drawable.pause);
        try {
            // reset returns the reused player to its idle state from any earlier playback, which
            // setDataSource needs.
            mp.reset();
            AssetFileDescriptor descriptor = getAssets().openFd(fileName);
            mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                    descriptor.getLength());
            // The player no longer needs the descriptor once setDataSource returns, so it is
            // closed before prepare.
            descriptor.close();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mPlayPause.setBackgroundResource(R.drawable.play);
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mPlayPause.setBackgroundResource(R.drawable.play);
                    // Returning false makes MediaPlayer also call the completion listener, which
                    // sets the same play icon.
                    return false;
                }
            });

            // prepare loads the asset synchronously on the calling thread before start begins
            // playback.
            mp.prepare();
            mp.start();
            mp.setVolume(3, 3);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop is called only while the player is playing; release then frees it either way.
        if (mp != null && mp.isPlaying()) {
            mp.stop();
        }
        if (mp != null) {
            mp.release();
        }
    }

    public void setRingtone(String fileName, int type) {
        try {
            // This path only selects the media content URI; the sound's bytes are copied from the
            // assets below.
            File file = new File("file:///android_asset/sound/", fileName);

            ContentValues values = new ContentValues();
            // The title is the file name without .mp3, so song.mp3 becomes song.
            values.put(MediaStore.MediaColumns.TITLE, fileName.replace(".mp3", ""));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            // Marks the new entry as usable for the requested type only; a type other than these
            // three sets no flag column.
            if (RingtoneManager.TYPE_RINGTONE == type) {
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            } else if (RingtoneManager.TYPE_NOTIFICATION == type) {
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            } else if (RingtoneManager.TYPE_ALARM == type) {
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
            }
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            // Insert it into the database
            Uri mUri = getContentResolver().insert(uri, values);
            // Copy the sound's bytes from the assets into the new entry
            InputStream in = getAssets().open("sound/" + fileName);
            // The content resolver returns a stream into the storage of the newly inserted media
            // entry.
            OutputStream out = getContentResolver().openOutputStream(mUri);
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each pass writes only the n
            // bytes just read, at most 8192.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            // Writes a system setting. Any exception from here, from the copy or from the insert
            // above only leads to the failure toast.
            RingtoneManager.setActualDefaultRingtoneUri(this, type, mUri);
            Toast.makeText(this, getString(R.string.success_ringtone),
                    Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.false_ringtone),
                    Toast.LENGTH_LONG).show();
        }


    }

    private void shareText() {
        // Builds a two-line message from the app name and a store link ending with this app's
        // package name.
        String shareBody = "Best App for today: "
                + getResources().getString(R.string.app_name) + System.getProperty
                ("line.separator") + "Click to download: https://play.google.com/store/apps/details?id="
                + getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Best Apps for Life");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        // The chooser lets the user pick any app that accepts plain-text sends.
        startActivity(Intent
                .createChooser(sharingIntent, "Share ..."));

    }

}
