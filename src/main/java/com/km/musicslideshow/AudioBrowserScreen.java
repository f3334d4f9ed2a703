/*
 * Activity that lets the user pick an audio file and returns its path to the caller. A
 * FileExplorerFragment, rebuilt on each resume, lists the files and reports back through the
 * ChooserListener callbacks. onDirectoryChanged keeps currentPath up to date, and onFileSelected
 * ends the screen with the chosen path. Back presses walk currentPath up one folder at a time
 * until the external storage root, then cancel.
 */
package com.km.musicslideshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import app.ChooserListener;
import app.FileItem;
import app.util.Tracker;
import app.ads.InterstitialManager;
import app.fragment.FileExplorerFragment;

import java.io.File;

public class AudioBrowserScreen extends AppCompatActivity implements ChooserListener {
    public FileExplorerFragment audioFragment;
    /**
     * Folder the fragment last reported. It is null until the first onDirectoryChanged call, and
     * while it is null, back cancels at once.
     */
    public String currentPath;

    @Override
    public void onFileSelected(FileItem audio) {

        // The caller reads the chosen path from the audio_path extra of this RESULT_OK intent.
        Intent intent = new Intent();
        intent.putExtra("audio_path", audio.path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void onBackPressed() {
        if (currentPath != null) {
            onBackPressed(currentPath);
        } else {
            Tracker.getInstance(null).clear();
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        // A new fragment replaces any earlier one on every resume, with an empty argument bundle;
        // currentPath keeps its old value here.
        audioFragment = new FileExplorerFragment();
        Bundle bundle = new Bundle();
        audioFragment.setArguments(bundle);
        audioFragment.listener = AudioBrowserScreen.this;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frag_container, audioFragment);
        transaction.commit();
        super.onResume();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_audio_chooser);
        getSupportActionBar().setTitle(R.string.label_select_audio);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gradient_bg));
        super.onCreate(savedInstanceState);

        // An interstitial shows on entry only if one has already loaded.
        if(InterstitialManager.isReady(getApplication())){
            InterstitialManager.show(this);
        }
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow behaves like the hardware back button, and the item is still passed on
            // to super.
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDirectoryChanged(String newPath) {
        // Stored so that a later back press knows which folder to leave.
        currentPath = newPath;
    }

    @Override
    public void onBackPressed(String newPath) {
        currentPath = newPath;
        // Tracker is cleared on every back step, whether the screen moves up a folder or closes.
        Tracker.getInstance(null).clear();
        if (this.currentPath != null) {
            String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The comparison ignores case. Example: with root /storage/emulated/0 and path
            // /storage/emulated/0/Music, the fragment reloads /storage/emulated/0; a second back
            // then matches the root and the screen closes.
            if (!this.currentPath.equalsIgnoreCase(storageRoot)) {
                Log.e("adapter", "onBackButtonPressed :: " + this.currentPath + "  ");

                if (this.audioFragment instanceof FileExplorerFragment) {
                    FileExplorerFragment ef = this.audioFragment;
                    if (this.currentPath != null) {
                        this.currentPath = new File(this.currentPath).getParent();
                        Log.e("adapter", "onBackButtonPressed :: " + this.currentPath + "  ");
                        ef.setDirectory(this.currentPath);
                        ef.loadFiles();
                    }
                }
                // Returning keeps the activity open after it moves up a folder.
                return;
            } else {
                Log.e("adapter", "Don't go below this folder");
            }
        }
        // This point is reached for a null path or for the storage root, and the caller gets
        // RESULT_CANCELED.
        finishActivity(RESULT_CANCELED);
        setResult(RESULT_CANCELED);
        finish();
    }
}
