package app.stats;

import java.util.Comparator;

/** The app's comparators; the mode picks the order. Mode 4: ranking rows by steps, most first. */
public final class RankingComparator implements Comparator<RankingEntry> {
    public final int mode;

    public RankingComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(RankingEntry a, RankingEntry b) {
        switch (mode) {
            case 4:
            default:
                return Long.compare(Long.parseLong(b.steps), Long.parseLong(a.steps));
        }
    }
}
