/*
 * Lists every PDF found under external storage and passes the one the user taps to the chooser
 * listener. Each time the view is created a LoadDocsTask starts: it shows a blocking progress
 * dialog, walks the storage tree on a background thread with collectPdfs, then gives the result to
 * the adapter and dismisses the dialog. onDestroyView cancels the task and dismisses any dialog. A
 * tapped row reaches openDoc through the adapter, and openDoc wraps the document as a file item
 * for listener.onFileSelected.
 */
package app.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ChooserListener;
import app.FileItem;
import app.FileType;
import app.R;
import app.model.DocItem;
import app.adapter.DocListAdapter;
import app.callback.ListMarker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocListFragment extends Fragment implements ListMarker {

    /**
     * Starts out as the adapter's empty list; the scan result replaces the adapter's copy and
     * leaves this field untouched.
     */
    public ArrayList<DocItem> docs = new ArrayList<>();
    public DocListAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    /**
     * Set by the pager adapter; while it is null, taps on a row are ignored.
     */
    public ChooserListener listener;
    public LoadDocsTask loadDocsTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int sectionNumber = bundle.getInt("section_number");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentLayout = inflater.inflate(R.layout.fragment_doc_list, container, false);
        recyclerView = (RecyclerView) contentLayout.findViewById(R.id.recycler_doc_list);
        adapter = new DocListAdapter(docs, getContext());
        adapter.listener = DocListFragment.this;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration itemDecor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        recyclerView.addItemDecoration(itemDecor);
        // A new scan starts every time the view is recreated; onDestroyView cancels the last one.
        loadDocsTask = new LoadDocsTask();
        loadDocsTask.execute();
        return contentLayout;
    }

    @Override
    public void onDestroyView() {
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so a scan that finishes
        // late does not write into this destroyed view's adapter.
        loadDocsTask.cancel(true);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroyView();
    }

    public class LoadDocsTask extends AsyncTask<Void, Void, ArrayList<DocItem>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // No dialog is shown when the activity is already finishing; an existing dialog is
            // reused instead of being created again.
            if (!getActivity().isFinishing()) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setIndeterminate(false);
                    // The dialog cannot be dismissed by the user, so the list stays blocked until
                    // the scan is done or the view is destroyed.
                    progressDialog.setCancelable(false);
                }
                progressDialog.show();
            }
        }

        @Override
        public ArrayList<DocItem> doInBackground(Void... voids) {
            // Builds a fresh list on the worker thread, so the list the adapter shows is never
            // changed while the scan is running.
            ArrayList<DocItem> docs = new ArrayList<>();
            collectPdfs(Environment.getExternalStorageDirectory(), docs);
            return docs;
        }

        @Override
        public void onPostExecute(ArrayList<DocItem> docs) {
            super.onPostExecute(docs);
            // No dialog was shown when the activity was already finishing.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // Replaces the whole list, so rows from any earlier scan disappear.
            adapter.docs = docs;
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Depth-first walk that appends every file ending in the lower-case suffix ".pdf": with
     * /a/x.pdf and /a/b/y.pdf both are added, x.pdf first, while "z.PDF" is skipped. A path that
     * is not a directory adds nothing.
     */
    public final void collectPdfs(File dir, List<DocItem> docs) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // unreadable directories return null
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".pdf")) {
                    DocItem doc = new DocItem();
                    doc.name = file.getName();
                    doc.path = file.getAbsolutePath();
                    docs.add(doc);
                } else if (file.isDirectory()) {
                    collectPdfs(file, docs);
                }
            }
        }
    }

    public void openDoc(DocItem doc) {
        // Each document is passed on as a plain file, so the chooser either returns its path or
        // adds it to the selection.
        FileItem fileItem = new FileItem(doc.name, doc.path, FileType.FILE);
        fileItem.path = doc.path;
        if(listener!=null){
            listener.onFileSelected(fileItem);
        }
    }
}
