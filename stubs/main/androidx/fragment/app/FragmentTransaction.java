package androidx.fragment.app;

/**
 * Stand-in for AndroidX FragmentTransaction: replace sets the fragment that replaces the current
 * one, commit shows it at once. The enter animation runs on the new fragment's view.
 */
public final class FragmentTransaction {

    int enterAnimation;

    private final FragmentManager manager;
    Fragment fragment;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public void setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        enterAnimation = enter;
    }

    public void replace(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The manager keeps only the current fragment, so there is no back stack to leave out of. */
    public void disallowAddToBackStack() {
    }

    public void commit() {
        manager.commit(this);
    }
}
