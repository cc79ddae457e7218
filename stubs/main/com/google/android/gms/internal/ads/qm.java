/** Stand-in for a Google Mobile Ads internal: an ad that hears of events by name. */
package com.google.android.gms.internal.ads;

import java.util.HashMap;

public interface qm {

    void h(String event, HashMap params);
}
