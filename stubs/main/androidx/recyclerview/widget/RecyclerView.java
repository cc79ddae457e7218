package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for AndroidX RecyclerView: a LinearLayout that shows one child per adapter row. Each
 * row's holder is created with the adapter's onCreateViewHolder, bound with onBindViewHolder, and
 * its itemView added.
 */
public class RecyclerView extends LinearLayout {

    public static final int VERTICAL = 1;

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LinearLayoutManager layout) {
        setOrientation(layout.orientation);
    }

    /** Shows the adapter's rows, replacing any shown before. */
    public void setAdapter(Adapter adapter) {
        adapter.recyclerView = this;
        removeAllViews();
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    /** Stand-in for RecyclerView.Adapter. */
    public abstract static class Adapter {

        /** The RecyclerView showing this adapter, set by setAdapter. */
        RecyclerView recyclerView;

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

        public abstract int getItemCount();

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        /** Rebuilds the rows of the RecyclerView showing this adapter. */
        public void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.setAdapter(this);
            }
        }
    }

    /** Stand-in for RecyclerView.ViewHolder: holds one row's view. */
    public static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
