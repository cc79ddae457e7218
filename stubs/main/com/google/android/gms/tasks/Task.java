/**
 * Stand-in for Play services Tasks' Task: a result or failure that arrives once, after which
 * continuations run on their executors.
 */
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class Task {
    private boolean done;
    private Object result;
    private Exception failure;
    private final ArrayList<Runnable> waiting = new ArrayList<>();

    /** Finishes the task once; later calls are ignored. */
    public void complete(Object result, Exception failure) {
        ArrayList<Runnable> toRun;
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            this.result = result;
            this.failure = failure;
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
    }

    /** A task holding what the continuation returns. */
    public Task continueWith(Executor executor, Continuation continuation) {
        Task next = new Task();
        whenDone(() -> executor.execute(() -> {
            try {
                next.complete(continuation.then(this), null);
            } catch (Exception e) {
                next.complete(null, e);
            }
        }));
        return next;
    }

    /** A task holding the outcome of the task the continuation returns. */
    public Task continueWithTask(Executor executor, Continuation continuation) {
        Task next = new Task();
        whenDone(() -> executor.execute(() -> {
            try {
                Task inner = (Task) continuation.then(this);
                inner.whenDone(() -> next.complete(inner.result, inner.failure));
            } catch (Exception e) {
                next.complete(null, e);
            }
        }));
        return next;
    }

    private void whenDone(Runnable action) {
        synchronized (this) {
            if (!done) {
                waiting.add(action);
                return;
            }
        }
        action.run();
    }
}
