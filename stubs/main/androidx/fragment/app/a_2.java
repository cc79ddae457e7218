package androidx.fragment.app;

/**
 * Stand-in for an AndroidX fragment transaction: h sets the fragment that replaces the current
 * one, e commits it. b, c, d, e are the enter, exit, pop-enter and pop-exit animation ids; the
 * enter animation runs on the new fragment's view.
 */
public final class a_2 {

    public int b;
    public int c;
    public int d;
    public int e;

    private final i0_2 manager;
    s_2 fragment;

    public a_2(i0_2 manager) {
        this.manager = manager;
    }

    /** replace. */
    public void h(s_2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Back-stack step of the call sequence. The manager keeps only the current fragment, so there
     * is nothing to record.
     */
    public void c() {
    }

    /** commit. The fragment is shown at once. */
    public void e(boolean allowStateLoss) {
        manager.commit(this);
    }
}
