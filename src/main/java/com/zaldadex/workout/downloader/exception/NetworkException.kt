/*
 * Exception for downloader network errors; its message defaults to a fixed text but may be null.
 */
package com.zaldadex.workout.downloader.exception

class NetworkException(message: String? = "workout downloader network error") : Exception(message)
