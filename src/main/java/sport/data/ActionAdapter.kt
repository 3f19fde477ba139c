package sport.data

import app.image.BitmapImagePlayer
import app.util2.ItemViewHolder
import app.util2.SimpleListAdapter
import com.google.android.ui.widget.play.ActionPlayView
import dalnolor.pregnancy.ovulationtracker.R

/**
 * The exercises of a workout, each with its name and its animation playing.
 */
class ActionAdapter(items: List<SportPoseData>) :
    SimpleListAdapter<SportPoseData>(items, R.layout.item_sport_action) {

    override fun bindItem(holder: ItemViewHolder, item: SportPoseData, position: Int) {
        holder.setText(R.id.tv_action_name, item.poseName)
        val playView = holder.findView<ActionPlayView>(R.id.action_play_view)
        if (playView.player == null) {
            playView.player = BitmapImagePlayer(context)
        }
        playView.setActionFrames(item.actionFrames)
        playView.play()
    }
}
