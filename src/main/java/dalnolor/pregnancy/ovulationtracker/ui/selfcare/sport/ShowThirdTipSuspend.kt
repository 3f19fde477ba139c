package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

// Runs on the main thread once the third tip has been spoken.
internal suspend fun PoseActivity.showThirdTipSuspend() {
    // Called only from playThirdTipSuspend, after the sound call returns.
    resetPlayStatus()
}
