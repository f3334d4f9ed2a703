/*
 * RecyclerView adapter that shows image paths as numbered, reorderable thumbnails. Each row loads
 * its path with Glide. When ImageUtils.getOutputSize gives a size for the current ratio, the image
 * is center-cropped to that shape; otherwise it is fitted whole over a background color.
 * ItemTouchCallback drives onItemMove and onItemDismiss. These edit the caller's items list, which
 * the constructor keeps without copying, and then send a POSITION_CHANGED payload so only the
 * 1-based labels are redrawn.
 */
package app.resize.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.km.musicslideshow.R;

import jp.wasabeef.glide.transformations.CropTransformation;

import app.crop.listener.DragStartListener;
import app.crop.listener.ItemStateListener;
import app.crop.listener.ItemTouchAdapter;
import app.crop.model.AspectRatio;
import app.crop.model.Size;
import app.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class StringResizeAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {
    public final ArrayList<String> items;
    public final RequestManager requestManager;
    public final DragStartListener dragListener;
    /**
     * Read on every full bind, so a change shows only on rows that are bound again.
     */
    public AspectRatio ratio = AspectRatio.RECTANGLE;
    /**
     * Background behind fitted images while useDefaultColor is true; otherwise that background is
     * transparent.
     */
    public int defaultColor = Color.WHITE;
    public boolean useDefaultColor = true;

    @Override
    public long getItemId(int position) {
        // The id is the path's hashCode, so it follows the item when it moves.
        return items.get(position).hashCode();
    }

    /**
     * Row holder: image shows the thumbnail and positionText the 1-based position.
     */
    public class StringViewHolder extends RecyclerView.ViewHolder implements ItemStateListener {
        public AppCompatImageView image;
        public TextView positionText;

        public StringViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            positionText = itemView.findViewById(R.id.tv_position);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    public StringResizeAdapter(Context context, ArrayList<String> items, DragStartListener dragListener) {
        this.items = items;
        requestManager = Glide.with(context);
        this.dragListener = dragListener;
        // Called in the constructor because RecyclerView refuses this change once the adapter has
        // observers. Together with getItemId, it lets moves reuse row views.
        setHasStableIds(true);
    }

    @Override
    public void onItemDismiss(int position) {
        items.remove(position);
        // Announcing only the removed slot lets the swipe-out animation run; the rows after it
        // are renumbered.
        notifyItemRangeRemoved(position, 1);
        // Example: removing index 1 of five items leaves four, so rows 1 to 3 get new labels.
        notifyItemRangeChanged(position, items.size() - position, UriResizeAdapter.POSITION_CHANGED);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        final String item = items.get(fromPosition);
        // Remove then insert shifts the rows in between. Moving 4 to 1 in [a,b,c,d,e] gives
        // [a,e,b,c,d] and relabels rows 1 to 4.
        items.remove(fromPosition);
        items.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
        // Renumbers the rows between the two slots so the 1-based labels match the new order;
        // the dragged row keeps its view.
        notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(toPosition - fromPosition) + 1, UriResizeAdapter.POSITION_CHANGED);
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // A renumbering only rewrites the label, so the image is not loaded again.
        if (payloads.contains(UriResizeAdapter.POSITION_CHANGED)) {
            ((StringViewHolder) holder).positionText.setText("" + (position + 1));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resize_images, parent, false);
        return new StringViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StringViewHolder holder = (StringViewHolder) viewHolder;
        String path = items.get(position);
        Size outputSize = ImageUtils.getOutputSize(ratio);
        // Cancels any load still aimed at this recycled view, so an older image cannot land in it.
        requestManager.clear(holder.image);
        if (outputSize != null) {
            // resize the image as required on background thread
            float aspectRatio = outputSize.width / (outputSize.height * 1.0f);
            // Fixed crop width of 500; height is that width over width/height, e.g. 1080x1920
            // gives 500x888.
            float layoutWidth = 500;
            // The int cast drops the fraction; for example, a 3:2 output gives a 500x333 crop.
            float calculatedHeight = (int) (layoutWidth / aspectRatio);
            requestManager
                    .load(path)
                    .transform(
                            new CropTransformation((int) layoutWidth, (int) calculatedHeight, CropTransformation.CropType.CENTER))
                    .into(holder.image);
            holder.image.setBackgroundColor(ContextCompat.getColor(holder.image.getContext(), R.color.transparent));
        } else {
            BaseRequestOptions options = requestManager
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true);
            BaseRequestOptions scaled = options.fitCenter();
            ((RequestBuilder) scaled).into(holder.image);
            if (useDefaultColor) {
                holder.image.setBackgroundColor(defaultColor);
            } else
                holder.image.setBackgroundColor(ContextCompat.getColor(holder.image.getContext(), R.color.transparent));
        }
        holder.positionText.setText(new StringBuilder().append("").append(position + 1).toString());
        // A new listener is bound each time, so it always refers to the holder now showing this
        // row.
        holder.itemView.setOnLongClickListener(new StringLongClickListener(this, holder));
    }
}
