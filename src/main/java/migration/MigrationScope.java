package migration;

/** Applies a collecting step to the scope's task list. */
public class MigrationScope {
    public void update(Runnable change) {
        change.run();
    }
}
