/*
 * Checks ShareActivity, the screen that loops a finished slideshow video and offers ways to share
 * it. Each test writes a small file into the app's external files directory and opens the activity
 * through open(). open() passes the file's path and a square crop mode, runs the full setup and
 * drains the main looper, so posted work has run before any assertion. The controller field keeps
 * the lifecycle driver, so a test can pause and resume the same activity. The sharing test
 * registers a share target with the shadow package manager before the activity is opened.
 */
package com.km.musicslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.Player;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Writes a few fixed bytes to slideshow.mp4 and returns that file, overwriting any earlier
     * one. Its absolute path becomes the videopath extra, and the same File is what the shared uri
     * must point at.
     */
    private File writeVideo() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "slideshow.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        return video;
    }

    /**
     * Set by open() so a test can drive pause and resume on the activity it opened. It is null
     * until open() runs.
     */
    private ActivityController<ShareActivity> controller;

    private ShareActivity open(File video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("videopath", video.getAbsolutePath()).putExtra("crop_mode", "SQUARE");
        // setup() takes the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        // Work posted to the paused main looper during those callbacks runs only when the looper
        // is idled; without this, the assertions would see a screen still being set up.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void playsTheVideoInALoopAndSharesItThroughTheFileProvider() throws Exception {
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("video/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        File video = writeVideo();

        ShareActivity activity = open(video);

        Player player = activity.playerView.getPlayer();
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());
        assertTrue(player.getPlayWhenReady());
        // away from the screen (home, a share target) the video and its sound pause
        controller.pause();
        assertFalse(player.getPlayWhenReady());
        controller.resume();
        assertTrue(player.getPlayWhenReady());
        // no tier stored: the ad container shows, not the purchase bar
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewBottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iapBottom).getVisibility());
        // no interstitial is ready: the review flow is asked for (it fails here: no Play Store)
        assertTrue(ShadowLog.getLogsForTag(ShareActivity.TAG).stream()
                .anyMatch(log -> log.msg.equals("Error loading review task")));

        // The share items live on the toolbar's menu. Only the item whose target was registered
        // above should be visible; the other two have no matching activity in the shadow package
        // manager.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.share_whatsapp).isVisible());
        assertFalse(menu.findItem(R.id.share_facebook).isVisible());
        assertFalse(menu.findItem(R.id.share_insta).isVisible());

        shadowOf(activity).clickMenuItem(R.id.share_whatsapp);
        // getNextStartedActivity also removes the intent from the shadow's queue, so a later call
        // sees only newer starts.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // The expected stream uri is built from the same file with the app's provider authority,
        // so sharing a plain file uri or using another authority would not match.
        Uri expected = FileProvider.getUriForFile(activity, "com.km.musicslideshow.fileprovider", video);
        assertEquals(expected, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("com.km.musicslideshow.fileprovider", expected.getAuthority());
    }

    @Test
    public void homeOpensTheMainScreen() throws Exception {
        ShareActivity activity = open(writeVideo());

        // The home action must both start MainActivity and finish this screen.
        shadowOf(activity).clickMenuItem(R.id.action_home);

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
