package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

/** Stand-in for MPAndroidChart's ValueFormatter: the text shown for a point's value. */
public class ValueFormatter {

    public String getPointLabel(Entry entry) {
        return String.valueOf(entry.getY());
    }
}
