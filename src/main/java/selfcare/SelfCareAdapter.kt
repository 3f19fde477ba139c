package selfcare

import androidx.constraintlayout.widget.ConstraintLayout
import com.seltavio.dalnolor.R
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.analytics.EventLogger
import app.backup2.LocaleStrings
import app.common.AppSettings
import app.text.StringDecoder
import app.util2.AppUtils
import app.util2.ItemViewHolder
import app.util2.MultiTypeAdapter
import app.util2.SimpleListAdapter
import app.util2.SpaceItemDecoration
import app.util2.findViewInView
import app.util2.setDebouncedClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import dalnolor.pregnancy.ovulationtracker.ui.selfcare.sport.SportActivity
import java.util.LinkedHashMap

/**
 * MultiTypeAdapter for the main selfcare index screen.
 *
 *  viewType 0 → horizontal action-button row     (SelfCareData)
 *  viewType 1 → 2-row horizontal renvevex grid (SelfCareData)
 *  viewType 2 → horizontal action-button list    (SelfCareData)
 *  viewType 3 → self-care-exam section           (SelfCareData)
 *  viewType 4 → loading placeholder
 *
 * The [activity] and [progressDialog] are shared with the item views that start
 * [SportActivity] and show download progress.
 */
class SelfCareAdapter(
    val activity: Activity,
    private val dataMap: LinkedHashMap<Int, Int>,
    private val data: List<SelfCareData>?,
    val progressDialog: ProgressDialog?,
) : MultiTypeAdapter<SelfCareData>(dataMap, data, R.layout.item_list) {

    /** Tracks which feature content type the user last triggered, for dialog handling. */
    private lateinit var selectedType: PermissionType

    /** Polling job for the self-exam download badge of the most recently bound row. */
    private var selfExamPollJob: Job? = null

    // ── MultiTypeAdapter ─────────────────────────────────────────────────────

    override fun bindItem(holder: ItemViewHolder, data: SelfCareData?, type: Int) {
        progressDialog?.setOnCancelListener { _ ->
            selectedType = PermissionType.NONE
        }

        val llData = holder.findView<LinearLayout>(R.id.llData)
        llData?.removeAllViews()

        when (type) {
            0 -> data?.let {
                llData?.addView(buildHorizontalSection(it))
            }
            1 -> data?.let {
                llData?.addView(buildGridView(it))
            }
            2 -> data?.let {
                llData?.addView(buildActionSection(it))
            }
            3 -> data?.let {
                llData?.addView(getSelfExamView(it))
            }
            4 -> llData?.addView(createLoadingView())
        }
    }

    // ── View builders ─────────────────────────────────────────────────────────

    private fun createLoadingView(): View =
        LayoutInflater.from(context).inflate(R.layout.item_loading, null)

    /**
     * Horizontal scrolling row of square buttons with a section heading.
     * The first item opens the sport pack, the second the yoga pack.
     */
    private fun buildHorizontalSection(section: SelfCareData): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_group_header, null)
        val curLang = LocaleStrings.loadLocale(context, AppSettings.getLanguage(context))

        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)!!
        tvTitle.text = section.title
        val tvLayoutParam = tvTitle.layoutParams as ConstraintLayout.LayoutParams
        tvLayoutParam.setMargins(
            context.resources.getDimensionPixelSize(R.dimen.title_margin_start),
            if (AppSettings.isRtl(context)) context.resources.getDimensionPixelSize(R.dimen.title_margin_top_rtl)
            else context.resources.getDimensionPixelSize(R.dimen.dimen4dp),
            0, 0
        )
        tvTitle.layoutParams = tvLayoutParam

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)!!
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val allAdapter = object :
            SimpleListAdapter<SelfCareItem>(section.itemList, R.layout.view_holder_self_care_v11) {
            override fun bindItem(holder: ItemViewHolder, data: SelfCareItem, position: Int) {
                val resetParam = holder.findView<ConstraintLayout>(R.id.container)?.layoutParams as RecyclerView.LayoutParams
                resetParam.marginStart = 0
                resetParam.marginEnd = 0
                holder.findView<ConstraintLayout>(R.id.container)?.layoutParams = resetParam
                if (holder.layoutPosition == cachedItemCount - 1) {
                    val layoutParam =
                        holder.findView<ConstraintLayout>(R.id.container)?.layoutParams as RecyclerView.LayoutParams
                    layoutParam.marginEnd = context.resources.getDimension(R.dimen.dimen16dp).toInt()
                    holder.findView<ConstraintLayout>(R.id.container)?.layoutParams = layoutParam
                }
                if (holder.layoutPosition == 0) {
                    val layoutParam =
                        holder.findView<ConstraintLayout>(R.id.container)?.layoutParams as RecyclerView.LayoutParams
                    layoutParam.marginStart = context.resources.getDimension(R.dimen.dimen16dp).toInt()
                    holder.findView<ConstraintLayout>(R.id.container)?.layoutParams = layoutParam
                }
                if (holder.layoutPosition == 0) {
                    holder.findView<ImageView>(R.id.iconBg)?.backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor(StringDecoder.decode("", "")))
                } else {
                    holder.findView<ImageView>(R.id.iconBg)?.backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor(StringDecoder.decode("", "")))
                }
                holder.setImageResource(R.id.icon, data.resId)
                    .setText(R.id.tvTitle, data.title)
                    .setImageColor(R.id.ivBg, data.startColor)
                    .setViewVisible(R.id.download, !data.dataNotExists)
                    .setClickListener(R.id.container) {
                        if (position == 0) {
                            EventLogger.logEvent(
                                activity,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "")
                            )

                            if (!AppUtils.hasAudioPack(context, PermissionType.SPORT)) {
                                if (AppUtils.getNetworkType(context) == -1) Toast.makeText(
                                    context,
                                    R.string.msg_no_network_connection,
                                    Toast.LENGTH_SHORT
                                ).show()
                                return@setClickListener
                            }
                            progressDialog?.show()
                            selectedType = PermissionType.SPORT
                            AppUtils.downloadSelfcareAudio(context, PermissionType.SPORT) { status ->
                                if (selectedType == PermissionType.SPORT) {
                                    if (status) {
                                        val i = Intent(context, SportActivity::class.java)
                                        i.putExtra(StringDecoder.decode("", ""), position)
                                        activity.startActivityForResult(i, 10000)
                                    } else {
                                        Toast.makeText(
                                            context,
                                            R.string.msg_no_network_connection_or_server_error,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                    progressDialog?.dismiss()
                                }
                            }
                        } else if (position == 1) {
                            EventLogger.logEvent(
                                activity,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", "")
                            )

                            if (!AppUtils.hasAudioPack(context, PermissionType.YOGA)) {
                                if (AppUtils.getNetworkType(context) == -1) Toast.makeText(
                                    context,
                                    R.string.msg_no_network_connection,
                                    Toast.LENGTH_SHORT
                                ).show()
                                return@setClickListener
                            }

                            progressDialog?.show()
                            selectedType = PermissionType.YOGA
                            AppUtils.downloadSelfcareAudio(context, PermissionType.YOGA) { status ->
                                if (selectedType == PermissionType.YOGA) {
                                    if (status) {
                                        val i = Intent(context, SportActivity::class.java)
                                        i.putExtra(StringDecoder.decode("", ""), position)
                                        activity.startActivityForResult(i, 10000)
                                    } else {
                                        Toast.makeText(
                                            context,
                                            R.string.msg_no_network_connection_or_server_error,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                    progressDialog?.dismiss()
                                }
                            }
                        }
                    }
            }
        }
        recyclerView.adapter = allAdapter

        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                section.itemList.size,
                context.resources.getDimension(R.dimen.dimen8dp).toInt(),
                false
            )
        )
        return view
    }

    /**
     * Self-examination section — title + description + tap area.
     *
     * Polls every second to show the download badge until the audio pack check passes.
     * On click: returns early (with a toast when offline) if the check fails, otherwise
     * shows the progress dialog, fetches the self-exam audio and opens [SportActivity].
     */
    private fun getSelfExamView(data: SelfCareData): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_self_exam, null)

        view.findViewById<TextView>(R.id.tvTitle)!!.text = data.title
        view.findViewById<TextView>(R.id.content)!!.text = data.itemList[0].subtitle
        val container = view.findViewById<ConstraintLayout>(R.id.container)!!

        selfExamPollJob?.cancel()
        selfExamPollJob = lifecycleOwner.lifecycleScope.launch {
            var firstTry = true
            while (firstTry) {
                if (!AppUtils.hasAudioPack(context, PermissionType.SELF_EXAM))
                    view.findViewById<ConstraintLayout>(R.id.download)!!.visibility = View.VISIBLE
                else
                    view.findViewById<ConstraintLayout>(R.id.download)!!.visibility = View.GONE

                firstTry = !AppUtils.hasAudioPack(context, PermissionType.SELF_EXAM)
                delay(1000)
            }
        }

        container.setDebouncedClickListener {
            EventLogger.logEvent(activity,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""))

            if (!AppUtils.hasAudioPack(context, PermissionType.SELF_EXAM)) {
                if (AppUtils.getNetworkType(context) == -1)
                    Toast.makeText(context, R.string.msg_no_network_connection, Toast.LENGTH_SHORT).show()
                return@setDebouncedClickListener
            }

            progressDialog?.show()

            selectedType = PermissionType.SELF_EXAM
            AppUtils.downloadSelfcareAudio(context, PermissionType.SELF_EXAM) { status ->
                if (selectedType == PermissionType.SELF_EXAM) {
                    if (status) {
                        val i = Intent(context, SportActivity::class.java)
                        i.putExtra(StringDecoder.decode("", ""), 21)
                        activity.startActivityForResult(i, 10021)
                    } else {
                        Toast.makeText(
                            context,
                            R.string.msg_no_network_connection_or_server_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    progressDialog?.dismiss()
                }
            }
        }
        return view
    }

    /**
     * Horizontal grid of renvevex with two rows, delegating to [RenvevexAdapter].
     * The section has no heading.
     */
    private fun buildGridView(section: SelfCareData): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_no_header, null)
        val recyclerView = view.findViewInView<RecyclerView>(R.id.recyclerGrid)
        val layoutManager = GridLayoutManager(recyclerView.context, 2, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = RenvevexAdapter(activity, section.itemList.toMutableList(), progressDialog)
        return view
    }

    /**
     * Horizontal list of action buttons with a section heading.
     * Used for meditation, sleep, mood and nutrition.
     */
    private fun buildActionSection(section: SelfCareData): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_group_header, null)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)!!
        tvTitle.text = section.title

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)!!
        val dataItems = section.itemList

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = linearLayoutManager

        val allAdapter = object :
            SimpleListAdapter<SelfCareItem>(dataItems, R.layout.view_holder_self_care_v11_v2) {
            override fun bindItem(holder: ItemViewHolder, data: SelfCareItem, position: Int) {
                val resetParam = holder.findView<ConstraintLayout>(R.id.container)?.layoutParams as RecyclerView.LayoutParams
                resetParam.marginStart = 0
                resetParam.marginEnd = 0
                holder.findView<ConstraintLayout>(R.id.container)?.layoutParams = resetParam
                if (holder.layoutPosition == cachedItemCount - 1) {
                    val layoutParam =
                        holder.findView<ConstraintLayout>(R.id.container)?.layoutParams as RecyclerView.LayoutParams
                    layoutParam.marginEnd = context.resources.getDimension(R.dimen.dimen16dp).toInt()
                    holder.findView<ConstraintLayout>(R.id.container)?.layoutParams = layoutParam
                }
                if (holder.layoutPosition == 0) {
                    val layoutParam =
                        holder.findView<ConstraintLayout>(R.id.container)?.layoutParams as RecyclerView.LayoutParams
                    layoutParam.marginStart = context.resources.getDimension(R.dimen.dimen16dp).toInt()
                    holder.findView<ConstraintLayout>(R.id.container)?.layoutParams = layoutParam
                }
                holder.setText(R.id.tvTitle, data.title)
                    .setImageResource(R.id.icon, data.resId)
                    .setImageColor(R.id.ivBg, data.startColor)
                    .setViewVisible(R.id.download, !data.dataNotExists)
                    .setImageColor(R.id.imgDownloading, data.loadingTint)
                    .setClickListener(R.id.icon) {
                        if (position == 0) {
                            EventLogger.logEvent(activity,
                                StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""))
                            if (!AppUtils.hasAudioPack(context, PermissionType.MEDITATION)) {
                                if (AppUtils.getNetworkType(context) == -1) Toast.makeText(
                                    context,
                                    R.string.msg_no_network_connection,
                                    Toast.LENGTH_SHORT
                                ).show()
                                return@setClickListener
                            }
                            progressDialog?.show()
                            this@SelfCareAdapter.selectedType = PermissionType.MEDITATION
                            AppUtils.downloadSelfcareAudio(
                                context,
                                PermissionType.MEDITATION
                            ) { status ->
                                if (this@SelfCareAdapter.selectedType == PermissionType.MEDITATION) {
                                    if (status) {
                                        val i = Intent(context, SportActivity::class.java)
                                        i.putExtra(StringDecoder.decode("", ""), position + 11)
                                        activity.startActivityForResult(i, 10000)
                                    } else {
                                        Toast.makeText(
                                            context,
                                            R.string.msg_no_network_connection_or_server_error,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                    progressDialog?.dismiss()
                                }
                            }
                        } else if (position == 1 || position == 2 || position == 3) {
                            val selectedType: PermissionType = when (position) {
                                1 -> {
                                    EventLogger.logEvent(activity,
                                        StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""))
                                    PermissionType.SLEEP
                                }
                                2 -> {
                                    EventLogger.logEvent(activity,
                                        StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""))
                                    PermissionType.MOOD
                                }
                                3 -> {
                                    EventLogger.logEvent(activity,
                                        StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""))
                                    PermissionType.NUTRITION
                                }
                                else -> {
                                    PermissionType.NONE
                                }
                            }
                            this@SelfCareAdapter.selectedType = selectedType
                            if (!AppUtils.hasAudioPack(context, PermissionType.SLEEP)) {
                                if (AppUtils.getNetworkType(context) == -1) Toast.makeText(
                                    context,
                                    R.string.msg_no_network_connection,
                                    Toast.LENGTH_SHORT
                                ).show()
                                return@setClickListener
                            }
                            progressDialog?.show()
                            AppUtils.downloadSelfcareAudio(
                                context,
                                PermissionType.CORE
                            ) { status ->
                                // Read the latest selection, which may have changed while downloading
                                val index = when (this@SelfCareAdapter.selectedType) {
                                    PermissionType.SLEEP -> 1
                                    PermissionType.MOOD -> 2
                                    PermissionType.NUTRITION -> 3
                                    else -> -1
                                }
                                if (index == 1 || index == 2 || index == 3) {
                                    if (status) {
                                        val i = Intent(context, SportActivity::class.java)
                                        i.putExtra(
                                            StringDecoder.decode("", ""),
                                            index + 11
                                        )
                                        activity.startActivityForResult(i, 10000)
                                    } else {
                                        Toast.makeText(
                                            context,
                                            R.string.msg_no_network_connection_or_server_error,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                    progressDialog?.dismiss()
                                }
                            }
                        }
                    }
            }
        }
        recyclerView.adapter = allAdapter

        recyclerView.addItemDecoration(
            SpaceItemDecoration(
                section.itemList.size,
                context.resources.getDimension(R.dimen.dimen8dp).toInt(),
                false
            )
        )
        return view
    }

    companion object
}
