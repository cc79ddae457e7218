package j3;

import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's ValueFormatter: the text shown for a point's value. */
public class d_2 {

    public String b(Entry e) {
        return String.valueOf(e.w);
    }
}
