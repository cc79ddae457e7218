/*
 * Relays each animation frame to a target chosen by mode; every mode, 3 included, takes the
 * default path, which casts target to TodayFragment and writes the animated value, grouped by
 * NumberFormatter, into its step count text.
 */
package app.anim;

import android.animation.ValueAnimator;

import app.format.NumberFormatter;
import app.ui.TodayFragment;

/** Animator update handlers; the mode picks the target. Mode 3 shows the animated step count. */
public final class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;

    public AnimatorUpdateListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 3:
            default:
                ((TodayFragment) target).stepCountText.setText(NumberFormatter.format(animation.getAnimatedValue()));
                break;
        }
    }
}
