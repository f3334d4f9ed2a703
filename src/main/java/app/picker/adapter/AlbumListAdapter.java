/*
 * Binds album entries to list rows, each showing a name, a path and a Glide thumbnail sized from
 * the screen width, and reuses rows through a view holder kept in the row tag. Tapping a row, when
 * a listener is set, hands control to the PickImageActivity that the listener must be. That
 * activity's action bar is retitled, a new ImageGridAdapter over its image list is put in its
 * grid, and a LoadImagesTask starts for the tapped album's path.
 */
package app.picker.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.km.multiphotopicker.photopicker.activity.PickImageActivity;

import app.R;
import app.callback2.Callback;
import app.model.TextTriple;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.ArrayList;

public class AlbumListAdapter extends ArrayAdapter<TextTriple> {
    /**
     * The constructor replaces this with the caller's own list, the same one handed to the
     * superclass, so both read one list.
     */
    public ArrayList<TextTriple> items = new ArrayList<>();
    public Context context;
    public int layoutRes;
    public int thumbSize = 0;
    public int iconSize = 0;
    public Callback listener;

    /**
     * The context must be an Activity, because both this constructor and getView cast it; any
     * other context throws ClassCastException.
     */
    public AlbumListAdapter(Context context, int layoutRes, ArrayList<TextTriple> data) {
        super(context, layoutRes, data);
        this.layoutRes = layoutRes;
        this.context = context;
        this.items = data;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) this.context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Rows are a sixth of the screen width tall and the arrow icon a quarter of that, so a
        // 1080-pixel-wide screen gives 180 and 45 pixels.
        thumbSize = displaymetrics.widthPixels / 6;
        iconSize = thumbSize / 4;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        final AlbumViewHolder holder;
        if (row == null) {
            row = ((Activity) context).getLayoutInflater().inflate(layoutRes, parent, false);
            holder = new AlbumViewHolder();
            holder.nameText = row.findViewById(R.id.name_album);
            holder.pathText = row.findViewById(R.id.path_album);
            holder.iconView = row.findViewById(R.id.icon_album);
            holder.nextIcon = row.findViewById(R.id.iconNext);
            holder.layoutRoot = row.findViewById(R.id.layoutRoot);

            // Sizes are set only when a row is first inflated; a recycled row already carries
            // them.
            holder.layoutRoot.getLayoutParams().height = thumbSize;


            holder.iconView.getLayoutParams().width = thumbSize;
            holder.iconView.getLayoutParams().height = thumbSize;

            holder.nextIcon.getLayoutParams().width = iconSize;
            holder.nextIcon.getLayoutParams().height = iconSize;

            row.setTag(holder);
        } else {
            holder = (AlbumViewHolder) row.getTag();
        }

        final TextTriple albumItem = items.get(position);
        holder.nameText.setText(albumItem.first);
        holder.pathText.setText(albumItem.third);
        // The placeholder shows until Glide has loaded the file in the entry's second field.
        RequestManager requestManager = Glide.with(context);
        File file = new File(albumItem.second);
        // the thumbnail request takes the file directly as its model
        RequestBuilder request = requestManager.asDrawable().load(file);
        ((RequestBuilder) request.placeholder(R.drawable.piclist_icon_default)).into(holder.iconView);

        // The listener is set again on every bind, not only at inflation, so a recycled row
        // reports the position it now shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    PickImageActivity activity = (PickImageActivity) listener;
                    // The album path comes from the activity's albumList at this position, so that
                    // list must be in the same order as this adapter's items.
                    String albumPath = activity.albumList.get(position).third;
                    activity.getSupportActionBar().setTitle(new File(albumPath).getName());
                    ImageGridAdapter imageAdapter = new ImageGridAdapter(activity, R.layout.piclist_row_list_album, activity.imageList);
                    activity.imageAdapter = imageAdapter;
                    imageAdapter.listener = activity;
                    activity.imageGridView.setAdapter(imageAdapter);
                    activity.imageGridView.setVisibility(View.VISIBLE);
                    activity.new LoadImagesTask(albumPath).execute(new Void[0]);
                }
            }
        });

        return row;
    }

    public static class AlbumViewHolder {
        public TextView nameText;
        public TextView pathText;
        public ImageView iconView;
        public ImageView nextIcon;
        public RelativeLayout layoutRoot;
    }
}
