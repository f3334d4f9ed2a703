/*
 * Handles taps on an audio item's icon. Position 1 launches a music picker, tapping the selected
 * item again toggles pause on the current player, and tapping any other item stops the player and,
 * from position 2 up, starts a looping bundled sound.
 */
package app.ui.adapter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;

import com.km.musicslideshow.AudioBrowserScreen;
import com.km.musicslideshow.ui.editor.EditorScreen;

public class MusicClickListener implements View.OnClickListener {
    public final AudioAdapter.AudioViewHolder holder;
    public final AudioAdapter adapter;

    public MusicClickListener(AudioAdapter adapter, AudioAdapter.AudioViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Read at click time so the index stays correct after items move; the selection and
        // playing flags move to it before the code branches.
        int clkIndex = holder.getAdapterPosition();
        adapter.setSelectedIndex(clkIndex);
        adapter.setPlayingIndex(clkIndex);
        if (clkIndex == 1) {
            // pick a music file
            adapter.selectedIndex = 1;
            if (adapter.listener != null) {
                // The listener is expected to be an EditorScreen.AudioPickHandler; any other
                // implementation throws ClassCastException here.
                EditorScreen.AudioPickHandler pickHandler = (EditorScreen.AudioPickHandler) adapter.listener;
                pickHandler.editorScreen.audioAdapter.stopAudio();
                Intent pickIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    pickIntent = new Intent();
                    pickIntent.setType("audio/*");
                    pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    pickIntent = new Intent(pickHandler.editorScreen, AudioBrowserScreen.class);
                }
                pickHandler.editorScreen.startActivityForResult(pickIntent, EditorScreen.REQ_CODE_PICK_SOUNDFILE);

            }
        } else {
            if (adapter.selectedIndex == clkIndex) {
                adapter.playing = true;
                adapter.selectedIndex = clkIndex;
                // The flag is flipped first so the icon toggles even when there is no player; if a
                // player exists, its real state then overwrites the flag.
                adapter.selectionState.paused = !adapter.selectionState.paused;
                adapter.notifyDataSetChanged();

                if (adapter.mediaPlayer != null) {
                    if (adapter.mediaPlayer.isPlaying()) {
                        adapter.mediaPlayer.pause();
                        adapter.selectionState.paused = true;
                    } else {
                        adapter.mediaPlayer.start();
                        adapter.selectionState.paused = false;
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                //play new music
                adapter.playing = false;
                adapter.selectedIndex = clkIndex;
                adapter.stopAudio();
                // Positions 0 and 1 create no player, so tapping position 0 only stops playback.
                // Example: position 4 plays soundIds[2].
                if (clkIndex >= 2) {
                    int soundId = adapter.soundIds[clkIndex - 2];
                    adapter.mediaPlayer = MediaPlayer.create(adapter.context, soundId);
                    adapter.mediaPlayer.setLooping(true);
                    adapter.mediaPlayer.start();
                }
            }
        }
    }
}
