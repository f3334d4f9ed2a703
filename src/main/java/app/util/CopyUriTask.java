/*
 * Copies the content behind a picked Uri into an app-owned .mp3 file on a background thread, then
 * hands that copy to the editor for playback. The constructor fixes the destination from the Uri's
 * hash, onPreExecute shows a progress dialog, doInBackground streams the bytes, and onPostExecute
 * sets the EditorScreen's audio path and plays it before dismissing the dialog. The callback must
 * be an EditorFileListener, since onPostExecute casts it to reach the screen.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.km.musicslideshow.ui.editor.EditorScreen;

import app.editor.callbacks.EditorFileListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class CopyUriTask extends AsyncTask<Void, Void, Boolean> {
    public final ContentResolver resolver;
    /**
     * The Activity is held weakly so the task does not keep it alive; onPreExecute checks it for
     * null before building the dialog.
     */
    public final WeakReference<Activity> activityRef;
    public final File outFile;
    public final Uri uri;
    public final CopyCallback callback;
    /**
     * Created only in onPreExecute when the Activity is still reachable; otherwise it stays null
     * and dismissal is skipped.
     */
    public ProgressDialog progressDialog;

    public CopyUriTask(Activity activity, Uri uri, CopyCallback callback) {
        this.resolver = activity.getContentResolver();
        this.activityRef = new WeakReference<>(activity);
        this.uri = uri;
        this.callback = callback;
        StoragePaths storagePaths = new StoragePaths(activity);
        File outputDir = new File(storagePaths.recentlyPickedDir);
        // Creates the RECENTLY_PICKED directory and any missing parents before the output file is
        // named.
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        // The name is the Uri string's hashCode, so picking the same Uri again overwrites the same
        // file; a hash of -12345 gives -12345.mp3.
        outFile = new File(outputDir.getAbsolutePath(), uri.toString().hashCode() + ".mp3");
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // The streams are closed however the copy ends.
        try (InputStream inputStream = resolver.openInputStream(uri);
             BufferedInputStream bin = new BufferedInputStream(
                    inputStream);
             FileOutputStream fos = new FileOutputStream(outFile)) {
            // Copies in 1024-byte chunks; read returns -1 at end of stream, and count limits each
            // write to the bytes actually read.
            byte[] data = new byte[1024];
            int count = 0;
            while ((count = bin.read(data)) != -1) {
                fos.write(data, 0, count);
            }

            fos.flush();

            fos.close();

            return true;
        } catch (IOException e) {
            // Failures are only logged; the false return is what tells onPostExecute to leave the
            // editor untouched.
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        if (success) {
            FileProvider.getUriForFile(activityRef.get(),
                    activityRef.get().getPackageName() + ".fileprovider",
                    outFile);
        }

        // A failed copy leaves the editor's audio as it was.
        if (callback != null && success) {
            // The callback must be an EditorFileListener; any other CopyCallback would throw
            // ClassCastException here.
            EditorScreen screen = ((EditorFileListener) callback).editorScreen;
            screen.audioPath = outFile.getAbsolutePath();
            if (!TextUtils.isEmpty(screen.audioPath)) {
                try {
                    // An IOException from playback is logged and the new audio path stays set.
                    screen.audioAdapter.playAudio(screen.audioPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The dialog is dismissed after the editor update, whether or not the copy succeeded.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (activityRef.get() != null) {
            progressDialog = new ProgressDialog(activityRef.get());
            progressDialog.setMessage("Getting image...");
            progressDialog.show();

        }
    }

    /**
     * Marker interface with no methods; onPostExecute relies on the concrete EditorFileListener
     * type instead.
     */
    public interface CopyCallback {
    }
}
