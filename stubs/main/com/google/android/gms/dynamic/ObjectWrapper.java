/** Stand-in for Play services' ObjectWrapper: wraps an object to hand it across. */
package com.google.android.gms.dynamic;

public class ObjectWrapper {
    public final Object wrapped;

    public ObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
    }
}
