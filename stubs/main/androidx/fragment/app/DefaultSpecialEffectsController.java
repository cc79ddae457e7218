package androidx.fragment.app;

/** Stand-in for AndroidX DefaultSpecialEffectsController: an animation effect of a fragment operation. */
public class DefaultSpecialEffectsController {

    public static class AnimationInfo {

        /** Ends the effect. This stand-in runs no effects of its own, so there is nothing to end. */
        public void completeSpecialEffect() {
        }
    }
}
