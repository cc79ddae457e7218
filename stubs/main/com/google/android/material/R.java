package t5;

/** Stand-in for Material Components' styleable for a text appearance's line height. */
public final class a_2 {

    /**
     * Index 0 is the letter spacing, indices 1 and 2 the line height. The framework has a single
     * lineHeight attribute, so both line-height slots name it (kept in ascending order).
     */
    public static final int[] q = {
            android.R.attr.letterSpacing, android.R.attr.lineHeight, android.R.attr.lineHeight
    };
}
