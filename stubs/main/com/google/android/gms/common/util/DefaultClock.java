/** Stand-in for Play services' DefaultClock: callers read the time from System.currentTimeMillis(). */
package com.google.android.gms.common.util;

public class DefaultClock {
}
