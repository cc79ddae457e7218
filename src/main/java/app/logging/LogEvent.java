package app.logging;

/** A warning to log: the event's own tag and its text. */
public final class LogEvent {
    public String tag;
    public String message;
}
