/*
 * Lets the user browse image folders and pick images. onCreate finds the views and starts
 * LoadAlbumsTask, which walks external storage on a background thread and, back on the UI thread,
 * fills albumList and shows it through showAlbums. LoadImagesTask does the same for one album's
 * files, filling imageList and the grid adapter. Both tasks share progressDialog, shown in
 * onPreExecute and dismissed in onPostExecute. The grid's visibility decides both what back does
 * and which list the sort dialog reorders.
 */
package com.km.multiphotopicker.photopicker.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.R;
import app.callback2.Callback;
import app.callback2.Listener;
import app.model.TextTriple;
import app.picker.adapter.AlbumListAdapter;
import app.picker.adapter.ImageGridAdapter;
import app.picker.sort.AlbumNameComparator;
import app.picker.sort.FileModifiedComparator;
import app.picker.sort.SortAlbumsTask;
import app.picker.sort.SortDialogListener;
import app.picker.sort.SortOptionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Image picker: albums (folders under external storage holding images), an album's images in a
 * grid, and the strip of picked images, at most maxImages (intent extra "maxImages").
 */
public class PickImageActivity extends AppCompatActivity implements Callback, Listener {
    public ArrayList<TextTriple> albumList = new ArrayList<>();
    public ArrayList<TextTriple> imageList = new ArrayList<>();
    public ArrayList<TextTriple> selectedImages = new ArrayList<>();
    public ImageGridAdapter imageAdapter;
    public GridView imageGridView;
    public ListView albumListView;
    public LinearLayout selectedLayout;
    public HorizontalScrollView selectedScrollView;
    /**
     * Read from the "maxImages" intent extra in onCreate; 30 when the extra is absent.
     */
    public int maxImages;
    /**
     * Index of the option preselected in the sort dialog; it starts at the first option.
     */
    public int sortMode = 0;
    public AlertDialog sortDialog;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.piclist_activity_album);
        maxImages = getIntent().getIntExtra("maxImages", 30);
        albumListView = findViewById(R.id.listAlbum);
        imageGridView = findViewById(R.id.gridViewListAlbum);
        selectedLayout = findViewById(R.id.layoutListItemSelect);
        selectedScrollView = findViewById(R.id.scrollSelected);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.piclist_loading));
        // Not cancelable, so the user cannot dismiss it while a load task runs; each task's
        // onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        // Started last, after the views and the dialog exist, since its callbacks use
        // progressDialog and albumListView.
        new LoadAlbumsTask().execute();
    }

    public void showAlbums() {
        // A new adapter is built on every call over the shared albumList, and this activity
        // receives its events as the Listener.
        AlbumListAdapter adapter = new AlbumListAdapter(this, R.layout.piclist_row_album, albumList);
        adapter.listener = this;
        albumListView.setAdapter(adapter);
    }

    /**
     * Sorts the albums while they are listed, or the open album's images (SortOptionListener).
     */
    public void onSortClick(View view) {
        // The listener is fixed when the dialog is built, so it follows whichever screen is shown
        // at that moment.
        boolean images = imageGridView.getVisibility() == View.VISIBLE;
        sortDialog = new AlertDialog.Builder(this).setTitle(R.string.piclist_sort)
                .setSingleChoiceItems(R.array.piclist_sort_modes, sortMode,
                        images ? new SortOptionListener(this) : new SortDialogListener(this)).create();
        sortDialog.show();
    }

    @Override
    public void onBackPressed() {
        // While an album's grid is open, back only hides the grid and restores the albums title;
        // from the album list it leaves the activity.
        if (imageGridView.getVisibility() == View.VISIBLE) {
            imageGridView.setVisibility(View.GONE);
            getSupportActionBar().setTitle(R.string.piclist_albums);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A file's length; for a folder, the total length of the files directly in it.
     */
    public static long getFileSize(File file) {
        // Only one level is summed: a folder holding a 100-byte a.jpg and a subfolder with 500
        // bytes totals 100, and an unreadable folder (listFiles null) gives 0.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += child.isFile() ? child.length() : 0;
            }
        }
        return size;
    }

    public static void sortImages(PickImageActivity activity, int mode) {
        // Runs the sort as a SortAlbumsTask with the chosen mode; this method returns before the
        // sort finishes.
        new SortAlbumsTask(activity, mode).execute();
    }

    public static boolean isImage(File file) {
        // A case-insensitive extension check that also requires a regular file, so photo.JPG
        // counts but a folder named x.png does not.
        String name = file.getName().toLowerCase();
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp"));
    }

    /**
     * Every folder under external storage holding images becomes an album: name, first image,
     * folder path.
     */
    public class LoadAlbumsTask extends AsyncTask<Void, Void, ArrayList<TextTriple>> {

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public ArrayList<TextTriple> doInBackground(Void... voids) {
            ArrayList<TextTriple> albums = new ArrayList<>();
            collectAlbums(Environment.getExternalStorageDirectory(), albums);
            // The whole collected list is sorted once, so the order of the walk does not matter.
            Collections.sort(albums, new AlbumNameComparator(this));
            return albums;
        }

        /**
         * Depth-first: subfolders are walked before the folder itself is added, and a folder
         * holding only subfolders is not an album. The cover is the first image in listFiles
         * order, which the platform does not define.
         */
        public void collectAlbums(File dir, ArrayList<TextTriple> albums) {
            File[] files = dir.listFiles();
            // An unreadable or vanished folder returns null and is skipped along with its subtree.
            if (files == null) {
                return;
            }
            File firstImage = null;
            for (File file : files) {
                if (file.isDirectory()) {
                    collectAlbums(file, albums);
                } else if (firstImage == null && isImage(file)) {
                    firstImage = file;
                }
            }
            if (firstImage != null) {
                albums.add(new TextTriple(dir.getName(), firstImage.getAbsolutePath(), dir.getAbsolutePath()));
            }
        }

        @Override
        public void onPostExecute(ArrayList<TextTriple> albums) {
            // Runs on the UI thread; the list is refilled in place rather than replaced, so
            // albumList stays the same object.
            albumList.clear();
            albumList.addAll(albums);
            showAlbums();
            progressDialog.dismiss();
        }
    }

    /**
     * The images of one album, newest first, into imageList (which the grid shows).
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, ArrayList<TextTriple>> {
        public final String albumPath;

        public LoadImagesTask(String albumPath) {
            this.albumPath = albumPath;
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public ArrayList<TextTriple> doInBackground(Void... voids) {
            ArrayList<TextTriple> images = new ArrayList<>();
            // Only files directly in the album are listed; its subfolders are albums of their own.
            File[] files = new File(albumPath).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (isImage(file)) {
                        // Name, then the path twice: an image fills both path slots that an album
                        // fills with its cover and its folder.
                        images.add(new TextTriple(file.getName(), file.getAbsolutePath(), file.getAbsolutePath()));
                    }
                }
            }
            Collections.sort(images, new FileModifiedComparator(this));
            return images;
        }

        @Override
        public void onPostExecute(ArrayList<TextTriple> images) {
            // Refilled in place before the grid adapter is notified, so imageList stays the same
            // object.
            imageList.clear();
            imageList.addAll(images);
            imageAdapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }
    }
}
