// Stand-in for Play Core's task: completes once, then calls its listeners on the main thread.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private Boolean successful;
    private T result;

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listeners.add(listener);
        notifyDone();
        return this;
    }

    /**
     * Play Core's Task exposes no such method; tasks there are settled through their completion
     * source.
     */
    public void complete(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
        notifyDone();
    }

    private void notifyDone() {
        if (successful != null) new Handler(Looper.getMainLooper()).post(() -> {
            while (!listeners.isEmpty()) listeners.remove(0).onComplete(this);
        });
    }

    public boolean isSuccessful() {
        return Boolean.TRUE.equals(successful);
    }

    public T getResult() {
        return result;
    }
}
