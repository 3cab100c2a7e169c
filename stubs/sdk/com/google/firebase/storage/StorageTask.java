// Stand-in for Firebase Storage task: progress, success and failure listeners; late listeners fire at once.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import java.util.ArrayList;
import java.util.List;

public abstract class StorageTask<T> {
    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super T>> progressListeners = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

    public StorageTask<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        // A listener added after finish runs at once on the caller's thread, unlike Firebase,
        // which posts it to the main thread.
        if (!done) successListeners.add(listener);
        else if (error == null) listener.onSuccess(result);
        return this;
    }

    public StorageTask<T> addOnFailureListener(OnFailureListener listener) {
        if (!done) failureListeners.add(listener);
        else if (error != null) listener.onFailure(error);
        return this;
    }

    public StorageTask<T> addOnProgressListener(OnProgressListener<? super T> listener) {
        if (!done) progressListeners.add(listener);
        else if (error == null) listener.onProgress(result);
        return this;
    }

    protected void progress(T snapshot) {
        for (OnProgressListener<? super T> l : progressListeners) l.onProgress(snapshot);
    }

    protected void finish(T snapshot, Exception e) {
        done = true;
        result = snapshot;
        error = e;
        if (e == null) for (OnSuccessListener<? super T> l : successListeners) l.onSuccess(snapshot);
        else for (OnFailureListener l : failureListeners) l.onFailure(e);
    }
}
