/*
 * One background entry: type 0 uses resId, type 1 loads filePath.
 */
package app.renvevex

data class RenvevexBgData(
    var type: Int,
    var resId: Int = 0,
    var filePath: String = ""
)
