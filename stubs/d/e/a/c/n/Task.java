package d.e.a.c.n;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' task: an answer that arrives once, with a result or an exception.
 * Listeners added before completion are called when it completes; those added after, at once.
 */
public class Task<T> {
    private final List<c_2<T>> completeListeners = new ArrayList<>();
    private final List<e_2<T>> successListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public Task<T> a(c_2<T> listener) {
        if (complete) {
            listener.a(this);
        } else {
            completeListeners.add(listener);
        }
        return this;
    }

    public Task<T> a(e_2<T> listener) {
        if (!complete) {
            successListeners.add(listener);
        } else if (exception == null) {
            listener.a(result);
        }
        return this;
    }

    public void setResult(T result) {
        this.result = result;
        finish();
    }

    public void setException(Exception exception) {
        this.exception = exception;
        finish();
    }

    private void finish() {
        complete = true;
        for (c_2<T> listener : completeListeners) {
            listener.a(this);
        }
        if (exception == null) {
            for (e_2<T> listener : successListeners) {
                listener.a(result);
            }
        }
        completeListeners.clear();
        successListeners.clear();
    }
}
