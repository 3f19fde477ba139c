package touch;

/**
 * A list that can be reordered by dragging: told of each move and of each removal.
 */
public interface ItemTouchListener {
    void moveItem(int fromPosition, int toPosition);

    void removeItem(int position);
}
