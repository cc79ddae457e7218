package h6;

import java.util.Comparator;

import app.stats.RankingEntry;

/** The app's comparators; the mode picks the order. Mode 4: ranking rows by steps, most first. */
public final class k_2 implements Comparator<RankingEntry> {
    public final int mode;

    public k_2(int mode) {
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
