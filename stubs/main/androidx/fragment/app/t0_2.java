package androidx.fragment.app;

/** Stand-in for an AndroidX fragment operation; only named in log lines. */
public class t0_2 {
}
