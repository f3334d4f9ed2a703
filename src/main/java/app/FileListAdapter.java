/*
 * Shows FileItem rows from the public items list, each with its name and a folder or music icon. A
 * tap sends a folder's path to navigateTo and any other item to onFileClick. The adapter reads
 * items directly, so whoever changes the list must also notify the adapter, as RecyclerView
 * requires.
 */
package app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Folder and file rows of the file explorer. A folder row opens the folder, a file row is picked.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
    public Context context;
    public ArrayList<FileItem> items = new ArrayList<>();
    public FileClickListener listener;

    public FileListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row view to parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        // Captured at bind time, so a click reports the item the row was bound to, even if items
        // changed since.
        final FileItem item = items.get(position);
        holder.name.setText(item.name);
        holder.icon.setImageResource(item.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_music);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the listener may be set after binding; while none is set,
                // taps do nothing.
                if (listener == null) {
                    return;
                }
                if (item.isDirectory()) {
                    listener.navigateTo(item.path);
                } else {
                    listener.onFileClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public FileViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_file_icon);
            name = itemView.findViewById(R.id.tv_file_name);
        }
    }
}
