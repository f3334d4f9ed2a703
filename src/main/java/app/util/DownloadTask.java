package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.km.musicslideshow.ui.editor.EditorScreen;

import app.editor.callbacks.EditorScreenRef;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a template into the external cache, then hands the result to the editor screen. The
 * listener must be an EditorScreenRef because every callback casts it.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

    public Context context;
    public File outputFile;
    public String url;
    public TemplateListener listener;
    public int bytesRead;

    public DownloadTask(Context context, String url, TemplateListener listener) {
        this.context = context;
        this.url = url;
        // The file name is the last path segment of the URL, so two URLs ending in the same name
        // share one cached file.
        outputFile = new File(context.getExternalCacheDir().getPath() + File.separatorChar
                + "music_slide_show", new File(url).getName());
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Boolean success) {
        // Both outcomes fill step 1 and resume editing. Only success sets the audio path, and
        // only when the file exists; a failure saves without audio.
        if (success) {
            EditorScreen screen = ((EditorScreenRef) listener).editorScreen;
            Log.v("test::", "onTemplateDownloaded");
            MultiStepProgress progress = screen.progressView;
            if (progress != null) {
                progress.setStepProgress(100, 1);
            }
            if (outputFile != null && outputFile.exists()) {
                screen.audioPath = outputFile.getAbsolutePath();
                screen.saveVideo();
            }
        } else {
            EditorScreen screen = ((EditorScreenRef) listener).editorScreen;
            Log.v("test::", "onTemplateDownloadingFailed");
            MultiStepProgress progress = screen.progressView;
            if (progress != null) {
                progress.setStepProgress(100, 1);
            }
            screen.audioPath = null;
            screen.saveVideo();
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        if (listener != null) {
            MultiStepProgress progress = ((EditorScreenRef) listener).editorScreen.progressView;
            if (progress != null) {
                // Downloading always reports as step 1.
                progress.setStepProgress(values[0], 1);
            }
        }
    }

    @Override
    public Boolean doInBackground(Void... params) {
        try {
            // A file already in the cache is reused with no network access. Only a finished
            // download gets that name, so a failed one is fetched again.
            if (outputFile != null && outputFile.exists()) {
                return true;
            }
            Log.e("RV", "Selected Url" + url);
            Log.e("RV", "" + outputFile);
            URL url = new URL(this.url);
            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful so that you can show a tipical 0-100%
            // progress bar
            int lengthOfFile = connection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(url.openStream(), 8192);
            // Output stream, to a part file that is renamed once the download is complete
            File partFile = new File(outputFile.getPath() + ".part");
            OutputStream output = new FileOutputStream(partFile);

            byte data[] = new byte[1024];

            long total = 0;
            try {
                // Progress is a percentage of the content length, when the server sends one. For
                // example, 3,000 of 12,000 bytes gives 25.
                while ((bytesRead = input.read(data)) != -1) {
                    total += bytesRead;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lengthOfFile > 0)
                        publishProgress((int) ((total * 100) / lengthOfFile));

                    // writing data to file
                    output.write(data, 0, bytesRead);
                }

                // flushing output
                output.flush();
            } finally {
                // closing streams
                output.close();
                input.close();
            }
            return partFile.renameTo(outputFile);

        } catch (Exception e) {
            // Any exception ends in false, and the screen still continues editing.
            e.printStackTrace();
        }
        return false;
    }
}
