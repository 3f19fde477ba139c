package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

// Runs on the main thread once the first tip has been spoken.
internal suspend fun PoseActivity.showFirstTipSuspend() {
    // Called only from playFirstTipSuspend, after the sound call returns.
    resetPlayStatus()
}
