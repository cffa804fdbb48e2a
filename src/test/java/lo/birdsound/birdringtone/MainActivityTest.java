/*
 * Robolectric tests of the launcher screen: the bird list built from the animalList and
 * animalImage arrays, a row tap that starts ResultActivity with the row position, the top-left
 * button that opens the store page or toasts, and the double back press that exits. launch() and
 * assertShowsAsset() are also used by ReminderTest and ResultActivityTest.
 */
package lo.birdsound.birdringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lo.birdsound.birdringtone.utils.Constances;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Starts the activity that the manifest's launcher intent names, as the home screen does. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is read from the manifest's launcher entry, so the tests start whichever
        // activity is declared there.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // before findViewById.
        return Robolectric.buildActivity(type, launcher).setup().get();
    }

    /** Waits for ImageLoader's background load, then asserts that the view shows the asset picture. */
    static void assertShowsAsset(ImageView view, String image) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about five seconds, idling the main looper each round so
        // ImageLoader's posted display step can run.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks the shown bitmap against those cached under the asset URI that ItemAdapter
        // builds, so a picture from any other path fails.
        assertTrue(MemoryCacheUtils.findCachedBitmapsForImageUri("assets://image/" + image,
                ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) view.getDrawable()).getBitmap()));
    }

    @Test
    public void listShowsEveryBirdInOrder() throws Exception {
        Activity activity = launch();
        ListView list = activity.findViewById(R.id.list);
        String[] titles = activity.getResources().getStringArray(R.array.animalList);
        String[] images = activity.getResources().getStringArray(R.array.animalImage);
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // A null convertView inflates a fresh row for every position, so no recycled view can
            // carry over another row's content.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertShowsAsset(row.findViewById(R.id.image), images[i]);
        }
    }

    @Test
    public void tappingRowOpensThatBird() throws Exception {
        Activity activity = launch();
        ListView list = activity.findViewById(R.id.list);
        // The started intent must carry the clicked position, here 2, under DETAIL_VALUE.
        list.performItemClick(null, 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra(Constances.DETAIL_VALUE, -1));
    }

    @Test
    public void moreOpensStorePageOrToastsWithoutStore() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.btn_leftTop).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=lo.birdsound.birdringtone", started.getDataString());

        // With checkActivities on, starting an intent no activity resolves throws, as on a device
        // with no store app; the screen must then toast and start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btn_leftTop).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() throws Exception {
        Activity activity = launch();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.back_message), ShadowToast.getTextOfLatestToast());
        // 3001 ms passes the three-second window, so the next press counts as a first press again
        // and toasts; only the third press, inside the new window, finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
