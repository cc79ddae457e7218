package androidx.fragment.app;

/** Stand-in for an AndroidX activity-result contract. Kind 2 starts an activity for result. */
public final class f0_2 {

    public final int a;

    public f0_2(int kind) {
        this.a = kind;
    }
}
