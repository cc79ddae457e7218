package androidx.activity;

import java.util.ArrayList;

/**
 * Stand-in for AndroidX OnBackPressedDispatcher: a back press goes to the last added enabled
 * callback, or to the fallback when there is none.
 */
public final class OnBackPressedDispatcher {

    private final Runnable fallback;
    private final ArrayList<OnBackPressedCallback> callbacks = new ArrayList<>();

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    /** The owner is not tracked: callbacks live as long as the activity. */
    public void addCallback(Object owner, OnBackPressedCallback callback) {
        callbacks.add(callback);
    }

    public void onBackPressed() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            OnBackPressedCallback callback = callbacks.get(i);
            if (callback.enabled) {
                callback.handleOnBackPressed();
                return;
            }
        }
        fallback.run();
    }
}
