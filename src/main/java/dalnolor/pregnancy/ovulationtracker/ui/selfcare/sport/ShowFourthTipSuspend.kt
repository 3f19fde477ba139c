package dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport

// Runs on the main thread once the fourth tip has been spoken.
internal suspend fun PoseActivity.showFourthTipSuspend() {
    // Called only from playFourthTipSuspend, after the sound call returns.
    resetPlayStatus()
}
