/*
 * Records, per key, the current epoch-millisecond time through the inherited timed cache under a
 * decoded storage key.
 */
package app.sport.action

import app.storage.TimedCacheBase
import app.text.StringDecoder

object ActionTimestampStore : TimedCacheBase() {

    private val storageKey = StringDecoder.decode("OXAPYRZlP2kqZRBQ", "w4aRo0uz")

    override fun getStorageKey(): String = storageKey

    fun record(key: String) {
        save(key, System.currentTimeMillis())
    }
}
