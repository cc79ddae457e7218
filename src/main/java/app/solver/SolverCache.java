package app.solver;

/** A solver row, the owner of a WeightedVariableList; variables record which rows use them. */
public final class SolverCache {
}
