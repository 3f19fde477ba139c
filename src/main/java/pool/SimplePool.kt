package pool

open class SimplePool<T : Any>(maxPoolSize : Int) : Pool<T> {

    private var size = 0

    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    private val items : Array<Any?>

    private fun isInPool(instance : T) : Boolean {
        for (i in 0 until size) {
            if (items[i] === instance) {
                return true
            }
        }
        return false
    }

    override fun release(instance : T) : Boolean {
        if (isInPool(instance)) {
            throw IllegalStateException("Already in the pool!")
        }
        val size = size
        val items = items
        if (size < items.size) {
            items[size] = instance
            this.size = size + 1
            return true
        }
        return false
    }

    override fun acquire() : T? {
        val size = size
        if (size > 0) {
            val lastPooledIndex = size - 1
            val instance = items[lastPooledIndex] as T
            items[lastPooledIndex] = null
            this.size--
            return instance
        }
        return null
    }

    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }

        items = arrayOfNulls(maxPoolSize)
    }
}
