package screen

import com.zj.lib.tts.ui.notts.WelvaBexActivity
import tts.R

/** Step 1: no speech engine; the button opens the store page of one. */
class Step1Fragment : BaseStepFragment() {
    override val textId = R.string.tts_guide_step1
    override val buttonTextId = R.string.tts_guide_install
    override fun onAction(host: WelvaBexActivity) = host.openPlayStore()

    companion object {
        @JvmStatic
        fun newInstance() = Step1Fragment()
    }
}

/** Step 1, waiting for the engine to be installed (checked again when the screen resumes). */
class Step1WaitingFragment : BaseStepFragment() {
    override val textId = R.string.tts_guide_step1_waiting

    companion object {
        @JvmStatic
        fun newInstance() = Step1WaitingFragment()
    }
}

/** Step 1 done: an engine is there; the button goes on to step 2. */
class Step1CompleteFragment : BaseStepFragment() {
    override val textId = R.string.tts_guide_step1_complete
    override val buttonTextId = R.string.tts_guide_next
    override fun onAction(host: WelvaBexActivity) = host.showStep2()

    companion object {
        @JvmStatic
        fun newInstance() = Step1CompleteFragment()
    }
}

/** Step 2: the engine does not speak yet; the button opens the speech settings. */
class Step2Fragment : BaseStepFragment() {
    override val textId = R.string.tts_guide_step2
    override val buttonTextId = R.string.tts_guide_settings
    override fun onAction(host: WelvaBexActivity) = host.onSettingsOpened()

    companion object {
        @JvmStatic
        fun newInstance() = Step2Fragment()
    }
}

/** Step 2, waiting for the settings to be made. */
class Step2WaitingFragment : BaseStepFragment() {
    override val textId = R.string.tts_guide_step2_waiting

    companion object {
        @JvmStatic
        fun newInstance() = Step2WaitingFragment()
    }
}

/** Step 2 done: the engine speaks; the button says a sample. */
class Step2CompleteFragment : BaseStepFragment() {
    override val textId = R.string.tts_guide_step2_complete
    override val buttonTextId = R.string.tts_guide_try
    override fun onAction(host: WelvaBexActivity) = host.showDialog()

    companion object {
        @JvmStatic
        fun newInstance() = Step2CompleteFragment()
    }
}
