package com.google.firebase.storage;

/**
 * Part of the local Storage replacement: a stored object's metadata. w() is its generation, a
 * value that changes with every upload (the name the app's callers use).
 */
public class k_2 {
    private final String path;
    private final String generation;
    private final long size;

    k_2(String path, String generation, long size) {
        this.path = path;
        this.generation = generation;
        this.size = size;
    }

    public String w() {
        return generation;
    }

    public String getPath() {
        return path;
    }

    public long getSizeBytes() {
        return size;
    }
}
