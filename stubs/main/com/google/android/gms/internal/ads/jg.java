/** Stand-in for a Google Mobile Ads internal: a feature flag with its default value. */
package com.google.android.gms.internal.ads;

public class jg {
    public final Object defaultValue;

    public jg(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** Nothing overrides flags here, so the value is the default. */
    public Object n() {
        return defaultValue;
    }
}
