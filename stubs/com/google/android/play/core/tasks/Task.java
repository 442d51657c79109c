// Stand-in for Play Core's task, which no registry reachable here serves. No store runs here, so a
// task is complete and successful from the start and calls each listener at once.
package com.google.android.play.core.tasks;

public class Task<T> {

    public interface OnCompleteListener<T> {
        void onComplete(Task<T> task);
    }

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }
}
