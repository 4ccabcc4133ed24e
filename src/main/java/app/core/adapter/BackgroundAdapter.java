/*
 * Adapter for the background picker. At construction it counts the drawables named lock_bg_0,
 * lock_bg_1 and so on, then shows each one as an item and marks the item at selectedIndex. A tap
 * reports the view and its current adapter position to the listener. The adapter never changes
 * selectedIndex itself, so the listener has to update it and call refreshItem on the old and new
 * positions for the mark to move.
 */
package app.core.adapter;

import allnum.berlock.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One item per lock_bg_N drawable, N counting from 0; the item at selectedIndex is marked.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> {

    public interface OnBackgroundSelectedListener {
        void onBackgroundSelected(View v, int index);
    }

    public Context context;
    public OnBackgroundSelectedListener listener;
    public int selectedIndex;
    /**
     * The number of consecutive lock_bg_N drawables found from N = 0. It is fixed once the
     * constructor returns.
     */
    private int count;

    public BackgroundAdapter(Context context, OnBackgroundSelectedListener listener, int selected) {
        this.context = context;
        this.listener = listener;
        this.selectedIndex = selected;
        // getIdentifier returns 0 for a name it cannot find, so counting stops at the first gap.
        // With lock_bg_0 to lock_bg_5 present, count ends at 6. A lock_bg_7 after a missing
        // lock_bg_6 would never be listed.
        while (drawableId(count) != 0) {
            count++;
        }
    }

    public int drawableId(int index) {
        // Resolves the drawable by name at run time. It is called once per probe in the
        // constructor and once per bind.
        return context.getResources().getIdentifier("lock_bg_" + index, "drawable", context.getPackageName());
    }

    public void refreshItem(int index) {
        notifyItemChanged(index);
    }

    @Override
    public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackgroundHolder(LayoutInflater.from(context).inflate(R.layout.item_background, parent, false));
    }

    @Override
    public void onBindViewHolder(final BackgroundHolder holder, int position) {
        holder.image.setImageResource(drawableId(position));
        // Only the item whose position equals selectedIndex shows the mark. An index outside 0 to
        // count-1 marks no item.
        holder.mark.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind, so it stays
                // correct after items move. It can be NO_POSITION (-1) while a layout change is
                // pending.
                listener.onBackgroundSelected(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static class BackgroundHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public View mark;

        public BackgroundHolder(View view) {
            super(view);
            image = view.findViewById(R.id.bg_image);
            mark = view.findViewById(R.id.bg_selected_mark);
        }
    }
}
