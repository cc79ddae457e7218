package app.format;

import java.text.NumberFormat;

/** Turns a count into display text with the default locale's grouping, e.g. 12345 → "12,345". */
public class NumberFormatter {

    /** Takes a Number or its text; text that is not a number is returned as it is. */
    public static String format(Object value) {
        try {
            Number number = value instanceof Number ? (Number) value : Long.valueOf(String.valueOf(value).trim());
            return NumberFormat.getNumberInstance().format(number);
        } catch (NumberFormatException e) {
            return String.valueOf(value);
        }
    }
}
