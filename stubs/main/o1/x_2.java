package o1;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for AndroidX RecyclerView.Adapter: d creates a row holder, a gives the row count, c
 * binds a row.
 */
public abstract class x_2 {

    /** The RecyclerView showing this adapter, set by setAdapter. */
    public RecyclerView recyclerView;

    /** onCreateViewHolder. */
    public abstract s0_2 d(ViewGroup parent);

    /** getItemCount. */
    public abstract int a();

    /** onBindViewHolder. */
    public abstract void c(s0_2 holder, int position);

    /** Rebuilds the rows of the RecyclerView showing this adapter. */
    public void notifyDataSetChanged() {
        if (recyclerView != null) {
            recyclerView.setAdapter(this);
        }
    }
}
