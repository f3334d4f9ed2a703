/*
 * Binds a list of audio names to recycler items and keeps their selection and play icons in step
 * with one shared MediaPlayer. Position 0 shows the first icon on a plain circle with its label
 * hidden, position 1 opens a music picker, and positions from 2 up play bundled sounds.
 * setSelectedIndex and setPlayingIndex rewrite the per-position flags in SelectionState.
 * MusicClickListener, attached to each icon on bind, changes selectedIndex, playing and the
 * player, then requests a rebind.
 */
package app.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.km.musicslideshow.R;

import java.io.IOException;
import java.util.ArrayList;

public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The size of this list fixes the length of each SelectionState flag array when the adapter is
     * built, so adding items later would overrun those arrays.
     */
    public ArrayList<String> items;
    public Context context;
    /**
     * Ten entries indexed by position, so binding any position past 9 throws
     * ArrayIndexOutOfBoundsException; items must hold at most ten names.
     */
    public int[] iconIds;
    public MediaPlayer mediaPlayer;
    /**
     * Indexed by position minus 2, so entry 0 belongs to the item at position 2.
     */
    public int[] soundIds;
    public int selectedIndex;
    /**
     * Set only by a second click on the already selected item; together with paused it decides
     * that item's play or pause icon.
     */
    public boolean playing;
    public final SelectionState selectionState;
    public AudioPickListener listener;

    public AudioAdapter(Context context, ArrayList<String> items, int[] soundIds) {
        iconIds = new int[]{
                R.drawable.ic_baseline_block_24,
                R.drawable.gradient_circle_bg,
                R.drawable.gradient_circle_bg_1,
                R.drawable.gradient_circle_bg_2,
                R.drawable.gradient_circle_bg_3,
                R.drawable.gradient_circle_bg,
                R.drawable.gradient_circle_bg_1,
                R.drawable.gradient_circle_bg_2,
                R.drawable.gradient_circle_bg_3,
                R.drawable.gradient_circle_bg
        };
        // Starts with position 2, the first bundled sound, selected and flagged as playing,
        // although no player is created here.
        selectedIndex = 2;
        this.context = context;
        this.items = items;
        this.soundIds = soundIds;
        // Must exist before the two setters below run, because they write into its arrays, which
        // are sized from items.
        selectionState = new SelectionState();
        setSelectedIndex(selectedIndex);
        setPlayingIndex(selectedIndex);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.recycler_item, viewGroup, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
        String audioName = items.get(position);
        // The background is set again for every position because recycled holders keep the
        // previous item's drawables.
        int iconId = iconIds[position];
        audioViewHolder.icon.setBackgroundResource(iconId);
        audioViewHolder.label.setText(audioName);
        audioViewHolder.label.setVisibility(View.VISIBLE);
        // Position 0 keeps its space but shows no label.
        if (position == 0)
            audioViewHolder.label.setVisibility(View.INVISIBLE);

        if (selectionState.selectedFlags[position]) {
            audioViewHolder.selectorView.setVisibility(View.VISIBLE);
        } else {
            audioViewHolder.selectorView.setVisibility(View.INVISIBLE);
        }

        // hide the music picker item below API 23
        if (position == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            audioViewHolder.itemView.setVisibility(View.GONE);
            // Zero-size layout params collapse the slot so that GONE leaves no gap; the else
            // branch restores wrap-content because the holder may be reused.
            audioViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            audioViewHolder.itemView.setVisibility(View.VISIBLE);
            audioViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        if (position == 0) {
            audioViewHolder.icon.setImageResource(iconIds[position]);
            audioViewHolder.icon.setBackgroundResource(R.drawable.circle_bg);
        } else if (position == 1) {
            audioViewHolder.icon.setImageResource(R.drawable.ic_music);
        } else {
            // playingFlags chooses the base icon; for the selected item, once a second click has
            // set playing, paused overrides that choice.
            if (selectionState.playingFlags[position]) {
                audioViewHolder.icon.setImageResource(R.drawable.ic_pause);
            } else {
                audioViewHolder.icon.setImageResource(R.drawable.ic_play);
            }
            if (selectedIndex == position && playing) {
                if (selectionState.paused) {
                    audioViewHolder.icon.setImageResource(R.drawable.ic_play);
                } else {
                    audioViewHolder.icon.setImageResource(R.drawable.ic_pause);
                }
            }

        }
        // Each bind attaches a fresh listener, which reads the holder's current adapter position
        // when clicked rather than this bind's position.
        audioViewHolder.icon.setOnClickListener(new MusicClickListener(this, audioViewHolder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Playback starts only in onPrepared, after asynchronous preparation, and loops; the method
     * returns before any sound plays.
     */
    public void playAudio(String audioPath) throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(audioPath);
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        });
    }

    /**
     * Releasing the player and clearing the reference lets the next click create a fresh player.
     * Calling it with no player does nothing.
     */
    public void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Marks only the given position; an index outside 0..size-1, such as -1, clears every flag.
     * notifyDataSetChanged then rebinds all items.
     */
    public final void setSelectedIndex(int index) {
        for (int ii = 0; ii < items.size(); ii++) {
            if (index == ii) {
                selectionState.selectedFlags[ii] = true;
            } else {
                selectionState.selectedFlags[ii] = false;
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Follows the same rule as setSelectedIndex, applied to playingFlags.
     */
    public final void setPlayingIndex(int index) {
        for (int ii = 0; ii < items.size(); ii++) {
            if (index == ii) {
                selectionState.playingFlags[ii] = true;
            } else {
                selectionState.playingFlags[ii] = false;
            }

        }
        notifyDataSetChanged();
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView icon;
        public ImageView selectorView;

        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.btnEffect);
            icon = itemView.findViewById(R.id.imgIcon);
            FrameLayout layoutOption = itemView.findViewById(R.id.layout_option);
            selectorView = itemView.findViewById(R.id.image_selector);
        }
    }

    /**
     * paused starts true, so once playing is set the selected item first shows the play icon.
     */
    public class SelectionState {
        public boolean[] selectedFlags;
        public boolean[] playingFlags;
        public boolean paused;

        SelectionState() {
            paused = true;
            selectedFlags = new boolean[items.size()];
            playingFlags = new boolean[items.size()];
        }

    }

    public interface AudioPickListener {
    }

}
