package p;

import java.util.HashMap;

/** Stand-in for AndroidX ArrayMap. */
public class b_2<K, V> extends HashMap<K, V> {
}
