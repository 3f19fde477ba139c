package com.zj.lib.tts.utils

/** The steps of the speech-engine guide: an engine to install, then one to set up. */
enum class TTSGuideStep {
    STEP1,
    STEP2
}
