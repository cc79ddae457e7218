/*
 * Labels chart points with their y value cast to int, which drops any fraction, so 12.9 shows as
 * 12.
 */
package app.ui;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

// 값을 정수 형태로 표시하는 포매터
public final class IntValueFormatter extends ValueFormatter {

    @Override public final String getPointLabel(Entry entry) {
        return String.valueOf((int) entry.getY());
    }
}
