package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import r2.f_2;

/**
 * Stand-in for Lottie's LottieAnimationView: a plain view that shows nothing animated. J records
 * the user actions taken, D is the drawable that plays.
 */
public class LottieAnimationView extends View {

    public final Set<f_2> J = new HashSet<>();
    public final LottieDrawable D = new LottieDrawable();

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
