package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * Stand-in for AndroidX AppCompatActivity: the app's activity base. It owns the back-press
 * dispatcher, the fragment manager and the activity-result launchers, and forwards resume, pause,
 * stop and permission results to the fragment on screen.
 */
public class AppCompatActivity extends Activity {

    /** Request code of the first launcher; launcher n uses REQUEST_BASE + n. */
    private static final int REQUEST_BASE = 0x1000;

    private final ArrayList<ActivityResultCallback> resultCallbacks = new ArrayList<>();
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(() -> super.onBackPressed());
    private final FragmentManager fragmentManager = new FragmentManager(this);

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    /** Each launcher gets its own request code; the result that comes back with it goes to the callback. */
    public ActivityResultLauncher registerForActivityResult(ActivityResultContracts.StartActivityForResult contract, ActivityResultCallback callback) {
        resultCallbacks.add(callback);
        return new ActivityResultLauncher(this, REQUEST_BASE + resultCallbacks.size() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = requestCode - REQUEST_BASE;
        if (index >= 0 && index < resultCallbacks.size()) {
            resultCallbacks.get(index).onActivityResult(new ActivityResult(resultCode, data));
        }
    }

    @Override
    public void onBackPressed() {
        backDispatcher.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragmentManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        fragmentManager.dispatchPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragmentManager.dispatchStop();
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragmentManager.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
