package androidx.activity.result;

/** Stand-in for AndroidX ActivityResultCallback: receives a launcher's result. */
public interface ActivityResultCallback {
    void onActivityResult(ActivityResult result);
}
