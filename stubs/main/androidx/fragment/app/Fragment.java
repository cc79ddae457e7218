package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for AndroidX Fragment. The fragment manager attaches it to its activity, then calls
 * onCreate, onCreateView, onResume, onPause, onStop and onRequestPermissionsResult.
 */
public class Fragment {

    /** Arguments; null when none were given. */
    Bundle arguments;
    AppCompatActivity host;
    View view;

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public final Bundle getArguments() {
        return arguments;
    }

    /** The host activity. */
    public final AppCompatActivity getActivity() {
        return host;
    }

    public final Resources getResources() {
        return host.getResources();
    }

    public final Context getContext() {
        return host;
    }

    public final void startActivity(Intent intent) {
        host.startActivity(intent);
    }
}
