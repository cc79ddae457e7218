/** Stand-in for a Google Mobile Ads internal: an object identifier (bytes), compared by value. */
package com.google.android.gms.internal.ads;

import java.util.Arrays;

public class a81 {
    public final byte[] bytes;

    public a81(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof a81 && Arrays.equals(bytes, ((a81) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
