package math;

/**
 * Index arithmetic for lists that wrap around.
 */
public class IndexMath {

    /** The index brought into 0..size-1, counting around; 0 for an empty list. */
    public static int wrapIndex(int index, int size) {
        return size <= 0 ? 0 : ((index % size) + size) % size;
    }
}
