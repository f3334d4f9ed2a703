/*
 * On each click, asks the system to grant MainActivity both read and write access to external
 * storage.
 */
package app.ui.activity;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.km.musicslideshow.MainActivity;

public class StoragePermissionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int requestCode;

    public StoragePermissionClickListener(MainActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View view) {
        // The stored requestCode comes back in the activity's onRequestPermissionsResult, which
        // lets it match the answer to this request.
        ActivityCompat.requestPermissions(activity,
                new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
                               Manifest.permission.WRITE_EXTERNAL_STORAGE },
                requestCode);
    }
}
