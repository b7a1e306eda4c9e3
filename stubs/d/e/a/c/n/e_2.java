package d.e.a.c.n;

/**
 * Stand-in for Play services' task listener that is told when a task succeeds, under the name
 * that its callers use; it gets the result.
 */
public interface e_2<T> {
    void a(T result);
}
