package h0;

/** Stand-in for AndroidX CancellationSignal.OnCancelListener. */
public interface a_2 {
    void onCancel();
}
