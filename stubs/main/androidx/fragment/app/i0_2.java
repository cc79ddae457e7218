package androidx.fragment.app;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import g.h;

/**
 * Stand-in for AndroidX FragmentManager. A committed fragment's view replaces the current
 * fragment's view in the activity's layout root (the first ViewGroup child of android.R.id.content);
 * the first one goes in at index 0. The view keeps the layout params it was inflated with.
 */
public final class i0_2 {

    private final h activity;
    private s_2 current;
    private boolean resumed;

    public i0_2(h activity) {
        this.activity = activity;
    }

    /** isLoggingEnabled. */
    public static boolean E(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    void commit(a_2 transaction) {
        s_2 fragment = transaction.fragment;
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup container = null;
        for (int i = 0; i < content.getChildCount() && container == null; i++) {
            if (content.getChildAt(i) instanceof ViewGroup) {
                container = (ViewGroup) content.getChildAt(i);
            }
        }

        int index = 0;
        s_2 previous = current;
        if (previous != null) {
            if (resumed) {
                previous.v();
            }
            previous.z();
            if (previous.view != null && previous.view.getParent() == container) {
                index = container.indexOfChild(previous.view);
                container.removeView(previous.view);
            }
        }

        if (fragment.host == null) {
            fragment.host = activity;
            fragment.t(null);
        }
        View view = fragment.u(activity.getLayoutInflater(), container);
        fragment.view = view;
        current = fragment;
        if (view != null) {
            container.addView(view, index);
            if (transaction.b != 0) {
                view.startAnimation(AnimationUtils.loadAnimation(activity, transaction.b));
            }
        }
        if (resumed) {
            fragment.B();
        }
    }

    public void dispatchResume() {
        resumed = true;
        if (current != null) {
            current.B();
        }
    }

    public void dispatchPause() {
        resumed = false;
        if (current != null) {
            current.v();
        }
    }

    public void dispatchStop() {
        if (current != null) {
            current.z();
        }
    }

    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (current != null) {
            current.A(requestCode, permissions, grantResults);
        }
    }
}
