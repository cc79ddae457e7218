package helper;

/** One badge of the badge list: its id as BadgeActivity knows it, picture, title and state. */
public final class Badge {
    public final String id;
    public final int drawable;
    public final String title;
    public final boolean earned;

    public Badge(String id, int drawable, String title, boolean earned) {
        this.id = id;
        this.drawable = drawable;
        this.title = title;
        this.earned = earned;
    }
}
