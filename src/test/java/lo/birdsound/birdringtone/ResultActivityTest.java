/*
 * Robolectric tests of the detail screen opened by tapping the second list row: its picture,
 * playback and play/pause button, sharing, the back button and setting the sound as a default
 * ringtone, notification or alarm. Each test reaches the screen through a real list tap and drives
 * it through the controller kept in fields. The media info provider records every prepared source,
 * so a test can tell which asset played and how often.
 */
package lo.birdsound.birdringtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lo.birdsound.birdringtone.utils.Constances;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    /**
     * Sources in the order the player prepared them.
     */
    private final List<DataSource> played = new ArrayList<>();
    private ActivityController<ResultActivity> controller;
    private ResultActivity activity;

    /**
     * The player learns which sound it plays by its offset into the package, where each asset has
     * its own. Each sound lasts a minute, longer than the screen's start-up animation advances the
     * clock.
     */
    @Before
    public void openSecondBird() throws Exception {
        Activity main = MainActivityTest.launch();
        Map<Long, String> sounds = new HashMap<>();
        for (String name : main.getResources().getStringArray(R.array.animalSound)) {
            AssetFileDescriptor fd = main.getAssets().openFd("sound/" + name);
            sounds.put(fd.getStartOffset(), name);
            fd.close();
        }
        // Turns a descriptor source back into the sound's name, so recorded entries equal
        // DataSource.toDataSource("sparrow.mp3").
        DataSource.setFileDescriptorTransform((fd, offset) -> sounds.get(offset));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // A duration of 60 000 ms and no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, 1, 1);
        controller = Robolectric.buildActivity(ResultActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    private int playPauseIcon() {
        // The button's background remembers the resource it was created from, play or pause.
        return shadowOf(activity.findViewById(R.id.navitor).getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensWithBirdPictureAndSound() throws Exception {
        MainActivityTest.assertShowsAsset(activity.findViewById(R.id.avatar), "sparrow.png");
        assertEquals(DataSource.toDataSource("sparrow.mp3"), played.get(0));
        assertEquals(R.drawable.pause, playPauseIcon());
        // One minute runs the sound to its end, and completion turns the icon back to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(R.drawable.play, playPauseIcon());
    }

    @Test
    public void playPauseCountsTapAndReplays() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // ADS_ADMOB is static and survives between tests, so the check compares with its value
        // just before the tap.
        int taps = Constances.ADS_ADMOB;
        activity.findViewById(R.id.navitor).performClick();
        assertEquals(taps + 1, Constances.ADS_ADMOB);
        // Tapping after completion prepares the same source again, adding a second entry equal to
        // the first.
        assertEquals(2, played.size());
        assertEquals(played.get(0), played.get(1));
        assertEquals(R.drawable.pause, playPauseIcon());
    }

    @Test
    public void shareOffersStoreLink() {
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(activity.getString(R.string.app_name)));
        assertTrue(text.contains("details?id=lo.birdsound.birdringtone"));
    }

    @Test
    public void backClosesAndReleasesPlayer() {
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        MediaPlayer player = ReflectionHelpers.getField(activity, "mp");
        // Destroying the activity must release the player read above, which the shadow reports as
        // state END.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void eachButtonMakesTheSoundItsDefault() throws Exception {
        int[] buttons = {R.id.ringtone, R.id.smsringtone, R.id.alarmringtone};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};
        // The expected bytes come straight from the asset, so each default sound must be a full
        // copy of it.
        byte[] sound = read(activity.getAssets().open("sound/sparrow.mp3"));
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(activity.getString(R.string.success_ringtone), ShadowToast.getTextOfLatestToast());
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(activity, types[i]);
            assertArrayEquals(sound, read(activity.getContentResolver().openInputStream(uri)));
            // Each button sets only its own MediaStore flag to 1 and the others to 0; for example
            // the SMS button sets IS_NOTIFICATION alone.
            try (Cursor row = activity.getContentResolver().query(uri, null, null, null, null)) {
                row.moveToFirst();
                for (String flag : flags) {
                    assertEquals(flag, flag.equals(flags[i]) ? 1 : 0, row.getInt(row.getColumnIndexOrThrow(flag)));
                }
            }
        }
    }

    @Test
    public void missingSoundLeavesDefaultAndToastsFailure() {
        // A name with no asset behind it must toast the failure and leave the default ringtone
        // unset, so its URI stays null.
        activity.setRingtone("missing.mp3", RingtoneManager.TYPE_RINGTONE);
        assertEquals(activity.getString(R.string.false_ringtone), ShadowToast.getTextOfLatestToast());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    private static byte[] read(InputStream in) throws Exception {
        // The try block closes the given stream once it has been read, whoever opened it.
        try (in) {
            return in.readAllBytes();
        }
    }
}
