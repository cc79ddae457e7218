package com.google.android.material;

/** Stand-in for Material Components' resources: the styleable for a text appearance's line height. */
public final class R {

    public static final class styleable {

        /**
         * Index 0 is the letter spacing, indices 1 and 2 the line height. The framework has a single
         * lineHeight attribute, so both line-height slots name it (kept in ascending order).
         */
        public static final int[] MaterialTextAppearance = {
                android.R.attr.letterSpacing, android.R.attr.lineHeight, android.R.attr.lineHeight
        };
    }
}
