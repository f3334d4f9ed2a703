/*
 * RecyclerView adapter that shows content Uris as numbered thumbnails the user can reorder or
 * swipe away. Every full bind asks ImageUtils.getOutputSize for the current ratio. A size means a
 * center crop to that shape; null means the whole image fitted over defaultColor or a transparent
 * background. Drag and swipe gestures arrive through onItemMove and onItemDismiss, which change
 * the caller's uris list directly. They then send POSITION_CHANGED so the payload bind rewrites
 * only the labels. Ids come from the Uri's hash, with stable ids on, so RecyclerView keeps a row's
 * view as it moves.
 */
package app.resize.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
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

public class UriResizeAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {
    public final ArrayList<Uri> uris;
    public final RequestManager requestManager;
    public final DragStartListener dragListener;
    /**
     * Only full binds read this, so after changing it the rows must be rebound to show the new
     * shape.
     */
    public AspectRatio ratio = AspectRatio.RECTANGLE;
    public int defaultColor = Color.WHITE;
    /**
     * Chooses between defaultColor and a transparent background for fitted images.
     */
    public boolean useDefaultColor = true;
    /**
     * Payload for a label-only rebind, which StringResizeAdapter uses as well. The payload bind
     * finds it with contains, which compares by equals.
     */
    public static final Object POSITION_CHANGED = "position";

    @Override
    public long getItemId(int position) {
        // Hash of the Uri, so the id stays with the item through a move.
        return uris.get(position).hashCode();
    }

    public UriResizeAdapter(Context context, ArrayList<Uri> uris, DragStartListener dragListener) {
        this.uris = uris;
        requestManager = Glide.with(context);
        this.dragListener = dragListener;
        // This has to happen before the adapter gets observers, so it is done in the constructor.
        setHasStableIds(true);
    }

    @Override
    public void onItemDismiss(int position) {
        uris.remove(position);
        // Only the removed slot is announced, which lets the swipe-out animation run; the rows
        // after it are renumbered.
        notifyItemRangeRemoved(position, 1);
        // For example, with six items, removing index 2 leaves five, and rows 2 to 4 are
        // relabeled.
        notifyItemRangeChanged(position, uris.size() - position, POSITION_CHANGED);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        final Uri item = uris.get(fromPosition);
        // Moving 0 to 3 in [a,b,c,d] gives [b,c,d,a]; rows 0 to 3, four in all, get new labels.
        uris.remove(fromPosition);
        uris.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
        // Renumbers the rows between the two slots so each 1-based position label follows the
        // new order; the dragged row keeps its view.
        notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(toPosition - fromPosition) + 1, POSITION_CHANGED);
        return true;
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // A renumbering only rewrites the label, so the image is not loaded again.
        if (payloads.contains(POSITION_CHANGED)) {
            ((UriViewHolder) holder).positionText.setText("" + (position + 1));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resize_images, parent, false);
        return new UriViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UriViewHolder uriViewHolder = (UriViewHolder) holder;
        Uri uri = uris.get(position);
        Size outputSize = ImageUtils.getOutputSize(ratio);
        // Stops any earlier request into this recycled view before the new one starts.
        requestManager.clear(uriViewHolder.image);
        if (outputSize != null) {
            // resize the image as required on background thread
            float aspectRatio = outputSize.width / (outputSize.height * 1.0f);
            // Crop width is fixed at 500; height is that width over the ratio, e.g. 1080x1920
            // gives 0.5625 and 500 / 0.5625 = 888.
            float layoutWidth = 500;
            // Truncated to a whole pixel: a 3:2 output yields 500 / 1.5 = 333.
            float calculatedHeight = (int) (layoutWidth / aspectRatio);
            // load the uri as model of the request
            RequestBuilder builder = requestManager.load(uri);
            ((RequestBuilder) builder
                    .transform(
                            new CropTransformation((int) layoutWidth, (int) calculatedHeight, CropTransformation.CropType.CENTER)))
                    .into(uriViewHolder.image);
            uriViewHolder.image.setBackgroundColor(ContextCompat.getColor(uriViewHolder.image.getContext(), R.color.transparent));
        } else {
            RequestBuilder builder = requestManager.load(uri);
            BaseRequestOptions options = builder
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true);
            BaseRequestOptions scaled = options.fitCenter();
            ((RequestBuilder) scaled).into(uriViewHolder.image);
            if (useDefaultColor) {
                uriViewHolder.image.setBackgroundColor(defaultColor);
            } else
                uriViewHolder.image.setBackgroundColor(ContextCompat.getColor(uriViewHolder.image.getContext(), R.color.transparent));
        }
        uriViewHolder.positionText.setText(new StringBuilder().append("").append(position + 1).toString());
        // Rebinding replaces the listener, so a long press always drags the holder that shows this
        // row.
        uriViewHolder.itemView.setOnLongClickListener(new UriLongClickListener(this, uriViewHolder));
    }

    /**
     * onItemSelected turns the row light grey while it is dragged or swiped; onItemClear clears
     * the background when it is released.
     */
    public class UriViewHolder extends RecyclerView.ViewHolder implements ItemStateListener {
        public AppCompatImageView image;
        public TextView positionText;

        public UriViewHolder(View itemView) {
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
}
