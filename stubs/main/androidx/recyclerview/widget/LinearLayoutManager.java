package androidx.recyclerview.widget;

/** Stand-in for AndroidX LinearLayoutManager: only the orientation of the rows. */
public class LinearLayoutManager {

    final int orientation;

    public LinearLayoutManager(int orientation) {
        this.orientation = orientation;
    }
}
