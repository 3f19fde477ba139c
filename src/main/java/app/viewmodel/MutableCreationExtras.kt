package app.viewmodel

/**
 * Mutable implementation of [CreationExtras].
 *
 * [CreationExtras] is public API meant for reading, use [MutableCreationExtras] if you manipulate
 * extras.
 *
 * @see CreationExtras
 */
class MutableCreationExtras(
    initialExtras: CreationExtras = Empty
) : CreationExtras() {
    init {
        // Copies the entries, so later sets here do not change initialExtras. The values
        // themselves are shared.
        this.extras.putAll(initialExtras.extras)
    }

    /**
     * Returns an element associated with the given key.
     *
     * @param key the key of the element to return.
     *
     * @see [CreationExtras.get]
     */
    override operator fun <T> get(key: Key<T>): T? = extras[key] as T?

    /**
     * Associate value with the given key in [CreationExtras].
     *
     * @param key the key of the element to set
     * @param t the new element
     *
     * @see [CreationExtras.get]
     */
    operator fun <T> set(key: Key<T>, t: T) {
        // A null value is stored as an entry, and get then returns null just as for a missing key.
        extras[key] = t
    }
}
