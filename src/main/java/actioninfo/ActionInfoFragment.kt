package actioninfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.image.BitmapImagePlayer
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import com.seltavio.dalnolor.R

/**
 * One exercise of a workout, as ActionInfoActivity hands it over ("action_data", "workout_data"):
 * its name, how it is done and its animation, which plays while the page shows.
 */
open class ActionInfoFragment : Fragment() {
    private var playView: ActionPlayView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_action_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val action = arguments?.getSerializable("action_data") as? ActionListVo ?: return
        val workout = arguments?.getSerializable("workout_data") as? WorkoutVo
        val info = workout?.exerciseVoMap?.get(action.actionId)
        if (info != null) {
            view.findViewById<TextView>(R.id.titleText).text = info.name
            view.findViewById<TextView>(R.id.subtitleText).text = info.introduce
        }
        val frames = workout?.actionFramesMap?.get(action.actionId)
        if (frames != null) {
            playView = view.findViewById<ActionPlayView>(R.id.action_play_view).apply {
                player = BitmapImagePlayer(requireContext())
                setActionFrames(frames)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        playView?.play()
    }

    override fun onPause() {
        playView?.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        playView?.reset()
        playView = null
        super.onDestroyView()
    }
}
