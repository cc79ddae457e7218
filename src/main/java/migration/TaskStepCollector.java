package migration;

import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/** Turns each collected task (a Runnable or a Callable) into a step that the caller runs in order. */
public class TaskStepCollector implements Runnable {
    private final List<?> tasks;
    private final List steps;

    public TaskStepCollector(List<?> tasks, List steps, Object unused) {
        this.tasks = tasks;
        this.steps = steps;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        for (Object task : tasks) {
            steps.add((Function1<Continuation<? super Unit>, Object>) continuation -> {
                try {
                    if (task instanceof Callable) {
                        ((Callable<?>) task).call();
                    } else {
                        ((Runnable) task).run();
                    }
                } catch (Exception e) {
                    // The task's own exception goes on unchanged, checked or not.
                    throw TaskStepCollector.<RuntimeException>sneakyThrow(e);
                }
                return Unit.INSTANCE;
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
