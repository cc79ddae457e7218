package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import g.h;

/**
 * Stand-in for AndroidX Fragment. The fragment manager attaches it to its activity, then calls
 * t (onCreate), u (onCreateView), B (onResume), v (onPause), z (onStop) and A (permission result).
 */
public class s_2 {

    /** Arguments; null when none were given. */
    public Bundle B;
    /** Set by the lifecycle methods once they have run. */
    public boolean Y;

    h host;
    View view;

    public void t(Bundle savedInstanceState) {
        Y = true;
    }

    public View u(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void B() {
        Y = true;
    }

    public void v() {
        Y = true;
    }

    public void z() {
        Y = true;
    }

    public void A(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** The host activity. */
    public final h g() {
        return host;
    }

    public final Resources l() {
        return host.getResources();
    }

    public final Context i() {
        return host;
    }

    public final void M(Intent intent) {
        host.startActivity(intent);
    }
}
