package com.km.musicslideshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;

import c.b.k.k;
import c.m.d.k0;

import app.common.chooser.ChooserListener;
import app.common.chooser.FileItem;
import app.common.chooser.state.Tracker;
import app.ads.InterstitialManager;
import app.fragment.FileExplorerFragment;

import java.io.File;

/**
 * Lets the user browse folders and pick an audio file; the chosen path is returned to the caller
 * under "audio_path" with RESULT_OK.
 */
public class AudioBrowserScreen extends k implements ChooserListener {
    public FileExplorerFragment audioFragment;
    public String currentPath;

    @Override
    public void onAudioSelected(FileItem audio) {

        Intent intent = new Intent();
        intent.putExtra("audio_path", audio.path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void onBackPressed() {
        // While a path is set, back moves up one folder instead of leaving; with no path, the
        // tracker is cleared and the screen closes cancelled.
        if (currentPath != null) {
            navigateUp(currentPath);
        } else {
            Tracker.getInstance(null).clear();
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        // A new fragment replaces the old one on every resume, so the listing is rebuilt each
        // time. The listener is set before the commit so selections reach this activity.
        audioFragment = new FileExplorerFragment();
        Bundle bundle = new Bundle();
        audioFragment.y0(bundle);
        audioFragment.listener = AudioBrowserScreen.this;
        k0 transaction = new c.m.d.a(z());
        transaction.f(R.id.frag_container, audioFragment);
        transaction.c();
        super.onResume();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_audio_chooser);
        E().r(R.string.label_select_audio);
        E().n(true);
        E().l(c.h.e.a.e(this, R.drawable.gradient_bg));
        super.onCreate(savedInstanceState);

        if(InterstitialManager.isReady(getApplication())){
            InterstitialManager.show(this);
        }
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The action bar up arrow acts like back, moving up one folder.
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setCurrentPath(String newPath) {
        currentPath = newPath;
    }

    @Override
    public void navigateUp(String newPath) {
        // The stored path moves to its parent unless it equals the storage root, compared ignoring
        // case. For example, with root /storage/emulated/0, /storage/emulated/0/Music becomes
        // /storage/emulated/0. At the root, or with a null path, the activity finishes cancelled.
        currentPath = newPath;
        Tracker.getInstance(null).clear();
        if (this.currentPath != null) {
            String mRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (!this.currentPath.equalsIgnoreCase(mRoot)) {
                Log.e("adapter", "onBackButtonPressed :: " + this.currentPath + "  ");

                if (this.audioFragment instanceof FileExplorerFragment) {
                    FileExplorerFragment ef = (FileExplorerFragment) this.audioFragment;
                    if (this.currentPath != null) {
                        // getParent() gives null for a path with no parent; the next back then
                        // closes the screen.
                        this.currentPath = new File(this.currentPath).getParent();
                        Log.e("adapter", "onBackButtonPressed :: " + this.currentPath + "  ");
                        ef.setDirectory(this.currentPath);
                        ef.loadFiles();
                    }
                }
                return;
            } else {
                Log.e("adapter", "Don't go below this folder");
            }
        }
        finishActivity(RESULT_CANCELED);
        setResult(RESULT_CANCELED);
        finish();
    }
}
