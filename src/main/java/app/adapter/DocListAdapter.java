/*
 * Shows each found PDF as a one-line row with its file name, and when a row is tapped it hands
 * that row's DocItem to the owning DocListFragment's openDoc.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.model.DocItem;
import app.callback.ListMarker;
import app.fragment.DocListFragment;

import java.util.ArrayList;

public class DocListAdapter extends RecyclerView.Adapter {

    /**
     * May be swapped for a new list by the owning fragment; a null list simply shows no rows.
     */
    public ArrayList<DocItem> docs;
    /**
     * Has to be a DocListFragment, because the row click casts it to one.
     */
    public ListMarker listener;

    public DocListAdapter(ArrayList<DocItem> docs, Context context) {
        this.docs = docs;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_doc,
                viewGroup, false);
        return new DocListAdapter.DocViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DocViewHolder viewHolder = (DocViewHolder) holder;
        final DocItem doc = docs.get(position);
        viewHolder.titleView.setText(doc.name);
        // The row is tagged with the position it was bound to.
        viewHolder.parentView.setTag(position);
        // The captured doc is the one bound here, so after the row is rebound a tap opens that
        // row's new item.
        viewHolder.parentView.setOnClickListener( v -> {
                ((DocListFragment) listener).openDoc(doc);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return docs == null ? 0 : docs.size();
    }

    public class DocViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View parentView;

        public DocViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            parentView = itemView.findViewById(R.id.cl_parent_doc_item);
        }
    }
}
