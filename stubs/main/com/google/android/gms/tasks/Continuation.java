/** Stand-in for Play services Tasks' Continuation: work that runs after a task finished. */
package com.google.android.gms.tasks;

public interface Continuation {

    Object then(Task task) throws Exception;
}
