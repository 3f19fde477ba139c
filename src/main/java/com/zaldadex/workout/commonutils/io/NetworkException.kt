package com.zaldadex.workout.commonutils.io

/**
 * Open exception whose message is "network error" only when the argument is omitted.
 */
open class NetworkException (message: String? = "network error") : Exception(message)
