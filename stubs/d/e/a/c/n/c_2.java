package d.e.a.c.n;

/**
 * Stand-in for Play services' task listener that is told when a task completes, under the name
 * that its callers use; it gets the task.
 */
public interface c_2<T> {
    void a(Task<T> task);
}
