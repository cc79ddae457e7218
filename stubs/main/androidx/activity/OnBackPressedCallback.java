package androidx.activity;

/** Stand-in for AndroidX OnBackPressedCallback: a back-press handler added to the dispatcher. */
public abstract class OnBackPressedCallback {

    final boolean enabled;

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void handleOnBackPressed();
}
