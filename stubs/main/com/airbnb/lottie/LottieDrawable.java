package com.airbnb.lottie;

/** Stand-in for Lottie's LottieDrawable: no animation is loaded, so play only marks it playing. */
public class LottieDrawable {

    public boolean playing;

    /** playAnimation. */
    public void j() {
        playing = true;
    }
}
