package app.audio

import android.util.Log
import downloader.BuildInfo

fun log(message: String) {
    // Output is written only in debug builds.
    if (BuildInfo.isDebug) {
        Log.d("WorkoutDownloader-Audio", message)
    }
}
