/** Stand-in for a Google Mobile Ads internal: a registry of serializers (a), parsers (b), fragment serializers (c) and fragment parsers (d). */
package com.google.android.gms.internal.ads;

import java.util.HashMap;
import java.util.Map;

public class y31 {
    public final Map a = new HashMap();
    public final Map b = new HashMap();
    public final Map c = new HashMap();
    public final Map d = new HashMap();
}
