package app.ads.core;

import java.util.regex.Pattern;

/** A queued token split at "!" into its two parts; NAME_PATTERN is the pattern a valid name matches. */
public final class QueuedToken {
    public static final Pattern NAME_PATTERN = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    public final String first;
    public final String second;

    public QueuedToken(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
