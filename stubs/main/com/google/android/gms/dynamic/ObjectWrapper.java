/** Stand-in for Play services' ObjectWrapper: wraps an object to hand it across. */
package c5;

public class b_2 {
    public final Object wrapped;

    public b_2(Object wrapped) {
        this.wrapped = wrapped;
    }
}
