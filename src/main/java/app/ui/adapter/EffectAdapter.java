/*
 * Binds a list of effect entries to recycler items, showing each entry's "name" value under a
 * fixed icon, with a selector on the one selected position. Clicking an icon selects that position
 * and reports it to the hosting context, which must implement OnEffectSelectedListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.km.musicslideshow.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<HashMap<String, String>> items;
    public boolean[] selected;
    public OnEffectSelectedListener listener;
    public int[] iconIds;

    public EffectAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        // Fourteen icons indexed by position; binding position 14 or beyond throws
        // ArrayIndexOutOfBoundsException, so items may hold at most fourteen entries.
        iconIds = new int[]{
                R.drawable.ic_baseline_block_24,
                R.drawable.ic_peel,
                R.drawable.ic_cube,
                R.drawable.ic_swap,
                R.drawable.ic_blur,
                R.drawable.ic_window_slice,
                R.drawable.ic_ripple1,
                R.drawable.ic_right_wipe,
                R.drawable.ic_bounce,
                R.drawable.ic_melt,
                R.drawable.ic_perlin,
                R.drawable.ic_radial,
                R.drawable.ic_burn,
                R.drawable.ic_morph,
        };
        // The context is cast here, so building the adapter with a context that does not implement
        // OnEffectSelectedListener throws ClassCastException.
        this.listener = (OnEffectSelectedListener) context;
        this.items = items;
        // Sized once from items; entries added later would overrun it in setSelectedIndex and
        // during binding.
        selected = new boolean[items.size()];
        // Position 1 starts selected, not position 0.
        setSelectedIndex(1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.recycler_item, viewGroup, false);
        return new EffectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        EffectViewHolder effectViewHolder = (EffectViewHolder) holder;
        // Each map supplies its label under the "name" key.
        String effectName = items.get(position).get("name");
        int iconId = iconIds[position];
        effectViewHolder.icon.setImageResource(iconId);
        effectViewHolder.label.setText(effectName);

        if (selected[position]) {
            effectViewHolder.selectorView.setVisibility(View.VISIBLE);
        } else {
            effectViewHolder.selectorView.setVisibility(View.INVISIBLE);
        }

        // Each bind attaches a listener that captures the position of this bind.
        effectViewHolder.icon.setOnClickListener(new EffectClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Marks only the given position; an out-of-range index such as -1 clears every flag, and then
     * all items are rebound.
     */
    public final void setSelectedIndex(int index) {
        for (int ii = 0; ii < items.size(); ii++) {
            if (index == ii) {
                selected[ii] = true;
            } else {
                selected[ii] = false;
            }

        }
        notifyDataSetChanged();
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView icon;
        public ImageView selectorView;

        public EffectViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.btnEffect);
            icon = itemView.findViewById(R.id.imgIcon);
            FrameLayout layoutOption = itemView.findViewById(R.id.layout_option);
            selectorView = itemView.findViewById(R.id.image_selector);
        }
    }

    /**
     * Called after the selection flags are updated, with the clicked position.
     */
    public interface OnEffectSelectedListener {
        void onSelected(int position);
    }

}
