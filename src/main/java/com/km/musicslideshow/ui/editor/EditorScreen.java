/*
 * Runs the slideshow editor screen. It takes the image paths passed in the intent and adds one
 * clip per image to the shared Timeline, plus a shorter closing clip of the first image. It then
 * drives a live preview whose thumbnail strip seeks the render thread as it scrolls. Three tabs
 * switch between a transition picker, a music picker and a drag-to-reorder grid, and choosing
 * either of the first two writes the grid's order back into the clips through applyImageOrder.
 * Saving settles the audio source (none, a user file, or a bundled track downloaded in a length
 * chosen by the show's duration), and saveVideo then sets up a VideoEncoder and posts an
 * ExportTask whose listener publishes the file and opens the share screen.
 * Timeline.Holder.INSTANCE and its render thread are shared state: onCreate starts the thread
 * before adding clips, and onDestroy stops, releases and quits it.
 */
package com.km.musicslideshow.ui.editor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dexati.transitionlib.TransitionPreviewView;
import com.km.musicslideshow.R;
import com.km.musicslideshow.ShareActivity;
import com.km.musicslideshow.utils.PreviewThumbPlayer;

import app.ads.InterstitialManager;
import app.lib.render.ExportTask;
import app.render.ImageClip;
import app.render.LoadListener;
import app.render.PlaybackStopTask;
import app.render.SurfaceListener;
import app.render.PlayerReleaseTask;
import app.render.RenderThread;
import app.render.SeekTask;
import app.render.Timeline;
import app.render.VideoEncoder;
import app.transition.Transition;
import app.transition.BlurTransition;
import app.transition.ColorTransition;
import app.transition.DefaultTransition;
import app.transition.NoiseTransition;
import app.transition.PassthroughTransition;
import app.transition.PerspectiveTransition;
import app.transition.PulseTransition;
import app.transition.ReflectionTransition;
import app.transition.ShadowTransition;
import app.transition.SmoothTransition;
import app.transition.StrengthTransition;
import app.transition.ThresholdTransition;
import app.transition.WaveTransition;
import app.crop.model.AspectRatio;
import app.crop.model.Size;
import app.crop.listener.DragStartListener;
import app.crop.listener.ItemTouchCallback;
import app.ui.adapter.AudioAdapter;
import app.ui.adapter.EffectAdapter;
import app.resize.adapter.StringResizeAdapter;
import app.editor.callbacks.EditorFileListener;
import app.editor.callbacks.EditorScreenRef;
import app.util.AssetUtils;
import app.util.CopyUriTask;
import app.util.DownloadTask;
import app.util.MultiStepProgress;
import app.util.NetworkUtils;
import app.util.StoragePaths;
import app.util.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditorScreen extends AppCompatActivity implements View.OnClickListener, EffectAdapter.OnEffectSelectedListener, DragStartListener {

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables
        // referenced from resources work in compat views on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public String cropMode; //this variable holds selected crop mode
    public ItemTouchHelper itemTouchHelper;
    public StringResizeAdapter resizeAdapter; // it is for rearrange the images

    public EffectAdapter effectAdapter;
    public AudioAdapter audioAdapter; // this adapter holds incoming list of audio

    /**
     * Starts as the "arrayImage" intent extra after normalization; the transition and music tabs
     * replace it with the grid adapter's items, so after reordering it lists the slides in the
     * grid's order.
     */
    public ArrayList<String> imagePaths;
    public RecyclerView transitionList;
    public RecyclerView musicList;
    public TextView resizeDescription;
    public RecyclerView imageList;
    public LinearLayout transitionTab;
    public LinearLayout musicTab;
    public LinearLayout orderTab;
    public ImageView transitionIcon;
    public ImageView musicIcon;
    public ImageView orderIcon;
    public TextView transitionLabel;
    public TextView musicLabel;
    public TextView orderLabel;
    public MultiStepProgress progressView;
    public TransitionPreviewView previewView;
    public PreviewThumbPlayer thumbPlayer; // thumbnail strip of the slides

    /**
     * Pixel offset fed to the thumbnail strip by the preview timer; each tick advances it by 7,
     * and it returns to 0 while the user touches the strip or when a running timer is restarted.
     */
    public int scrollOffset = 0;
    /**
     * Replaced on every restartPreviewTimer call and cancelled in onDestroy.
     */
    public Timer timer;
    public boolean transitionsReady = false; // the preview timer only auto-scrolls while this is true
    public boolean saved; // flag to indicate whether video is saved or not

    /**
     * onCreate sums 3000 ms per image plus 1000 ms for the closing clip, so three images give
     * 10000 ms; applyImageOrder recomputes it from the clips' durations, and the save path uses it
     * to choose a music file.
     */
    public long totalDurationMs; // this value holds the total duration of this time line


    /*Raw resources of the bundled music tracks.*/
    public int[] musicRawIds = {
            R.raw.acoustic,
            R.raw.ambient,
            R.raw.funk,
            R.raw.hip_hop,
            R.raw.holidays,
            R.raw.love,
            R.raw.toy_box,
            R.raw.spooky
    };
    /**
     * Filled from the musics string array; its positions line up with AudioAdapter's
     * selectedIndex, which is read as musicMode when saving.
     */
    public ArrayList<String> musicNames;


    // this listener will handle all the events for this timeline player
    public PreviewThumbPlayer.ImageGroupListener imageGroupListener = new PreviewThumbPlayer.ImageGroupListener() {
        // Tapping a group of the thumbnail strip dims the window through dimWindow.
        @Override
        public void onGroupSelected(int index) {
            dimWindow(EditorScreen.this);

        }

        @Override
        public void onGroupProgress(int groupIndex, float groupProgress, boolean isScrolling) {
            long totalDuration = totalDurationMs;
            Timeline timeline = Timeline.Holder.INSTANCE;
            // Progress is a fraction of the whole timeline: with 10000 ms and progress 0.25 the
            // seek target is 2500 ms.
            long seekTime = (long) (timeline.getTotalDuration() * groupProgress);
            // A progress below 0 or above 1 gives a time outside the timeline, and then no seek is
            // posted.
            if (seekTime >= 0L && seekTime <= timeline.getTotalDuration()) {
                // The seek runs on the render thread's handler rather than on the UI thread that
                // reports the scroll.
                timeline.renderThread.handler.post(new SeekTask(timeline, seekTime));
            }

        }

    };

    /**
     * Copied from AudioAdapter.selectedIndex at save time: 0 means no music, 1 a file the user
     * picked, and higher values a bundled track named in musicNames.
     */
    public int musicMode = 1; // 0 - none

    // this method dim the main window
    public static void dimWindow(EditorScreen activity) {
        // The alpha is changed on the window's current layout attributes and only takes effect
        // once they are set back on the window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        getSupportActionBar().setTitle(R.string.txt_edit_slideshow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gradient_bg));

        // "arrayImage" must hold at least one path, since the code below calls toString and get(0)
        // on it; "mode" is the optional crop mode that later picks the export size.
        imagePaths = getIntent().getStringArrayListExtra("arrayImage");
        cropMode = getIntent().getStringExtra("mode");

        transitionList = findViewById(R.id.rv_transition);
        musicList = findViewById(R.id.rv_music);
        resizeDescription = findViewById(R.id.tv_resize_description);
        resizeDescription.setVisibility(View.GONE);
        LinearLayout progressContainer = findViewById(R.id.layout_progress);
        imageList = findViewById(R.id.rv_images);

        Log.e("KM", "received path are -->" + imagePaths.toString());
        // The normalized list is the one the grid, the timeline clips and the thumbnails all use.
        imagePaths = ImageUtils.normalizeImagePaths(imagePaths); // normalize all the image paths
        resizeAdapter = new StringResizeAdapter(this, imagePaths, this);
        resizeAdapter.useDefaultColor = false;
        resizeAdapter.ratio = AspectRatio.ORIGINAL;
        resizeAdapter.notifyDataSetChanged();
        imageList.setAdapter(resizeAdapter);
        imageList.setVisibility(View.GONE);
        // Three-column grid; ItemTouchCallback is built on the same adapter whose items list the
        // other tabs read back as the slide order.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        imageList.setLayoutManager(gridLayoutManager);
        ItemTouchCallback callback = new ItemTouchCallback(resizeAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(imageList);

        previewView = findViewById(R.id.vw_preview);
        previewView.setVisibility(View.VISIBLE);
        thumbPlayer = findViewById(R.id.vw_thumbnail_list);
        transitionIcon = findViewById(R.id.iv_transition);
        musicIcon = findViewById(R.id.iv_music);
        orderIcon = findViewById(R.id.iv_order);
        transitionLabel = findViewById(R.id.tv_transition);
        musicLabel = findViewById(R.id.tv_music);
        orderLabel = findViewById(R.id.tv_order);
        transitionTab = findViewById(R.id.ll_transition);
        musicTab = findViewById(R.id.ll_music);
        orderTab = findViewById(R.id.ll_order);

        transitionTab.setOnClickListener(this);
        musicTab.setOnClickListener(this);
        orderTab.setOnClickListener(this);

        // On Lollipop and later the tab icons and labels take their colors from a color state
        // list, so they follow the selected state that the setSelected calls here and in onClick
        // change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            transitionIcon.setImageTintList(ContextCompat.getColorStateList(getBaseContext(), R.color.selector_shape_icons));
            musicIcon.setImageTintList(ContextCompat.getColorStateList(getBaseContext(), R.color.selector_shape_icons));
            orderIcon.setImageTintList(ContextCompat.getColorStateList(getBaseContext(), R.color.selector_shape_icons));

            transitionLabel.setTextColor(ContextCompat.getColorStateList(getBaseContext(), R.color.selector_shape_icons));
            musicLabel.setTextColor(ContextCompat.getColorStateList(getBaseContext(), R.color.selector_shape_icons));
            orderLabel.setTextColor(ContextCompat.getColorStateList(getBaseContext(), R.color.selector_shape_icons));
        }
        // The transition tab starts out marked as selected.
        transitionIcon.setSelected(true);
        transitionLabel.setSelected(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        transitionList.setLayoutManager(linearLayoutManager);
        transitionList.setHasFixedSize(true);

        LinearLayoutManager musicLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        musicList.setLayoutManager(musicLayoutManager);
        musicList.setHasFixedSize(true);

        HashMap<String, String> animationMap;
        ArrayList<HashMap<String, String>> animations;
        // Each entry of the "animations" array in the bundled JSON becomes a map holding its "id"
        // and "name" strings, kept in file order.
        try {
            JSONObject jsonObject = new JSONObject(AssetUtils.readAnimationListJson(this));
            JSONArray jsonArray = jsonObject.getJSONArray("animations");
            animations = new ArrayList<>();
            for (int count = 0; count < jsonArray.length(); count++) {
                JSONObject animationJsonObject = jsonArray.getJSONObject(count);
                String id = animationJsonObject.getString("id");
                String name = animationJsonObject.getString("name");
                animationMap = new HashMap<>();
                animationMap.put("id", id);
                animationMap.put("name", name);
                animations.add(animationMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            animations = null;

        }
        if (animations != null && animations.size() > 0) {
            effectAdapter = new EffectAdapter(this, animations);
            transitionList.setAdapter(effectAdapter);
        }
        String[] musicArray = getResources().getStringArray(
                R.array.musics);

        // The music names and musicRawIds go to the adapter together, and AudioPickHandler becomes
        // its pick listener.
        if (musicArray != null && musicArray.length > 0) {
            musicNames = new ArrayList<>(Arrays.asList(musicArray));
            audioAdapter = new AudioAdapter(this, musicNames,
                    musicRawIds);

            audioAdapter.listener = new AudioPickHandler(this);
            musicList.setAdapter(audioAdapter);
        }


        // the render thread must exist before a clip with a bitmap is added
        Timeline.Holder.INSTANCE.context = getApplicationContext();
        Timeline.Holder.INSTANCE.renderThread = new RenderThread();
        Timeline.Holder.INSTANCE.renderThread.start();
        /*add every image to the timeline, then the first one once more at the end*/
        for (int i = 0; i < imagePaths.size(); i++) {
            // Each image becomes a 3000 ms clip, in path order.
            Timeline.Holder.INSTANCE.addClip(imagePaths.get(i), 3000L);
            totalDurationMs += 3000L;
        }

        // The closing clip repeats the first image for 1000 ms; applyImageOrder keeps it last
        // whatever the grid order.
        Timeline.Holder.INSTANCE.addClip(imagePaths.get(0), 1000L);
        totalDurationMs += 1000L;


        thumbPlayer.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // thumb player parameters
        int imageHeight = ImageUtils.dpToPx(this, 40.0F);
        // Thumbnails are square, 40 dp on each side; the start and end padding are each half the
        // screen width less the 8 dp group padding, e.g. on a 1080 px screen where 8 dp is 24 px,
        // 540 minus 24 gives 516 px.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int groupPaddingWidth = ImageUtils.dpToPx(this, 8.0F);
        thumbPlayer.setImageHeight(imageHeight);
        thumbPlayer.setImageWidth(imageHeight);
        thumbPlayer.setStartPaddingWidth(screenWidth / 2 - groupPaddingWidth);
        thumbPlayer.setEndPaddingWidth(screenWidth / 2 - groupPaddingWidth);
        thumbPlayer.setGroupPaddingWidth(groupPaddingWidth);
        thumbPlayer.setPaddingVerticalHeight(ImageUtils.dpToPx(this, 2.0F));
        thumbPlayer.setImageGroupListener(imageGroupListener);


        // Each image yields one group of two thumbnail items sharing a single decoded bitmap;
        // decodeFile returns null when the file cannot be decoded.
        for (int i = 0; i < imagePaths.size(); i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePaths.get(i));
            ArrayList<PreviewThumbPlayer.ImageItem> items = new ArrayList<>();
            items.add(new PreviewThumbPlayer.ImageItem(bitmap, imageHeight, 0, imageHeight));
            items.add(new PreviewThumbPlayer.ImageItem(bitmap, imageHeight, 0, imageHeight));

            if (items.size() == 0) {
                continue;
            }
            // The first group starts at index 0 and becomes the current group; each later group
            // starts at the previous group's endIndex.
            if (thumbPlayer.imageGroups.size() == 0) {
                thumbPlayer.imageGroups.add(thumbPlayer.new ImageGroup(0, items));
                thumbPlayer.currentGroup = thumbPlayer.imageGroups.get(0);
            } else {
                int startIndex = thumbPlayer.imageGroups.get(thumbPlayer.imageGroups.size() - 1).endIndex;
                thumbPlayer.imageGroups.add(thumbPlayer.new ImageGroup(startIndex, items));
            }
        }
        // The loop runs from 0 up to and including the group count, one index more than there are
        // groups, matching the images plus the closing clip; 48 matches no case in
        // createTransition, so these attach null transitions until applyTransitions(1) below gives
        // every image index the default one.
        for (int i = 0; i <= thumbPlayer.getImageGroupList().size(); i++) {
            Timeline.Holder.INSTANCE.attachSource(i, createTransition(48), 3000L, false);
        }

        Log.d("Init", "total size of the image group : " + thumbPlayer.getImageGroupList().size());

        dimWindow(this);

        // The preview view is handed to the timeline, and its surface events go to a
        // SurfaceListener holding that same timeline.
        Timeline timeline = Timeline.Holder.INSTANCE;
        timeline.previewView = previewView;
        previewView.setSurfaceTextureListener(new SurfaceListener(timeline));
        previewView.setDrawingCacheEnabled(true);
        // Index 1 maps to DefaultTransition; this call also starts the auto-scroll timer.
        applyTransitions(1); // apply default transition to all
        // The first bundled track starts looping as preview music; saving and onDestroy both call
        // audioAdapter.stopAudio.
        audioAdapter.mediaPlayer = MediaPlayer.create(audioAdapter.context, R.raw.acoustic);
        audioAdapter.mediaPlayer.setLooping(true);
        audioAdapter.mediaPlayer.start();

        if (InterstitialManager.isReady(getApplication())) {
            InterstitialManager.show(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Preview audio and the scroll timer stop first; then a stop task and a release task are
        // posted, in that order, to the render thread's handler, the clip list on the shared
        // holder instance is emptied and the thread is told to quit safely.
        audioAdapter.stopAudio();
        if (this.timer != null)
            this.timer.cancel();
        Timeline timeline = Timeline.Holder.INSTANCE;
        timeline.renderThread.handler.post(new PlaybackStopTask(timeline));
        Timeline releasedTimeline = Timeline.Holder.INSTANCE;
        RenderThread renderThread = releasedTimeline.renderThread;
        // The null check covers a timeline whose render thread was never set.
        if (renderThread != null) {
            renderThread.handler.post(new PlayerReleaseTask(releasedTimeline));
            releasedTimeline.clips.clear();
            releasedTimeline.renderThread.quitSafely();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_transition:
                // Reading the grid's items and applying them here makes any reordering done on the
                // order tab take effect in the preview.
                imagePaths = resizeAdapter.items; // use the current order from the reorder grid
                applyImageOrder();
                imageList.setVisibility(View.GONE);
                resizeDescription.setVisibility(View.GONE);
                previewView.setVisibility(View.VISIBLE);
                // Tapping the tab again while its list is shown hides it; otherwise the music list
                // is swapped out for the transition list.
                if (transitionList.getVisibility() == View.VISIBLE) {
                    transitionList.setVisibility(View.GONE);
                } else {
                    musicList.setVisibility(View.GONE);
                    transitionList.setVisibility(View.VISIBLE);
                }
                transitionIcon.setSelected(true);
                transitionLabel.setSelected(true);
                musicIcon.setSelected(false);
                musicLabel.setSelected(false);
                orderIcon.setSelected(false);
                orderLabel.setSelected(false);
                break;
            case R.id.ll_music:
                imagePaths = resizeAdapter.items; // use the current order from the reorder grid
                applyImageOrder();
                imageList.setVisibility(View.GONE);
                resizeDescription.setVisibility(View.GONE);
                previewView.setVisibility(View.VISIBLE);
                Log.d("test::", "onMusic");
                // Same toggle as the transition tab, with the roles of the two lists swapped.
                if (musicList.getVisibility() == View.VISIBLE) {
                    musicList.setVisibility(View.GONE);
                } else {
                    transitionList.setVisibility(View.GONE);
                    musicList.setVisibility(View.VISIBLE);
                }

                transitionIcon.setSelected(false);
                transitionLabel.setSelected(false);
                musicIcon.setSelected(true);
                musicLabel.setSelected(true);
                orderIcon.setSelected(false);
                orderLabel.setSelected(false);
                break;
            case R.id.ll_order:
                // The order tab hides both lists and the preview and shows the reorder grid with
                // its description; the new order reaches the clips only when another tab is chosen
                // or the video is saved.
                musicList.setVisibility(View.GONE);
                transitionList.setVisibility(View.GONE);
                resizeDescription.setVisibility(View.VISIBLE);
                imageList.setVisibility(View.VISIBLE);
                previewView.setVisibility(View.GONE);

                transitionIcon.setSelected(false);
                transitionLabel.setSelected(false);
                musicIcon.setSelected(false);
                musicLabel.setSelected(false);
                orderIcon.setSelected(true);
                orderLabel.setSelected(true);
                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            // Saving stops the preview audio and shows a progress container starting at 0%.
            audioAdapter.stopAudio();
            LinearLayout progressContainer = findViewById(R.id.layout_progress);
            progressView = new MultiStepProgress(this, progressContainer);
            progressView.showMessage(String.format(getString(R.string.processing_percentage), 0) + "%");
            musicMode = audioAdapter.selectedIndex; // this line will points to the selected music index
            if (musicMode == 0) {// if it is no music
                audioPath = null;
                saveVideo();
            } else if (musicMode == 1) { // if the user picked own music
                // An empty path and a path to a missing file both fall back to null, so the video
                // is encoded without audio instead of failing.
                if (TextUtils.isEmpty(audioPath)) {
                    audioPath = null;
                } else {
                    File audioFile = new File(audioPath);
                    if (!audioFile.exists()) {
                        audioPath = null; // discard a missing file
                    }
                }
                saveVideo();
            } else if (musicMode > 1) { // if it selects predefined music

                // The track name becomes a file name by lowercasing it and replacing spaces with
                // underscores, so a name such as "Toy Box" gives "toy_box.mp3"; only the part
                // before ".mp3" is used in the download name.
                String selectedMusic = musicNames.get(musicMode).toLowerCase().replace(" ", "_") + ".mp3";
                // The choice below goes by totalDurationMs as last set by onCreate or
                // applyImageOrder.
                long downloadAudioDuration = totalDurationMs;
                if (NetworkUtils.isOnline(this)) {
                    Log.e("RV", "" + downloadAudioDuration);
                    String musicUrl = selectedMusic.replace(".mp3", "");
                    // The checks share their boundary values and run in order, so a later match
                    // overwrites an earlier one. At exactly 10000 ms the "_2" file wins, at 20000
                    // ms "_3", and from 30000 ms on "_5", the longest. A 13000 ms show picks "_2".
                    if (downloadAudioDuration <= 10 * 1000) {
                        musicUrl = "https://cdn.example/slideshow/music/" + selectedMusic.replace(".mp3", "") + "_1.mp3";
                    }
                    if (downloadAudioDuration >= 10 * 1000 && downloadAudioDuration <= 20 * 1000) {
                        musicUrl = "https://cdn.example/slideshow/music/" + selectedMusic.replace(".mp3", "") + "_2.mp3";
                    }
                    if (downloadAudioDuration >= 20 * 1000 && downloadAudioDuration <= 30 * 1000) {
                        musicUrl = "https://cdn.example/slideshow/music/" + selectedMusic.replace(".mp3", "") + "_3.mp3";
                    }

                    if (downloadAudioDuration >= 30 * 1000) {
                        musicUrl = "https://cdn.example/slideshow/music/" + selectedMusic.replace(".mp3", "") + "_5.mp3";
                    }
                    Log.e("RV", "" + musicUrl);
                    // saveVideo is not called on this branch; the DownloadTask, with
                    // EditorScreenRef wrapping this screen, carries on from here.
                    DownloadTask downloadTask = new DownloadTask(this, musicUrl, new EditorScreenRef(this));
                    downloadTask.execute();
                } else {
                    // Offline the track cannot be fetched, so the video is saved without audio.
                    audioPath = null;
                    saveVideo();
                }
            } else {
                // Negative selectedIndex values fall into this branch and are saved without audio.
                audioPath = null;
                saveVideo();
            }
        } else if (id == android.R.id.home) {
            onBackPressed();
        }
        // The item is passed on to the superclass for handled and unhandled ids alike.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {

        if (InterstitialManager.isReady(getApplication())) {
            InterstitialManager.show(this);
        }
        // The caller gets RESULT_OK only once deliverFile has set saved, and RESULT_CANCELED
        // otherwise.
        setResult(saved ? RESULT_OK : RESULT_CANCELED);
        super.onBackPressed();
    }

    public final void applyTransitions(int index) {
        // transitionsReady stays false while transitions are swapped, so timer ticks in that
        // window do nothing; the second restart begins the auto-scroll again from offset 0.
        transitionsReady = false;
        restartPreviewTimer();
        for (int i = 0; i < imagePaths.size(); i++) {
            Timeline timeline = Timeline.Holder.INSTANCE;
            // The bounds check skips image indices that have no clip.
            if (i >= 0 && i <= timeline.clips.size() - 1) {
                timeline.clips.get(i).transition = null;
            }
        }
        // Every image index gets a fresh transition instance from createTransition, with 2000L
        // passed to attachSource; the closing clip at index imagePaths.size() is not touched here.
        for (int i = 0; i < imagePaths.size(); i++) {
            Timeline.Holder.INSTANCE.attachSource(i, createTransition(index), 2000L, false);
        }
        transitionsReady = true;
        restartPreviewTimer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_editor, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Maps the effect list's index to a transition: 1 to 13 each pick one class, and any other
     * value, such as the 48 used in onCreate, returns null.
     */
    public final Transition createTransition(int index) {
        Transition transition = null;
        switch (index) {
            case 1: {
                transition = new DefaultTransition();
                break;
            }
            case 2: {
                transition = new BlurTransition();
                break;
            }
            case 3: {
                transition = new StrengthTransition();
                break;
            }
            case 4: {
                transition = new NoiseTransition();
                break;
            }
            case 5: {
                transition = new PulseTransition();
                break;
            }
            case 6: {
                transition = new ColorTransition();
                break;
            }
            case 7: {
                transition = new SmoothTransition();
                break;
            }
            case 8: {
                transition = new WaveTransition();
                break;
            }
            case 9: {
                transition = new ThresholdTransition();
                break;
            }
            case 10: {
                transition = new ReflectionTransition();
                break;
            }
            case 11: {
                transition = new PerspectiveTransition();
                break;
            }
            case 12: {
                transition = new ShadowTransition();
                break;
            }
            case 13: {
                transition = new PassthroughTransition();
                break;
            }
        }
        return transition;
    }

    public void restartPreviewTimer() {
        // Restarting cancels the running timer and resets scrollOffset; on the first call there is
        // no timer, and the offset keeps its value.
        if(timer != null) {
            scrollOffset = 0;
            timer.cancel();
        }
        timer = new Timer();
        // Ticks start after 200 ms and repeat every 100 ms on the timer's own thread, so each tick
        // moves to the UI thread before touching the strip.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (transitionsReady) {
                            // The positions reported are offset+2, +3, +5 and +6, and the offset
                            // then advances by 7, so ten ticks a second move the strip by 70.
                            if (transitionsReady && !thumbPlayer.isTouching) {
                                thumbPlayer.autoScrolling = true;
                                thumbPlayer.onScrollChanged(scrollOffset + 2, scrollOffset, 0, 0);
                                thumbPlayer.onScrollChanged(scrollOffset + 3, scrollOffset + 2, 0, 0);
                                thumbPlayer.onScrollChanged(scrollOffset + 5, scrollOffset + 3, 0, 0);
                                thumbPlayer.onScrollChanged(scrollOffset + 6, scrollOffset + 5, 0, 0);
                                scrollOffset += 7;
                                return;
                            }
                            // While the user touches the strip, the offset restarts at 0 and a
                            // single scroll to 2 is reported.
                            scrollOffset = 0;
                            thumbPlayer.onScrollChanged(2, 0, 0, 0);
                        }
                    }
                });
            }
        }, 200, 100);
    }

    @Override
    public void onSelected(int index) {
        // EffectAdapter calls this with the chosen effect's index, which createTransition maps to
        // a class.
        applyTransitions(index);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // A drag asked for by a grid item starts through the ItemTouchHelper attached to the grid
        // in onCreate.
        itemTouchHelper.startDrag(viewHolder);
    }

    // the music list's pick listener: MusicClickListener reaches the editor through it
    public static class AudioPickHandler implements AudioAdapter.AudioPickListener {
        /**
         * The editor this handler reports to; onCreate sets the handler as the AudioAdapter's
         * listener.
         */
        public final EditorScreen editorScreen;

        public AudioPickHandler(EditorScreen editorScreen) {
            this.editorScreen = editorScreen;
        }
    }

    /*This will store the selected audio path from device*/
    public String audioPath;

    /**
     * Request code that onActivityResult matches to recognize the sound-file picker's result.
     */
    public static final int REQ_CODE_PICK_SOUNDFILE = 307;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not RESULT_OK clears audioPath, whatever the request code, so a
        // cancelled pick leaves no user audio.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_PICK_SOUNDFILE) {
                if (data != null) {
                    // From Android 10 the picked content Uri is copied by CopyUriTask, which
                    // reports to EditorFileListener; earlier versions read a file path from the
                    // "audio_path" extra and preview it at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Uri uri = data.getData();
                        CopyUriTask copyUriTask = new CopyUriTask(this, uri,
                                new EditorFileListener(this));
                        copyUriTask.execute();
                    } else {
                        audioPath = data.getStringExtra("audio_path");
                        Log.e("KM","Selected audio file :"+audioPath);
                        if(!TextUtils.isEmpty(audioPath)){
                            try {
                                // playAudio may throw IOException; it is only logged, and
                                // audioPath stays set.
                                audioAdapter.playAudio(audioPath);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    audioPath = null;
                }
            }
        }else{
            audioPath = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    // the slides follow the reorder grid: their clips are put in its order (the clip of an image
    // swiped out is dropped) and re-timed; the closing clip stays last
    public void applyImageOrder() {
        // The last clip is taken as the closing clip and all before it as slides, so the list must
        // hold at least one clip.
        Timeline timeline = Timeline.Holder.INSTANCE;
        ImageClip closing = timeline.clips.get(timeline.clips.size() - 1);
        ArrayList<ImageClip> slides = new ArrayList<>(timeline.clips.subList(0, timeline.clips.size() - 1));
        timeline.clips.clear();
        // For each path in grid order, the first slide with that path not yet placed is taken; the
        // contains check lets a path listed twice claim two separate clips, and a slide whose path
        // is no longer listed is left out.
        for (String path : imagePaths) {
            for (ImageClip clip : slides) {
                if (clip.path.equals(path) && !timeline.clips.contains(clip)) {
                    timeline.clips.add(clip);
                    break;
                }
            }
        }
        timeline.clips.add(closing);
        totalDurationMs = 0;
        // Clips are re-timed back to back: three 3000 ms slides and the 1000 ms closing clip get
        // starts of 0, 3000, 6000 and 9000 and a total of 10000 ms.
        for (ImageClip clip : timeline.clips) {
            clip.startTimeMs = totalDurationMs;
            totalDurationMs += clip.durationMs;
            clip.endTimeMs = totalDurationMs;
        }
    }

    public final void saveVideo() {
        // Applying the order first makes the export follow the reorder grid even when the user
        // saves straight from the order tab.
        applyImageOrder();


        File appFolder = new File(new StoragePaths(EditorScreen.this).appFolder);

        if (!appFolder.exists()) {

            appFolder.mkdirs();
        }
        // Named by the current time in milliseconds, so each save writes a new file in the app
        // folder.
        File outputFile = new File(appFolder, System.currentTimeMillis() + ".mp4");

        int preferredHeight=-1;
        int preferredWidth=-1;
        // With a crop mode the frame is half the size ImageUtils reports for it, e.g. 1080 by 1920
        // becomes 540 by 960; without one it is 1000 by 1000.
        if(cropMode!=null){
            Size size = ImageUtils.getImageSize(cropMode);
            preferredWidth = size.width / 2;
            preferredHeight = size.height / 2;
        }else{
            preferredHeight = 1000;
            preferredWidth = 1000;
        }

        Log.e("RV", "Dimes " + preferredWidth + " : " + preferredHeight);

        Timeline timeline = Timeline.Holder.INSTANCE;
        // A null or empty audioPath means the encoder gets no audio file.
        File audioFile = TextUtils.isEmpty(audioPath) ? null : new File(audioPath);

        LoadListener loadListener = new LoadListener() {
            @Override
            public void notifyComplete() {
                Toast.makeText(EditorScreen.this, "Save failed!", Toast.LENGTH_SHORT).show();
                if (progressView != null) {
                    progressView.setStepProgress(100, 2);
                    progressView.resetProgress();
                    progressView.container.setVisibility(View.GONE);
                }
                Thread.currentThread().getName();
            }

            @Override
            public void reportProgress(float progress) {
                // Progress arrives as a fraction, so 0.42 shows as 42 on step 2 of the progress
                // view.
                if (progressView != null) {
                    Log.e("RV", progress + "");
                    progressView.setStepProgress((int) (progress * 100f), 2);
                }
            }

            @Override
            public void deliverFile(File fileSaved) {
                // Sets the flag that onBackPressed turns into RESULT_OK.
                saved = true;
                if (progressView != null) {
                    progressView.setStepProgress(100, 2);
                    progressView.resetProgress();
                    progressView.container.setVisibility(View.GONE);
                }
                /*Publish the saved video to the media store*/
                try {
                    Uri savedVideoUri = null;
                    // From Android 10 a new media store entry is created under DCIM in a folder
                    // named after the app, with the MIME type taken from the file extension, and
                    // the file is copied into it in 1 KB chunks; earlier versions register the
                    // file's own path and build a FileProvider Uri under this package's authority.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentResolver resolver = getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileSaved.getName());
                        String extension = MimeTypeMap.getFileExtensionFromUrl(fileSaved.getAbsolutePath());
                        String type = extension != null ?
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, type);
                        contentValues.put(MediaStore.MediaColumns.ALBUM, getString(R.string.app_name));
                        contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM
                                + File.separator + getString(R.string.app_name));

                        Uri uri = resolver.insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);
                        OutputStream out = resolver.openOutputStream(uri);
                        InputStream in = new FileInputStream(fileSaved);
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        out.close();
                        in.close();

                        savedVideoUri = uri;
                    } else {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Video.Media.DATA, fileSaved.getPath());
                        values.put(MediaStore.Video.Media.DATE_TAKEN, fileSaved.lastModified());
                        ContentResolver contentResolver = getContentResolver();
                        contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        savedVideoUri = FileProvider.getUriForFile(EditorScreen.this, getPackageName() + ".fileprovider", fileSaved);
                    }

                    ContentResolver contentResolver = getContentResolver();
                    contentResolver.notifyChange(savedVideoUri, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The share screen gets the file path and the crop mode, and this editor then
                // finishes.
                Intent shareIntent = new Intent(EditorScreen.this, ShareActivity.class);
                shareIntent.putExtra("videopath", fileSaved.getAbsolutePath());
                shareIntent.putExtra("crop_mode",cropMode);
                startActivity(shareIntent);
                finish();
            }
        };

        // the encoder needs the full timeline length
        long totalDuration = 0L;
        for (ImageClip clip : timeline.clips) {
            totalDuration += clip.durationMs;
        }
        // Frame size, total length, output file, optional audio and the listener go to one
        // VideoEncoder, which every clip then shares.
        timeline.encoder = new VideoEncoder(preferredWidth, preferredHeight, 0, totalDuration,
                outputFile, audioFile, 0L, loadListener);
        for (ImageClip clip : timeline.clips) {
            clip.encoder = timeline.encoder;
            // Each clip gets the shared encoder, is prepared and leaves preview mode before the
            // export is posted.
            clip.prepare();
            clip.setPreviewing(false);
        }
        // The export runs on the render thread, and its outcome comes back through loadListener.
        timeline.renderThread.handler.post(new ExportTask(timeline));
    }

}
