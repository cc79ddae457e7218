/** Stand-in for Play services Tasks' Continuation: work that runs after a task finished. */
package s5;

public interface Continuation {

    Object then(n_2 task) throws Exception;
}
