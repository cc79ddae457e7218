package g;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.b_2;
import androidx.fragment.app.f0_2;
import androidx.fragment.app.i0_2;

import java.util.ArrayList;

/**
 * Stand-in for AndroidX AppCompatActivity: the app's activity base. It owns the back-press
 * dispatcher, the fragment manager and the activity-result launchers, and forwards resume, pause,
 * stop and permission results to the fragment on screen.
 */
public class h extends Activity {

    /** Request code of the first launcher; launcher n uses REQUEST_BASE + n. */
    private static final int REQUEST_BASE = 0x1000;

    private final ArrayList<ActivityResultCallback> resultCallbacks = new ArrayList<>();
    private final OnBackPressedDispatcher backDispatcher = new OnBackPressedDispatcher(() -> super.onBackPressed());
    private final i0_2 fragmentManager = new i0_2(this);

    /** getOnBackPressedDispatcher. */
    public OnBackPressedDispatcher i() {
        return backDispatcher;
    }

    /** getSupportFragmentManager. */
    public i0_2 n() {
        return fragmentManager;
    }

    /**
     * registerForActivityResult. Each launcher gets its own request code, and the result that
     * comes back with that code goes to the callback.
     */
    public b_2 l(f0_2 contract, ActivityResultCallback callback) {
        resultCallbacks.add(callback);
        return new b_2(this, REQUEST_BASE + resultCallbacks.size() - 1);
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
