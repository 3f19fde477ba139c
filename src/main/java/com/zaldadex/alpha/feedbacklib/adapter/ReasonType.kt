/*
 * Feedback reason text with a mutable selected flag that starts false.
 */
package com.zaldadex.alpha.feedbacklib.adapter

import java.io.Serializable

data class ReasonType(
    val content: String,
    var selected: Boolean = false
) : Serializable
