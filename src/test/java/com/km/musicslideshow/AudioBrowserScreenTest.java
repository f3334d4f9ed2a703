/*
 * Checks that AudioBrowserScreen lists folders and audio files, walks into and out of a folder,
 * and returns a picked file. click gives the RecyclerView a size so its rows exist, then taps the
 * row whose name matches.
 */
package com.km.musicslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.FileItem;
import app.fragment.FileExplorerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioBrowserScreenTest {

    private List<String> names(FileExplorerFragment fragment) {
        List<String> names = new ArrayList<>();
        for (FileItem item : fragment.adapter.items) {
            names.add(item.name);
        }
        return names;
    }

    private void click(FileExplorerFragment fragment, String name) {
        RecyclerView list = fragment.recyclerView;
        // Without a measure and layout pass the list has no view holders, and
        // findViewHolderForAdapterPosition returns null; a height of 2000 px leaves room for every
        // row here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = names(fragment);
        // A name that is not in the list gives index -1, and the lookup then yields null.
        list.findViewHolderForAdapterPosition(names.indexOf(name)).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsFoldersAndAudioGoesUpAndReturnsThePickedFile() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File music = new File(root, "MyTracks");
        music.mkdirs();
        File song = new File(music, "song.mp3");
        song.createNewFile();
        new File(music, "notes.txt").createNewFile();
        // The upper-case WAV file is still listed, so the audio match ignores case, while
        // notes.txt is left out.
        new File(music, "voice.WAV").createNewFile();

        AudioBrowserScreen screen = Robolectric.buildActivity(AudioBrowserScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FileExplorerFragment fragment = screen.audioFragment;
        assertTrue(names(fragment).contains("MyTracks"));

        click(fragment, "MyTracks");
        assertEquals(music.getAbsolutePath(), screen.currentPath);
        List<String> inFolder = names(fragment);
        // Only the two audio files are listed; the text file is filtered out.
        assertEquals(2, inFolder.size());
        assertTrue(inFolder.contains("song.mp3"));
        assertTrue(inFolder.contains("voice.WAV"));
        assertEquals(View.VISIBLE, fragment.upLevelLayout.getVisibility());

        // back goes up a level instead of leaving
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertTrue(names(fragment).contains("MyTracks"));
        assertEquals(View.GONE, fragment.upLevelLayout.getVisibility());

        // The folder is entered again before picking because the back press left the list at the
        // root.
        click(fragment, "MyTracks");
        click(fragment, "song.mp3");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The picked path comes back as the audio_path string extra, not as the intent's data.
        assertEquals(song.getAbsolutePath(), shadowOf(screen).getResultIntent().getStringExtra("audio_path"));
    }
}
