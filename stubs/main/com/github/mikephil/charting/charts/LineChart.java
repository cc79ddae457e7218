package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineChart: draws the points it is given as a plain polyline, each
 * point labelled with its value formatter's text.
 */
public class LineChart extends View {

    private List<Entry> data = new ArrayList<>();
    private ValueFormatter valueFormatter = new ValueFormatter();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStrokeWidth(3f);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(24f);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Takes the entries directly, unlike MPAndroidChart, whose setData takes a LineData of data
     * sets.
     */
    public void setData(List<Entry> entries) {
        data = entries;
        invalidate();
    }

    public List<Entry> getData() {
        return data;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
        invalidate();
    }

    /**
     * Unlike MPAndroidChart, draws no axes, grid, legend or description, only the line, dots and
     * value labels.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float minX = data.get(0).getX(), maxX = minX, minY = data.get(0).getY(), maxY = minY;
        for (Entry e : data) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
        // A margin keeps the labels inside the view; equal values are drawn in the middle.
        float margin = textPaint.getTextSize() * 2;
        float width = getWidth() - 2 * margin;
        float height = getHeight() - 2 * margin;
        float previousX = 0, previousY = 0;
        for (int i = 0; i < data.size(); i++) {
            Entry e = data.get(i);
            float px = margin + (maxX == minX ? width / 2 : (e.getX() - minX) / (maxX - minX) * width);
            float py = margin + (maxY == minY ? height / 2 : (maxY - e.getY()) / (maxY - minY) * height);
            if (i > 0) {
                canvas.drawLine(previousX, previousY, px, py, linePaint);
            }
            canvas.drawCircle(px, py, 4f, linePaint);
            canvas.drawText(valueFormatter.getPointLabel(e), px, py - textPaint.getTextSize() / 2, textPaint);
            previousX = px;
            previousY = py;
        }
    }
}
