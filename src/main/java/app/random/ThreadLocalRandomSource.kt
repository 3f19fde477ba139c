package app.random

import app.random.base.PlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * Draws values from the calling thread's ThreadLocalRandom; the until bound is exclusive.
 */
class ThreadLocalRandomSource : PlatformRandom() {
    override val defaultRandom: Random
        get() = ThreadLocalRandom.current()

    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
}
