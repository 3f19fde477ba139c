package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

// Runs on the main thread once the second tip has been spoken.
internal suspend fun PoseActivity.showSecondTipSuspend() {
    // Called only from playSecondTipSuspend, after the sound call returns.
    resetPlayStatus()
}
