package androidx.activity.result.contract;

/** Stand-in for AndroidX ActivityResultContracts: only the contract that starts an activity for result. */
public final class ActivityResultContracts {

    public static final class StartActivityForResult {
    }
}
