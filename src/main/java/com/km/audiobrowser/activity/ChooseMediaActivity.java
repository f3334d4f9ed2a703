/*
 * Hosts the chooser's two pages in a ViewPager with tabs and, in multi-select mode, a drawer of
 * picked files. onCreate reads the multiSelect flag and wires the drawer and its list. It then
 * gives the pager adapter this activity as host and keeps the adapter's currentPosition in step
 * with the visible page. Back presses go to the adapter with its current directory instead of
 * closing the activity directly.
 */
package com.km.audiobrowser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ActivityHost;
import app.FileItem;
import app.FileListAdapter;
import app.R;
import app.adapter.ChooserPagerAdapter;

import java.util.ArrayList;

/**
 * Media chooser: a PDF list page and an audio explorer page. A single pick returns the file path
 * as the result's data; with the intent extra "multiSelect" up to two files are kept in the
 * selection drawer.
 */
public class ChooseMediaActivity extends AppCompatActivity implements ActivityHost {
    /**
     * Read once from the launching intent's "multiSelect" extra; false when the extra is absent.
     */
    public boolean multiSelect;
    public ArrayList<FileItem> selectedFiles = new ArrayList<>();
    public View selectedFilesLayout;
    public TextView emptySelectionView;
    public FileListAdapter selectedFilesAdapter;
    public SelectionDrawer drawer;
    public TextView mergeButton;
    public String mergeButtonText;
    public ChooserPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_media);
        multiSelect = getIntent().getBooleanExtra("multiSelect", false);
        selectedFilesLayout = findViewById(R.id.layout_selected_files);
        emptySelectionView = findViewById(R.id.tv_empty_selection);
        mergeButton = findViewById(R.id.btn_merge);
        mergeButtonText = getString(R.string.merge_files);
        drawer = new SelectionDrawer(findViewById(R.id.layout_selection_drawer));
        selectedFilesAdapter = new FileListAdapter(this);
        RecyclerView selectedList = findViewById(R.id.recycler_selected_files);
        selectedList.setLayoutManager(new LinearLayoutManager(this));
        selectedList.setAdapter(selectedFilesAdapter);

        pagerAdapter = new ChooserPagerAdapter(this, getSupportFragmentManager());
        // Set right after construction and before setAdapter, so the host is in place before the
        // pager creates any page.
        pagerAdapter.host = this;
        ViewPager pager = findViewById(R.id.pager_choose_media);
        pager.setAdapter(pagerAdapter);
        // onPageSelected does not fire for the initial page, so currentPosition keeps its starting
        // value until the first page change.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pagerAdapter.currentPosition = position;
            }
        });
        TabLayout tabs = findViewById(R.id.tabs_choose_media);
        tabs.setupWithViewPager(pager);
        // Must follow setupWithViewPager, which creates the tabs from the adapter's pages;
        // tabTitles may have no more entries than there are pages, or getTabAt returns null.
        for (int i = 0; i < ChooserPagerAdapter.tabTitles.length; i++) {
            tabs.getTabAt(i).setText(ChooserPagerAdapter.tabTitles[i]);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks up the explorer's folders; at the storage root the chooser closes cancelled.
        pagerAdapter.onBackPressed(pagerAdapter.currentDirectory);
    }

    /**
     * The panel holding the picked files (multi pick); opened at the first pick.
     */
    public static class SelectionDrawer {
        public final View panel;
        /**
         * Set by open() and never cleared by the shown code, so it records whether the panel has
         * been shown at least once.
         */
        public boolean opened;

        public SelectionDrawer(View panel) {
            this.panel = panel;
        }

        /**
         * Repeat calls change nothing further.
         */
        public void open() {
            panel.setVisibility(View.VISIBLE);
            opened = true;
        }
    }
}
