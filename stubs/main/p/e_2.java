package p;

import android.util.LongSparseArray;

/** Stand-in for AndroidX LongSparseArray. */
public class e_2<E> extends LongSparseArray<E> {
}
