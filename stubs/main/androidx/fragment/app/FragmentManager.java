package androidx.fragment.app;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for AndroidX FragmentManager. A committed fragment's view replaces the current
 * fragment's view in the activity's layout root (the first ViewGroup child of android.R.id.content);
 * the first one goes in at index 0. The view keeps the layout params it was inflated with.
 */
public final class FragmentManager {

    private final AppCompatActivity activity;
    private Fragment current;
    private boolean resumed;

    public FragmentManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    public static boolean isLoggingEnabled(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * Runs at once, unlike AndroidX, where commit is only scheduled; the replaced fragment is
     * paused and stopped but never has its view or itself destroyed.
     */
    void commit(FragmentTransaction transaction) {
        Fragment fragment = transaction.fragment;
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup container = null;
        for (int i = 0; i < content.getChildCount() && container == null; i++) {
            if (content.getChildAt(i) instanceof ViewGroup) {
                container = (ViewGroup) content.getChildAt(i);
            }
        }

        int index = 0;
        Fragment previous = current;
        if (previous != null) {
            if (resumed) {
                previous.onPause();
            }
            previous.onStop();
            if (previous.view != null && previous.view.getParent() == container) {
                index = container.indexOfChild(previous.view);
                container.removeView(previous.view);
            }
        }

        // A fragment committed again skips onCreate here, while AndroidX creates a removed
        // fragment anew.
        if (fragment.host == null) {
            fragment.host = activity;
            fragment.onCreate(null);
        }
        View view = fragment.onCreateView(activity.getLayoutInflater(), container);
        fragment.view = view;
        current = fragment;
        if (view != null) {
            container.addView(view, index);
            if (transaction.enterAnimation != 0) {
                view.startAnimation(AnimationUtils.loadAnimation(activity, transaction.enterAnimation));
            }
        }
        if (resumed) {
            fragment.onResume();
        }
    }

    public void dispatchResume() {
        resumed = true;
        if (current != null) {
            current.onResume();
        }
    }

    public void dispatchPause() {
        resumed = false;
        if (current != null) {
            current.onPause();
        }
    }

    public void dispatchStop() {
        if (current != null) {
            current.onStop();
        }
    }

    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (current != null) {
            current.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
