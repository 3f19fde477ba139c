package selfcare

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventLogger
import app.common.SettingsStore
import app.text.StringDecoder
import app.util2.AppUtils
import app.util2.ItemViewHolder
import app.util2.SimpleListAdapter
import app.util2.hideView
import app.util2.showView
import com.seltavio.dalnolor.iap.pay.PayActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dalnolor.pregnancy.ovulationtracker.R
import dalnolor.pregnancy.ovulationtracker.TabActivity
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.renvevex.RenvevexActivity

class RenvevexAdapter(
    private val activity: Activity,
    list: MutableList<SelfCareItem>,
    private val progressDialog: ProgressDialog?
) : SimpleListAdapter<SelfCareItem>(list, R.layout.item_sound_view) {

    companion object

    private lateinit var selectedType: PermissionType
    private val pollJobs = HashMap<ItemViewHolder, Job>()
    override fun bindItem(holder: ItemViewHolder, item: SelfCareItem, position: Int) {
        if (holder.getLayoutPosition() == cachedItemCount - 1 || holder.getLayoutPosition() == cachedItemCount - 2) {
            val layoutParams = holder.findView<ConstraintLayout>(R.id.cl_parent)?.layoutParams as RecyclerView.LayoutParams
            val margin = context.resources.getDimension(R.dimen.dp_15).toInt()
            layoutParams.setMarginEnd(margin)
            holder.findView<ConstraintLayout>(R.id.cl_parent)?.layoutParams = layoutParams
        } else {
            val layoutParams = holder.findView<ConstraintLayout>(R.id.cl_parent)?.layoutParams as RecyclerView.LayoutParams
            layoutParams.setMarginEnd(0)
            holder.findView<ConstraintLayout>(R.id.cl_parent)?.layoutParams = layoutParams
        }
        // Poll once a second, toggling the overlay, until the audio pack is available
        pollJobs.remove(holder)?.cancel()
        when (item.showType) {
            0 -> {
                pollJobs[holder] = lifecycleOwner.lifecycleScope.launch {
                    var waiting = true
                    while (waiting) {
                        if (!AppUtils.hasAudioPack(context, PermissionType.SOUNDSCAPE_TAB_0)) {
                            holder.findView<ConstraintLayout>(R.id.cover_view)?.showView()
                        } else {
                            holder.findView<ConstraintLayout>(R.id.cover_view)?.hideView()
                        }
                        waiting = !AppUtils.hasAudioPack(context, PermissionType.SOUNDSCAPE_TAB_0)
                        delay(1000L)
                    }
                }
            }

            1 -> {
                pollJobs[holder] = lifecycleOwner.lifecycleScope.launch {
                    var waiting = true
                    while (waiting) {
                        if (!AppUtils.hasAudioPack(context, PermissionType.SOUNDSCAPE_TAB_2)) {
                            holder.findView<ConstraintLayout>(R.id.cover_view)?.showView()
                        } else {
                            holder.findView<ConstraintLayout>(R.id.cover_view)?.hideView()
                        }
                        waiting = !AppUtils.hasAudioPack(context, PermissionType.SOUNDSCAPE_TAB_2)
                        delay(1000L)
                    }
                }
            }

            2 -> {
                pollJobs[holder] = lifecycleOwner.lifecycleScope.launch {
                    var waiting = true
                    while (waiting) {
                        if (!AppUtils.hasAudioPack(context, PermissionType.SOUNDSCAPE_TAB_1)) {
                            holder.findView<ConstraintLayout>(R.id.cover_view)?.showView()
                        } else {
                            holder.findView<ConstraintLayout>(R.id.cover_view)?.hideView()
                        }
                        waiting = !AppUtils.hasAudioPack(context, PermissionType.SOUNDSCAPE_TAB_1)
                        delay(1000L)
                    }
                }
            }

            3 -> {
                pollJobs[holder] = lifecycleOwner.lifecycleScope.launch {
                    var waiting = true
                    while (waiting) {
                        if (!AppUtils.hasAudioPack(context, PermissionType.SOUNDSCAPE_TAB_3)) {
                            holder.findView<ConstraintLayout>(R.id.cover_view)?.showView()
                        } else {
                            holder.findView<ConstraintLayout>(R.id.cover_view)?.hideView()
                        }
                        waiting = !AppUtils.hasAudioPack(context, PermissionType.SOUNDSCAPE_TAB_3)
                        delay(1000L)
                    }
                }
            }

        }

        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, item.subtitle)
        holder.setImageResource(R.id.iv_1, item.resId)


        holder.setClickListener(R.id.cl_parent) {
            when (item.showType) {
                0 -> {
                    EventLogger.logEvent(
                        activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )

                    val type = PermissionType.SOUNDSCAPE_TAB_0
                    if (!AppUtils.hasAudioPack(context, type)) {
                        if (AppUtils.getNetworkType(context) == -1) {
                            Toast.makeText(context, R.string.pt_network_error, Toast.LENGTH_SHORT).show()
                        }
                        return@setClickListener
                    }
                    progressDialog?.show()
                    selectedType = type
                    AppUtils.downloadSelfcareAudio(context, type) { success ->
                        if (selectedType === PermissionType.SOUNDSCAPE_TAB_0) {
                            progressDialog?.dismiss()
                            if (success) {
                                val intent = Intent(context, RenvevexActivity::class.java)
                                intent.putExtra(StringDecoder.decode("", ""), 0)
                                if (activity is TabActivity) {
                                    activity.resetStartFlag()
                                }
                                activity.startActivityForResult(intent, 10000)
                            } else {
                                Toast.makeText(context, R.string.renvevex_toast, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

                1 -> {
                    EventLogger.logEvent(
                        activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    val type = PermissionType.SOUNDSCAPE_TAB_2
                    if (!AppUtils.hasAudioPack(context, type)) {
                        if (AppUtils.getNetworkType(context) == -1) {
                            Toast.makeText(context, R.string.pt_network_error, Toast.LENGTH_SHORT).show()
                        }
                        return@setClickListener
                    }
                    if (!SettingsStore.isTrackingEnabled(context)) {
                        PayActivity.startForResult(
                            activity,
                            200,
                            StringDecoder.decode("", "")
                        )

                        return@setClickListener
                    }
                    progressDialog?.show()
                    selectedType = type
                    AppUtils.downloadSelfcareAudio(context, type) { success ->
                        if (selectedType === PermissionType.SOUNDSCAPE_TAB_2) {
                            progressDialog?.dismiss()
                            if (success) {
                                val intent = Intent(context, RenvevexActivity::class.java)
                                intent.putExtra(StringDecoder.decode("", ""), 2)
                                if (activity is TabActivity) {
                                    activity.resetStartFlag()
                                }
                                activity.startActivityForResult(intent, 10000)
                            } else {
                                Toast.makeText(context, R.string.renvevex_toast, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

                2 -> {
                    EventLogger.logEvent(
                        activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    val type = PermissionType.SOUNDSCAPE_TAB_1
                    if (!AppUtils.hasAudioPack(context, type)) {
                        if (AppUtils.getNetworkType(context) == -1) {
                            Toast.makeText(context, R.string.pt_network_error, Toast.LENGTH_SHORT).show()
                        }
                        return@setClickListener
                    }
                    progressDialog?.show()
                    selectedType = type
                    AppUtils.downloadSelfcareAudio(context, type) { success ->
                        if (selectedType === PermissionType.SOUNDSCAPE_TAB_1) {
                            progressDialog?.dismiss()
                            if (success) {
                                val intent = Intent(context, RenvevexActivity::class.java)
                                intent.putExtra(StringDecoder.decode("", ""), 1)
                                if (activity is TabActivity) {
                                    activity.resetStartFlag()
                                }
                                activity.startActivityForResult(intent, 10000)
                            } else {
                                Toast.makeText(context, R.string.renvevex_toast, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

                3 -> {
                    EventLogger.logEvent(
                        activity,
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    val type = PermissionType.SOUNDSCAPE_TAB_3
                    if (!AppUtils.hasAudioPack(context, type)) {
                        if (AppUtils.getNetworkType(context) == -1) {
                            Toast.makeText(context, R.string.pt_network_error, Toast.LENGTH_SHORT).show()
                        }
                        return@setClickListener
                    }
                    if (!SettingsStore.isTrackingEnabled(context)) {
                        PayActivity.startForResult(
                            activity,
                            300,
                            StringDecoder.decode("", "")
                        )
                        return@setClickListener
                    }
                    progressDialog?.show()
                    selectedType = type
                    AppUtils.downloadSelfcareAudio(context, type) { success ->
                        if (selectedType === PermissionType.SOUNDSCAPE_TAB_3) {
                            progressDialog?.dismiss()
                            if (success) {
                                val intent = Intent(context, RenvevexActivity::class.java)
                                intent.putExtra(StringDecoder.decode("", ""), 3)
                                if (activity is TabActivity) {
                                    activity.resetStartFlag()
                                }
                                activity.startActivityForResult(intent, 10000)
                            } else {
                                Toast.makeText(context, R.string.renvevex_toast, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

            }
        }
    }

}
