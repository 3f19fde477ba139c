package app.viewmodel

/**
 * Map-like storage for extra arguments used when creating a ViewModel.
 */
abstract class CreationExtras internal constructor() {

    /**
     * Key for the elements of [CreationExtras].
     */
    interface Key<T>

    /**
     * Backing storage of the elements.
     */
    internal val extras: MutableMap<Key<*>, Any?> = mutableMapOf()

    /**
     * Returns an element associated with the given key.
     *
     * @param key the key of the element to return.
     *
     * @see Key
     */
    abstract operator fun <T> get(key: Key<T>): T?

    /**
     * Default implementation of [CreationExtras] that doesn't contain any elements.
     */
    object Empty : CreationExtras() {
        /**
         * Returns null for every key, which makes it the empty starting set for
         * MutableCreationExtras.
         */
        override fun <T> get(key: Key<T>): T? = null
    }
}
