package app.solver;

import java.util.HashSet;

/** A solver variable: its id, how many lists reference it and the rows it belongs to. */
public final class SolverVariable {
    public int id;
    public int referenceCount;
    public final HashSet<SolverCache> rows = new HashSet<>();

    public final void addToRow(SolverCache row) {
        rows.add(row);
    }

    public final void removeFromRow(SolverCache row) {
        rows.remove(row);
    }

    @Override
    public final String toString() {
        return "v" + id;
    }
}
