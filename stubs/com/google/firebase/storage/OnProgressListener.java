package com.google.firebase.storage;

/** Part of the local Storage replacement: told of a transfer's progress. */
public interface OnProgressListener<S> {
    void onProgress(S snapshot);
}
