/** Stand-in for Play services' Tasks: a task that has already finished. */
package com.google.android.gms.tasks;

public final class Tasks {

    /** A task already finished with the result. */
    public static Task forResult(Object result) {
        Task task = new Task();
        task.complete(result, null);
        return task;
    }
}
