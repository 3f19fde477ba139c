package selfcare

/**
 * One group of daily insights on the self-care tab: its title, the insight ids it holds and their
 * keys, in the same order.
 */
data class SelfCareCategory(val title: String, val ids: List<Int>, val keys: List<String>)
