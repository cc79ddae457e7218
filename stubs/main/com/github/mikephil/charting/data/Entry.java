package com.github.mikephil.charting.data;

/** Stand-in for MPAndroidChart's Entry: one chart point; w is the y value. */
public class Entry {

    public float x;
    public float w;

    public Entry(float x, float y) {
        this.x = x;
        this.w = y;
    }
}
