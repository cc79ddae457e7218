package androidx.core.os;

/** Stand-in for AndroidX CancellationSignal: only its listener type. */
public final class CancellationSignal {

    public interface OnCancelListener {
        void onCancel();
    }
}
