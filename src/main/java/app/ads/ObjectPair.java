/*
 * Holds two untyped values fixed at construction; readers must cast them.
 */
package app.ads;

/**
 * Pair of two objects.
 */
public class ObjectPair {
    
    public final Object first;
    public final Object second;
    
    public ObjectPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
