package app.layout;

/** The solver's system: its variables, indexed by variable id. */
public final class ConstraintSystem {
    public Object solverVariables;
}
