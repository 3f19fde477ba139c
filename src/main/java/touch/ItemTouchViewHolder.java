package touch;

/**
 * A row that shows when it is being dragged.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemCleared();
}
