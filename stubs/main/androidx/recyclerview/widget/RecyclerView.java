package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import o1.s0_2;
import o1.x_2;

/**
 * Stand-in for AndroidX RecyclerView: a LinearLayout that shows one child per adapter row. Each
 * row's holder is created with the adapter's d, bound with c, and its itemView added.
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
    public void setAdapter(x_2 adapter) {
        adapter.recyclerView = this;
        removeAllViews();
        int count = adapter.a();
        for (int position = 0; position < count; position++) {
            s0_2 holder = adapter.d(this);
            adapter.c(holder, position);
            addView(holder.itemView);
        }
    }
}
