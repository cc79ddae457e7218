/** Stand-in for a Google Mobile Ads internal: a parser key: serialization kind and object identifier. */
package com.google.android.gms.internal.ads;

import java.util.Objects;

public class w31 {
    public final Class kind;
    public final a81 identifier;

    public w31(Class kind, a81 identifier) {
        this.kind = kind;
        this.identifier = identifier;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof w31 && kind.equals(((w31) other).kind) && Objects.equals(identifier, ((w31) other).identifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(kind, identifier);
    }

    @Override
    public String toString() {
        return kind.getSimpleName() + ", object identifier: " + identifier;
    }
}
