package androidx.fragment.app;

/** Stand-in for an AndroidX fragment animation effect. */
public class g_2 {

    /** Ends the effect. This stand-in runs no effects of its own, so there is nothing to end. */
    public void d() {
    }
}
