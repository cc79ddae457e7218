package r2;

/** Stand-in for Lottie's user-action enum; PLAY_OPTION records that play was asked for. */
public enum f_2 {
    PLAY_OPTION
}
