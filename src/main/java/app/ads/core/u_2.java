package app.ads.core;

import java.util.regex.Pattern;

/** A queued token split at "!" into its two parts; d is the pattern a valid name matches. */
public final class u_2 {
    public static final Pattern d = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    public final String a;
    public final String b;

    public u_2(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
