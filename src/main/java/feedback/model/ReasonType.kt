/*
 * Holds one feedback reason's text and its mutable selection flag.
 */
package feedback.model

import java.io.Serializable

data class ReasonType(val content: String,
                      var selected: Boolean = false): Serializable
