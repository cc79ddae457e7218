package o1;

import android.view.View;

/** Stand-in for AndroidX RecyclerView.ViewHolder: holds one row's view. */
public class s0_2 {

    public final View itemView;

    public s0_2(View itemView) {
        this.itemView = itemView;
    }
}
