/*
 * End-to-end tests of the editor's Save action under Robolectric. The save helper starts
 * EditorScreen with two small PNG slides and no music, presses Save, and pumps the main looper
 * until the export either finishes the editor or shows a toast. One test checks that the video
 * written reaches ShareActivity from the app folder; the other blocks that folder so the export
 * fails.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.km.musicslideshow.R;
import com.km.musicslideshow.ShareActivity;
import com.km.musicslideshow.ui.editor.EditorScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import app.crop.model.AspectRatio;
import app.util.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class EditorSaveTest {
    public Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every media source reports a 1000 ms duration and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Timeline is a shared instance, so clips left by an earlier test are removed.
        Timeline.Holder.INSTANCE.clips.clear();
    }

    /**
     * Opens the editor as the resize screen does, picks no music and presses Save, then waits
     * for the export's outcome.
     */
    public EditorScreen save() throws Exception {
        ArrayList<String> images = new ArrayList<>();
        images.add(TimelineTest.writeImage("slide0.png"));
        images.add(TimelineTest.writeImage("slide1.png"));
        Intent intent = new Intent(app, EditorScreen.class);
        intent.putExtra("arrayImage", images);
        intent.putExtra("mode", AspectRatio.SQUARE.toString());
        EditorScreen editor = Robolectric.buildActivity(EditorScreen.class, intent).setup().get();
        // The looper is run once so the editor finishes its setup before the save is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 is taken as the "no music" entry, as the save helper's comment says.
        editor.audioAdapter.selectedIndex = 0;
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // The render runs off the main thread, so the loop sleeps and then runs the main looper,
        // for at most 1500 times 20 ms, which is 30 seconds.
        for (int i = 0; i < 1500 && !editor.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return editor;
    }

    @Test
    public void saveRendersTheVideoAndOpensTheShareScreenWithIt() throws Exception {
        EditorScreen editor = save();

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File video = new File(share.getStringExtra("videopath"));
        assertTrue(video.length() > 0);
        assertEquals(new File(new StoragePaths(app).appFolder), video.getParentFile());
    }

    @Test
    public void saveWhereTheVideoCannotBeWrittenSaysItFailed() throws Exception {
        File appFolder = new File(new StoragePaths(app).appFolder);
        appFolder.getParentFile().mkdirs();
        // A plain file put where the app folder should be means the video's folder cannot be made
        // or written.
        assertTrue(appFolder.createNewFile());

        EditorScreen editor = save();

        assertEquals("Save failed!", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }
}
