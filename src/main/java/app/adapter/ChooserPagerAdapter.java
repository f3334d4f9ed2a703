/*
 * Hosts the chooser's two pages: a PDF list built by scanning storage at position 0 and an
 * audio-and-folder browser at position 1, and acts as the ChooserListener for both. The browser
 * reports each folder it enters through onDirectoryChanged, and onBackPressed uses that recorded
 * folder to step up one level or to close the chooser. onFileSelected has two paths: in
 * multi-select mode it adds the file to the host activity's selection and restyles its merge
 * button; otherwise it returns the file's path as the activity result and finishes. The host field
 * must be set to a ChooseMediaActivity before any file is picked.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.km.audiobrowser.activity.ChooseMediaActivity;

import app.ActivityHost;
import app.ChooserListener;
import app.FileItem;
import app.R;
import app.util.Tracker;
import app.fragment.DocListFragment;
import app.fragment.FileExplorerFragment;

import java.io.File;

public class ChooserPagerAdapter extends FragmentPagerAdapter implements ChooserListener {

    /**
     * Activity that onBackPressed closes with RESULT_CANCELED once there is no folder left to go
     * up to.
     */
    public final Activity activity;
    /**
     * Stays null until the browser first reports a folder; while it is null, a back press closes
     * the chooser.
     */
    public String currentDirectory;
    /**
     * Pages keyed by position, filled eagerly in the constructor; instantiateItem then overwrites
     * each entry with the fragment actually placed in the pager.
     */
    public SparseArray<Fragment> pages = new SparseArray<>();
    /**
     * Picks the page that onBackPressed acts on; nothing in this class assigns it, so it stays 0
     * unless set from outside.
     */
    public int currentPosition;

    /**
     * Title string resources, one per page in position order.
     */
    public static final int[] tabTitles =
            new int[]{
                    R.string.audio_tab_text_1,
                    R.string.audio_tab_text_3
            };

    /**
     * Cast to ChooseMediaActivity on every selection; a null value throws as soon as a file is
     * picked.
     */
    public ActivityHost host;

    /**
     * Both pages are created up front and wired to this adapter, so getItem only ever hands back
     * these instances.
     */
    public ChooserPagerAdapter(ChooseMediaActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        DocListFragment docListFragment = new DocListFragment();
        Bundle homeBundle = new Bundle();
        homeBundle.putInt("section_number", 0);
        docListFragment.setArguments(homeBundle);
        docListFragment.listener = this;
        pages.put(0, docListFragment);
        FileExplorerFragment filesFragment = new FileExplorerFragment();
        filesFragment.setArguments(new Bundle());
        filesFragment.listener = this;
        pages.put(1, filesFragment);
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        // Always 2, because the constructor fills exactly two positions.
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The FragmentManager can return a fragment it already holds instead of the one built in
        // the constructor, so the map is updated to make onBackPressed reach the fragment that is
        // really on screen.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void onDirectoryChanged(String directory) {
        Log.e("sectionPagerAdapter", "onDirectoryChanged " + directory);
        // Recorded so that onBackPressed knows which folder to climb out of.
        currentDirectory = directory;

    }

    @Override
    public void onFileSelected(FileItem file) {
        if (((ChooseMediaActivity) host).multiSelect) {
            // Selection is capped at two files: once two are held, a further pick only shows a
            // warning toast and leaves the list unchanged.
            if (((ChooseMediaActivity) host).selectedFiles.size() == 2) {
                Toast.makeText((ChooseMediaActivity) host, ((ChooseMediaActivity) host).getResources().getString(R.string
                        .warning_choose_only_limited_files), Toast.LENGTH_SHORT).show();
            } else {
                ((ChooseMediaActivity) host).selectedFilesLayout.setVisibility(View.VISIBLE);
                ((ChooseMediaActivity) host).emptySelectionView.setVisibility(View.GONE);
                ((ChooseMediaActivity) host).selectedFiles.add(file);
                ((ChooseMediaActivity) host).selectedFilesAdapter.items = ((ChooseMediaActivity) host).selectedFiles;
                ((ChooseMediaActivity) host).selectedFilesAdapter.notifyDataSetChanged();
                ((ChooseMediaActivity) host).selectedFilesAdapter.notifyDataSetChanged();
                // The selection drawer opens on the first accepted pick and is left open after
                // that.
                if (!((ChooseMediaActivity) host).drawer.opened) {
                    ((ChooseMediaActivity) host).drawer.open();
                }
                ((ChooseMediaActivity) host).mergeButton.setText(((ChooseMediaActivity) host).mergeButtonText + " (" + ((ChooseMediaActivity) host).selectedFiles
                        .size() + ")");
                // The merge button looks enabled only from two files upward: the first pick shows
                // "(1)" with dim text and a plain chevron, and the second shows "(2)" with the
                // merge background, white text and a white chevron.
                if (((ChooseMediaActivity) host).selectedFiles.size() >= 2) {
                    ((ChooseMediaActivity) host).mergeButton.setBackgroundResource(R.drawable.bg_merge);
                    ((ChooseMediaActivity) host).mergeButton.setTextColor(((ChooseMediaActivity) host).getResources().getColor(R.color
                            .white));
                    ((ChooseMediaActivity) host).mergeButton.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, R.drawable.ic_chevron_right_white, 0);
                } else {
                    ((ChooseMediaActivity) host).mergeButton.setCompoundDrawablesWithIntrinsicBounds(0,
                            0, R.drawable.ic_chevron_right, 0);
                    ((ChooseMediaActivity) host).mergeButton.setBackgroundResource(R.drawable.bg_round_rect_normal);
                    ((ChooseMediaActivity) host).mergeButton.setTextColor(((ChooseMediaActivity) host).getResources().getColor(R.color
                            .white_35_opacity));
                }
                ((ChooseMediaActivity) host).mergeButton.invalidate();
            }
        } else {
            // In single-select mode the chosen path goes back as the result Intent's data Uri and
            // the chooser closes at once.
            Intent intent = new Intent();
            intent.setData(Uri.parse(file.path));
            ((ChooseMediaActivity) host).setResult(Activity.RESULT_OK, intent);
            ((ChooseMediaActivity) host).finish();
        }
    }

    @Override
    public void onBackPressed(String directory) {
        Tracker.getInstance(null).track();
        // Uses the adapter's recorded folder rather than the directory argument; anything other
        // than null or the storage root (compared ignoring case) can still go up one level.
        if (currentDirectory != null && !currentDirectory.equalsIgnoreCase(Environment.getExternalStorageDirectory()
                .getAbsolutePath())) {
            // Only the browser page reacts: if the current position holds the PDF list, a back
            // press below the root does nothing at all.
            Fragment currentFragment = pages.get(this.currentPosition);
            Log.e("adapter", "onBackButtonPressed :: " + currentDirectory + "  ");
            if (currentFragment instanceof FileExplorerFragment && currentDirectory != null) {
                // Steps to the parent folder, so /storage/emulated/0/Music/Rock becomes
                // /storage/emulated/0/Music; setDirectory then sets the up-level row's visibility
                // and loadFiles refreshes the list.
                currentDirectory = new File(currentDirectory).getParent();
                Log.e("adapter", "onBackButtonPressed :: " + currentDirectory + "  ");
                FileExplorerFragment explorer = ((FileExplorerFragment) currentFragment);
                explorer.setDirectory(currentDirectory);
                explorer.loadFiles();
            }
        } else {
            if (currentDirectory != null) {
                Log.e("adapter", "Don't go below this folder");
            }
            // At the storage root, or when no folder has been recorded, the chooser is closed and
            // reports a cancelled result.
            activity.finishActivity(0);
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

}
