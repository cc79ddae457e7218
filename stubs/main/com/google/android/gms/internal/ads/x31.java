/** Stand-in for a Google Mobile Ads internal: a serializer key: the class written and the serialization kind. */
package com.google.android.gms.internal.ads;

import java.util.Objects;

public class x31 {
    public final Class type;
    public final Class kind;

    public x31(Class type, Class kind) {
        this.type = type;
        this.kind = kind;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof x31 && Objects.equals(type, ((x31) other).type) && kind.equals(((x31) other).kind);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, kind);
    }

    @Override
    public String toString() {
        return type.getSimpleName() + " with serialization type: " + kind.getSimpleName();
    }
}
