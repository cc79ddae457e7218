package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for Lottie's LottieAnimationView: a plain view; no animation is loaded, so play only marks it playing. */
public class LottieAnimationView extends View {

    private boolean animating;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAnimation() {
        animating = true;
    }

    public boolean isAnimating() {
        return animating;
    }
}
