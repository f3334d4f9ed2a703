/*
 * Sends a tap on the up-level row to the chooser listener's back handling, which steps up one
 * folder or closes the chooser at the root.
 */
package app.fragment;

import android.view.View;

public class UpLevelClickListener implements View.OnClickListener {
    public final FileExplorerFragment fragment;

    public UpLevelClickListener(FileExplorerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.listener.onBackPressed(fragment.currentDirectory);
    }
}
