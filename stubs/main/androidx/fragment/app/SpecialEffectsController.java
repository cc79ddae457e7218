package androidx.fragment.app;

/** Stand-in for AndroidX SpecialEffectsController: its operations are only named in log lines. */
public class SpecialEffectsController {

    public static class Operation {
    }
}
