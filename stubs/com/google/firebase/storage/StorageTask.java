package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Part of the local Storage replacement (Firebase Storage is not served): a transfer run on a
 * background thread whose outcome is a play-services Task; the listener methods return this type
 * so the app's chained calls keep their progress/cancel methods.
 */
public abstract class StorageTask<R> extends Task<R> {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final TaskCompletionSource<R> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super R>> progressListeners = new ArrayList<>();
    private volatile boolean cancelled;

    /** The transfer itself; throws on failure. */
    abstract R run() throws Exception;

    /** The state handed to progress listeners while running. */
    abstract R snapshot();

    final StorageTask<R> start() {
        WORKER.execute(() -> {
            try {
                if (cancelled) throw new StorageException(StorageException.ERROR_CANCELED, "cancelled");
                R result = run();
                if (cancelled) throw new StorageException(StorageException.ERROR_CANCELED, "cancelled");
                source.trySetResult(result);
            } catch (Exception e) {
                source.trySetException(e instanceof StorageException ? e
                        : new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage()));
            }
        });
        return this;
    }

    void progress() {
        List<OnProgressListener<? super R>> listeners;
        synchronized (progressListeners) {
            listeners = new ArrayList<>(progressListeners);
        }
        R state = snapshot();
        for (OnProgressListener<? super R> l : listeners) {
            TaskExecutors.MAIN_THREAD.execute(() -> l.onProgress(state));
        }
    }

    boolean isCancelRequested() {
        return cancelled;
    }

    public boolean cancel() {
        if (isComplete()) return false;
        cancelled = true;
        return true;
    }

    public StorageTask<R> addOnProgressListener(OnProgressListener<? super R> listener) {
        synchronized (progressListeners) {
            progressListeners.add(listener);
        }
        return this;
    }

    private Task<R> task() {
        return source.getTask();
    }

    @Override
    public StorageTask<R> addOnCanceledListener(OnCanceledListener l) { task().addOnCanceledListener(l); return this; }

    @Override
    public StorageTask<R> addOnCanceledListener(Activity a, OnCanceledListener l) { task().addOnCanceledListener(a, l); return this; }

    @Override
    public StorageTask<R> addOnCanceledListener(Executor e, OnCanceledListener l) { task().addOnCanceledListener(e, l); return this; }

    @Override
    public StorageTask<R> addOnCompleteListener(OnCompleteListener<R> l) { task().addOnCompleteListener(t -> l.onComplete(this)); return this; }

    @Override
    public StorageTask<R> addOnCompleteListener(Activity a, OnCompleteListener<R> l) { task().addOnCompleteListener(a, t -> l.onComplete(this)); return this; }

    @Override
    public StorageTask<R> addOnCompleteListener(Executor e, OnCompleteListener<R> l) { task().addOnCompleteListener(e, t -> l.onComplete(this)); return this; }

    @Override
    public StorageTask<R> addOnFailureListener(OnFailureListener l) { task().addOnFailureListener(l); return this; }

    @Override
    public StorageTask<R> addOnFailureListener(Activity a, OnFailureListener l) { task().addOnFailureListener(a, l); return this; }

    @Override
    public StorageTask<R> addOnFailureListener(Executor e, OnFailureListener l) { task().addOnFailureListener(e, l); return this; }

    @Override
    public StorageTask<R> addOnSuccessListener(OnSuccessListener<? super R> l) { task().addOnSuccessListener(l); return this; }

    @Override
    public StorageTask<R> addOnSuccessListener(Activity a, OnSuccessListener<? super R> l) { task().addOnSuccessListener(a, l); return this; }

    @Override
    public StorageTask<R> addOnSuccessListener(Executor e, OnSuccessListener<? super R> l) { task().addOnSuccessListener(e, l); return this; }

    @Override
    public Exception getException() { return task().getException(); }

    @Override
    public R getResult() { return task().getResult(); }

    @Override
    public <X extends Throwable> R getResult(Class<X> type) throws X { return task().getResult(type); }

    @Override
    public boolean isCanceled() { return task().isCanceled(); }

    @Override
    public boolean isComplete() { return task().isComplete(); }

    @Override
    public boolean isSuccessful() { return task().isSuccessful(); }
}
