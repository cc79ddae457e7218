package com.google.android.material.resources;

import android.content.Context;
import android.content.res.TypedArray;

/** Stand-in for Material Components' MaterialAttributes: a theme boolean lookup. */
public final class MaterialAttributes {

    /** The theme's boolean value for attr, or defaultValue when the theme does not set it. */
    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        TypedArray values = context.getTheme().obtainStyledAttributes(new int[] {attr});
        try {
            return values.getBoolean(0, defaultValue);
        } finally {
            values.recycle();
        }
    }
}
