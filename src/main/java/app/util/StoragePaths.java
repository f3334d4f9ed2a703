/*
 * Builds the app's storage paths under the external DCIM files directory, in an appstudio folder
 * named after the app.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import com.km.musicslideshow.R;

import java.io.File;

public class StoragePaths {
    static {
        String appFolderName =
                Environment.getExternalStorageDirectory() + File.separator + "appstudio"
                        + File.separator + "MusicSlideShow" + File.separator + "Output";
    }

    public String recentlyPickedDir;
    public String appFolder;

    /**
     * If getExternalFilesDir returns null, string concatenation puts the text null at the start of
     * both paths.
     */
    public StoragePaths(Context context) {
        appFolder = context.getExternalFilesDir(Environment.DIRECTORY_DCIM) + File.separator + "appstudio"
                + File.separator + context.getString(R.string.app_name);

        // recentlyPickedDir is appFolder plus RECENTLY_PICKED; CopyUriTask writes copied audio
        // there.
        recentlyPickedDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM) + File.separator + "appstudio"
                + File.separator + context.getString(R.string.app_name) + File.separator + "RECENTLY_PICKED";
    }

}
