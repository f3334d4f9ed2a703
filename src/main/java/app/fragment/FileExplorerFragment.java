/*
 * Browses external storage one folder at a time, listing its subfolders and its .mp3 and .wav
 * files, with folders sorted ahead of files. loadFiles reads currentDirectory, defaulting to the
 * storage root, and refills the adapter. navigateTo also reports the new folder to the chooser
 * listener, while setDirectory only records it and leaves loading to the caller. A tap on a file
 * goes to the listener, and the up-level row is routed through UpLevelClickListener to the
 * listener's back handling. Both navigation methods, and loadFiles itself, use views created in
 * onCreateView, so they must not be called before it runs.
 */
package app.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ChooserListener;
import app.FileClickListener;
import app.FileItem;
import app.FileListAdapter;
import app.FileType;
import app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileExplorerFragment extends Fragment implements FileClickListener {

    public RecyclerView recyclerView;
    /**
     * Null until the first load, which sets it to the storage root.
     */
    public String currentDirectory;
    public FileListAdapter adapter;
    public TextView emptyView;
    /**
     * Hidden at the storage root, since the chooser closes instead of going higher from there.
     */
    public ConstraintLayout upLevelLayout;
    public ChooserListener listener;

    /**
     * Needs recyclerView, emptyView and adapter from onCreateView; calling it earlier throws.
     */
    public void loadFiles() {
        // list the folders and the .mp3 or .wav files of the current directory
        // put them in FileItems and put them in the recycler view
        File rootFile;
        if (currentDirectory != null) {
            rootFile = new File(currentDirectory);
        } else {
            rootFile = Environment.getExternalStorageDirectory();
            currentDirectory = rootFile.getAbsolutePath();
        }
        // Returns null when the path is not a directory or cannot be read.
        File[] files = rootFile.listFiles();
        ArrayList<FileItem> fileItems = new ArrayList<>();
        if (rootFile.isDirectory() && files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    fileItems.add(new FileItem(file.getName(), file.getAbsolutePath(), FileType.DIRECTORY));
                } else if (file.getParentFile() != null) {
                    String fileExtension = "";
                    // dotIndex > 0 skips names starting with a dot: ".mp3" has no extension, while
                    // "a.b.WAV" gives "WAV" and matches.
                    int dotIndex = file.getName().lastIndexOf('.');
                    if (dotIndex > 0) {
                        fileExtension = file.getName().substring(dotIndex + 1);
                    }
                    if (fileExtension.equalsIgnoreCase("mp3") || fileExtension.equalsIgnoreCase("wav")) {
                        fileItems.add(new FileItem(file.getName(), file.getAbsolutePath(), FileType.FILE));
                    }
                }
            }
        } else {
            // When the path is not a readable directory, the list shows that path itself as a
            // single folder entry, so in this case the empty view never appears.
            fileItems.add(new FileItem(rootFile.getName(), rootFile.getAbsolutePath(), FileType.DIRECTORY));
        }
        // Collections.sort is stable, so folders and files each keep the order that listFiles
        // returned; nothing is sorted by name.
        Collections.sort(fileItems, FileExplorerFragment::compareDirectoriesFirst);
        // Only a readable folder with no subfolders and no audio files reaches the empty view.
        if (fileItems.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        adapter.items = fileItems;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFileClick(FileItem file) {
        Log.e("filesfragment", "onFileClick " + file.path);
        // Passes every tapped item to the listener, which throws if the listener is unset.
        listener.onFileSelected(file);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View filesLayout = inflater.inflate(R.layout.fragment_files, container, false);
        upLevelLayout = (ConstraintLayout) filesLayout.findViewById(R.id.fragmentFilesConstraintLayoutUpLevel);
        recyclerView = (RecyclerView) filesLayout.findViewById(R.id.recycler_file_explorer);
        emptyView = (TextView) filesLayout.findViewById(R.id.empty_view);
        adapter = new FileListAdapter(getContext());
        adapter.listener = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration itemDecor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        recyclerView.addItemDecoration(itemDecor);
        upLevelLayout.setOnClickListener(new UpLevelClickListener(FileExplorerFragment.this));
        loadFiles();
        return filesLayout;
    }

    /**
     * Orders only folders against files: folder against file gives -1, file against folder gives
     * 1, and two folders or two files give 0.
     */
    public static int compareDirectoriesFirst(FileItem first, FileItem second) {
        if (first.isDirectory() && !second.isDirectory()) {
            return -1;
        } else if (!first.isDirectory() && second.isDirectory()) {
            return 1;
        } else {
            return 0;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The listener is told first, so the chooser's recorded folder matches before the list is
     * loaded.
     */
    public void navigateTo(String directory) {
        listener.onDirectoryChanged(directory);
        currentDirectory = directory;
        loadFiles();
        if (directory.equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()))
            upLevelLayout.setVisibility(View.GONE);
        else upLevelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Records the folder and sets the up-level row's visibility without loading anything or
     * telling the listener; the caller has to call loadFiles next, as the chooser's back handling
     * does.
     */
    public void setDirectory(String currentDirectory) {
        Log.e("filesfragment", "setDirectory " + currentDirectory);
        Log.e("filesfragment", "top folder " + Environment.getExternalStorageDirectory().getAbsolutePath());
        this.currentDirectory = currentDirectory;
        if (currentDirectory.equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath()))
            upLevelLayout.setVisibility(View.GONE);
        else upLevelLayout.setVisibility(View.VISIBLE);
    }
}
