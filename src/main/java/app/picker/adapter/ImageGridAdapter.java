/*
 * Shows one album's images as square grid cells and toggles their selection on tap. Selection
 * lives in the PickImageActivity that the listener must be: its selectedImages list and, in the
 * same order, one thumbnail per entry in its selectedLayout strip. Adding an entry inflates a
 * thumbnail with a delete button, fades it in and scrolls the strip to the end. Removing one drops
 * the list entry and the strip child at the same index. The action bar title tracks the selected
 * count.
 */
package app.picker.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.km.multiphotopicker.photopicker.activity.PickImageActivity;

import app.R;
import app.callback2.Listener;
import app.model.TextTriple;
import app.picker.sort.ScrollToEndRunnable;
import app.picker.sort.SelectedItemRemover;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Preconditions;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends ArrayAdapter<TextTriple> {

    public ArrayList<TextTriple> items = new ArrayList<>();


    public Context context;

    public int layoutRes;

    /**
     * Edge length of each square cell in pixels, set once in the constructor.
     */
    public int itemSize = 0;

    public Listener listener;

    public ImageGridAdapter(Context context, int layoutRes, ArrayList<TextTriple> data) {
        super(context, layoutRes, data);
        this.layoutRes = layoutRes;
        this.context = context;
        this.items = data;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) this.context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // A third of the screen width, so three cells fill a row; a 1080-pixel-wide screen gives
        // 360.
        itemSize = displaymetrics.widthPixels / 3;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        final ImageGridViewHolder holder;
        if (row == null) {
            row = ((Activity) context).getLayoutInflater().inflate(layoutRes, parent, false);
            holder = new ImageGridViewHolder();
            holder.imageView = row.findViewById(R.id.imageItem);
            holder.clickIcon = row.findViewById(R.id.click);
            holder.layoutRoot = row.findViewById(R.id.layoutRoot);

            // Only freshly inflated rows are sized here; recycled rows keep the sizes they were
            // given.
            holder.layoutRoot.getLayoutParams().height = itemSize;

            holder.imageView.getLayoutParams().width = itemSize;
            holder.imageView.getLayoutParams().height = itemSize;
            holder.clickIcon.getLayoutParams().width = itemSize;
            holder.clickIcon.getLayoutParams().height = itemSize;

            row.setTag(holder);
        } else {
            holder = (ImageGridViewHolder) row.getTag();
        }

        // The cell image is loaded from the entry's second field, with the placeholder shown until
        // the load finishes.
        final TextTriple item = items.get(position);
        Glide.with(context)
                .load(item.second)
                .placeholder(R.drawable.piclist_icon_default)
                .into(holder.imageView);

        // Rebound on every getView so a recycled cell toggles the item now at its position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    PickImageActivity activity = (PickImageActivity) listener;
                    // With maxImages at 0 or below, every tap shows the limit toast. At the limit
                    // a selected image can still be tapped to remove it.
                    if (activity.selectedImages.size() < activity.maxImages || activity.selectedImages.contains(item)) {
                        activity.selectedImages.size();
                        // contains, indexOf and remove all match entries by TextTriple.equals.
                        if (!activity.selectedImages.contains(item)) {
                            activity.selectedImages.add(item);
                            View selectedView = View.inflate(activity, R.layout.piclist_item_selected, null);
                            ImageView selectedImage = selectedView.findViewById(R.id.imageItem);
                            ImageView deleteButton = selectedView.findViewById(R.id.btnDelete);
                            selectedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Preconditions.checkNotNull(activity,
                                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                            Glide.with(activity).load(item.second).placeholder(R.drawable.piclist_icon_default).into(selectedImage);
                            // The delete button removes exactly this thumbnail view and this item,
                            // whatever index they hold later.
                            deleteButton.setOnClickListener(new SelectedItemRemover(activity, selectedView, item));
                            activity.selectedLayout.addView(selectedView);
                            selectedView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.abc_fade_in));
                            Handler handler = new Handler();
                            // The Handler is made here on the UI thread, so the worker thread's
                            // scroll request runs back on that thread.
                            new Thread(new ScrollToEndRunnable(activity, handler)).start();
                            activity.getSupportActionBar().setTitle("" + activity.selectedImages.size() + " "
                                    + activity.getString(R.string.photos_selected) + "");
                        } else {
                            // The strip child at the item's list index is taken to be its
                            // thumbnail. That holds only while strip children and selectedImages
                            // are added and removed together.
                            int index = activity.selectedImages.indexOf(item);
                            LinearLayout layout = activity.selectedLayout;
                            layout.removeView(layout.getChildAt(index));
                            activity.selectedImages.remove(item);
                            // This branch titles the bar with the image's folder name, followed by
                            // the count in parentheses.
                            activity.getSupportActionBar().setTitle(new File(item.second).getParentFile().getName() + " ("
                                    + activity.selectedImages.size() + " "
                                    + activity.getString(R.string.photos_selected) + ")");
                        }
                    } else {
                        // Reached only when the selection is full and the tapped item is not
                        // already in it.
                        Toast.makeText(activity, "Limit " + activity.maxImages + " images", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return row;
    }

    public static class ImageGridViewHolder {
        public ImageView clickIcon;
        public ImageView imageView;
        public RelativeLayout layoutRoot;
    }
}
