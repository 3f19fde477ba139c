package ui.insight.cover

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.model2.Article
import app.model2.ArticlePage
import app.ads.AdManager
import app.ads.AdManagerHolder
import app.backup2.DisplayUtil
import app.common.SettingsStore
import app.coroutines.FeedbackMailer
import app.coroutines.ContentTypeUtils
import app.coroutines.InsightPrefs
import app.coroutines.FileStorage2
import stream.SafeInputStream
import app.prediction.NoteLabels
import app.text.StringDecoder
import app.util2.AppUtils
import app.util2.hideView
import app.util2.showView

import com.google.android.insight.ui.detail.ArticleDetailActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileInputStream

/**
 * [RecyclerView] adapter for a horizontal strip of article cover cards.
 *
 * Each entry of [items] holds the view type (0 for an article card, 1 for the items at both
 * ends) and, for article cards, the position in [articles] and the position among the
 * articles that can be opened (-1 for the others).
 *
 * @param activity The hosting [Activity]
 * @param items Per-item configuration maps
 * @param articles Backing article data
 * @param from Origin string passed on to events and the detail screen
 */
class CoverAdapter(
    private val activity: Activity,
    private val items: ArrayList<HashMap<String?, Any?>>,
    private val articles: ArrayList<Article>,
    private val from: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val density: Float
    private val cardWidthRatio: Float

    init {
        density = activity.getResources().getDisplayMetrics().density
        val width: Int = activity.getResources().getInteger(2131427342)
        cardWidthRatio = width.toFloat() / 360
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items.get(position).get(StringDecoder.decode("", "")) as Int
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val container: LinearLayout? = (viewHolder as CoverAdapter.ViewHolder).container
        if (container == null) return
        container.removeAllViews()
        val itemViewType: Int = getItemViewType(position)
        if (itemViewType == 0) {
            var enIndex: Int = items.get(position).get(StringDecoder.decode("", "")) as Int
            var zhIndex: Int = items.get(position).get(StringDecoder.decode("", "")) as Int
            val itemView: View? =
                CoverAdapter.getArticleView(
                    activity,
                    articles, enIndex, zhIndex, from, density, cardWidthRatio, true
                )
            if (itemView != null) {
                container.addView(itemView)
            }
        } else if (itemViewType == 1) {
            val itemView: View? =
                CoverAdapter.getSpaceView(activity)
            if (itemView != null) {
                container.addView(itemView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View =
            LayoutInflater.from(activity).inflate(2131558712, null)
        return ViewHolder(itemView)
    }

    private class ViewHolder : RecyclerView.ViewHolder {
        val container: LinearLayout?

        constructor(itemView: View) : super(itemView) {
            container = itemView.findViewById(2131363516)
        }
    }

    companion object {
        /**
         * Creates the cover card view for the article at [enIndex].
         *
         * Sets up the click handler, the card background and width, the title, the badge and
         * the two cover images loaded from the article's folder on disk, and logs a display
         * event when [doFeedback] is set. Articles with id -1 only get the header view.
         *
         * @param context    Hosting [Activity]
         * @param articles   Article data source
         * @param enIndex    Position of the article in [articles]
         * @param zhIndex    Position among the articles that can be opened, or -1
         * @param from       Origin string for events and the detail screen
         * @param density    Display density
         * @param cardWidthRatio Card width scaling factor
         * @param doFeedback Whether to log the display event
         * @return Inflated card [View], or null on error
         */
        fun getArticleView(
            context: Activity,
            articles: ArrayList<Article>,
            enIndex: Int,
            zhIndex: Int,
            from: String,
            density: Float,
            cardWidthRatio: Float,
            doFeedback: Boolean
        ): View? {
            try {
                val itemView =
                    LayoutInflater.from(context).inflate(2131558718, null)
                val article: Article = articles.get(enIndex)

                itemView.setOnClickListener {
                    if (zhIndex == -1 && AppUtils.getNetworkType(context) == -1) {
                        Toast.makeText(
                            context,
                            2131952722,
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                    val openableArticles = ArrayList<Article>()
                    for (item in articles) {
                        if (item.getId() != -1) {
                            openableArticles.add(item)
                        }
                    }
                    if (zhIndex == -1 || article.getId() == -1 || openableArticles.isEmpty()) {
                        return@setOnClickListener
                    }
                    val extra =
                        if (article.isFeatured()) StringDecoder.decode("", "") else StringDecoder.decode(
                            "",
                            ""
                        )
                    FeedbackMailer.reportStatus(
                        context,
                        StringDecoder.decode("", ""),
                        "id_" + article.getId() + "_" + from + extra
                    )
                    CoroutineScope(Dispatchers.IO).launch {
                        InsightPrefs.getInstance().setPdfNames(
                            NoteLabels.getNoteLabels(context)
                        )
                    }
                    ArticleDetailActivity.launch(
                        context,
                        openableArticles,
                        zhIndex,
                        0,
                        from
                    )
                }

                val cover =
                    itemView.findViewById<RelativeLayout>(2131363734)
                val normalWidth: Float =
                    (DisplayUtil.getScreenWidth(context) - context.resources.getDimensionPixelSize(
                        2131166064
                    )) / 2.09375f
                if (normalWidth < context.resources.getDimensionPixelSize(2131165794)) {
                    val lp =
                        cover.layoutParams as RelativeLayout.LayoutParams
                    lp.width = normalWidth.toInt()
                    cover.layoutParams = lp
                }

                //display cached
                val page0: ArticlePage? = article.getCoverPage() ?: article.getPages().get(0)
                val cached =
                    itemView.findViewById<TextView>(2131364345)
                val debug: Boolean = InsightPrefs.getInstance().isDebugMode(context)

                if (debug || SettingsStore.isCachedAlertOn(context)) {
                    cached.visibility = View.VISIBLE
                    cached.text = article.getId().toString()
                } else {
                    cached.visibility = View.GONE
                }

                //header
                val header =
                    itemView.findViewById<ConstraintLayout>(2131362207)
                if (article.getId() == -1) {
                    showView(header)
                    val bg =
                        GradientDrawable()
                    bg.cornerRadius =
                        context.resources.getDimensionPixelSize(2131165749).toFloat()
                    bg.setColor(Color.parseColor(page0!!.getBackgroundColor()))
                    header.background = bg
                    if (normalWidth < context.resources.getDimensionPixelSize(
                            2131165794
                        )
                    ) {
                        val lp =
                            header.layoutParams as RelativeLayout.LayoutParams
                        lp.width = normalWidth.toInt()
                        header.layoutParams = lp
                    }
                    return itemView
                } else {
                    hideView(header)
                }

                //cover
                val cBg =
                    GradientDrawable()
                cBg.cornerRadius =
                    context.resources.getDimensionPixelSize(2131165749).toFloat()
                cBg.setColor(Color.parseColor(page0!!.getBackgroundColor()))
                cover.background = cBg

                //copy
                val editInsight =
                    itemView.findViewById<TextView>(2131364510)
                val titleStr: String = page0.getTitle().getText()
                editInsight.text = titleStr

                val ad = itemView.findViewById<ImageView>(2131362825)
                val adManager: AdManager? = AdManagerHolder.getInstance().getAdManager()
                ad.setImageResource(
                    if (adManager != null && adManager.isUnlocked(context, article, from)) 0 else 2131232150
                )

                if (article.getBadgeType() == 1) {
                    ad.visibility = View.VISIBLE
                } else {
                    ad.visibility = View.GONE
                }

                val cover1 = itemView.findViewById<ImageView>(2131362753)
                val cover2 = itemView.findViewById<ImageView>(2131362797)
                val path: String =
                    FileStorage2.getItemDir(context, page0.getFolderName()).absolutePath
                if (!TextUtils.isEmpty(page0.getBackgroundImage())) {
                    var imageFile = File(path + "/images/" + page0.getBackgroundImage())
                    if (!imageFile.exists()) {
                        imageFile = File(path + "/" + page0.getBackgroundImage())
                    }
                    if (!imageFile.isDirectory && imageFile.exists()) {
                        try {
                            cover1.scaleType = ImageView.ScaleType.FIT_XY
                            cover1.setImageBitmap(
                                ContentTypeUtils.roundCorners(
                                    SafeInputStream(FileInputStream(imageFile)).use {
                                        BitmapFactory.decodeStream(it)
                                    }, context.resources.getDimensionPixelSize(
                                        2131165815
                                    )
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (e: Error) {
                            e.printStackTrace()
                        }
                    }
                }
                if (!TextUtils.isEmpty(page0.getForegroundImage())) {
                    var imageFile = File(path + "/images/" + page0.getForegroundImage())
                    if (!imageFile.exists()) {
                        imageFile = File(path + "/" + page0.getForegroundImage())
                    }
                    if (!imageFile.isDirectory && imageFile.exists()) {
                        try {
                            var `object`: Bitmap = SafeInputStream(FileInputStream(imageFile)).use {
                                BitmapFactory.decodeStream(it)
                            }
                            var ratio = 1f
                            val type = article.getId()
                            if (type == 2002 || type == 2004 || type == 2010 || type == 2014 || type == 2016 || type == 2021 || type == 2023 || type == 2024 || type == 2028 || type == 2032 || type == 2040 || type == 2048 || type == 2050 || type == 2056 || type == 2058) {
                                ratio = 0.8f
                            } else if (type == 2006 || type == 2046 || type == 2049 || type == 2053 || type == 2054) {
                                ratio = 0.75f
                            } else if (type == 2007 || type == 2011 || type == 2025 || type == 2027 || type == 2030 || type == 2033 || type == 2035 || type == 2037 || type == 2038 || type == 2039 || type == 2041 || type == 2042) {
                                ratio = 0.9f
                            } else if (type == 2015 || type == 2017 || type == 2031 || type == 2044 || type == 2045 || type == 2047 || type == 2051 || type == 2052 || type == 2055) {
                                ratio = 0.85f
                            } else if (type == 2057) {
                                ratio = 0.6f
                            }
                            `object` = Bitmap.createBitmap(
                                `object`,
                                0,
                                0,
                                `object`.width,
                                (`object`.height * ratio).toInt()
                            )
                            if (article.getId() == 2056) {
                                val offset = `object`.width * 0.25f
                                val newBitmap: Bitmap = Bitmap.createBitmap(
                                    `object`.width + offset.toInt(),
                                    `object`.height, `object`.config!!
                                )
                                val canvas: Canvas = Canvas(newBitmap)
                                canvas.drawBitmap(`object`, offset, 0f, null)
                                val paint = Paint()
                                paint.color = Color.TRANSPARENT
                                canvas.drawRect(
                                    0f,
                                    0f,
                                    offset,
                                    `object`.height.toFloat(),
                                    paint
                                )
                                `object` = newBitmap
                            }

                            if (article.getId() == 2044) {
                                cover2.scaleType = ImageView.ScaleType.FIT_XY
                            } else {
                                cover2.scaleType = ImageView.ScaleType.FIT_END
                            }

                            cover2.setImageBitmap(
                                ContentTypeUtils.roundCorners(
                                    `object`,
                                    context.resources.getDimensionPixelSize(
                                        2131165815
                                    )
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } catch (e: Error) {
                            e.printStackTrace()
                        }
                    }
                }

                if (doFeedback) {
                    FeedbackMailer.reportStatus(
                        context,
                        StringDecoder.decode("", ""),
                        "id_" + article.getId() + "_" + from + (if (article.isFeatured()) StringDecoder.decode(
                            "",
                            ""
                        ) else StringDecoder.decode("", ""))
                    )
                }
                return itemView
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            } catch (e: Error) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * Inflates the view for items of view type 1, or returns null on error.
         */
        fun getSpaceView(context: Activity?): View? {
            try {
                return LayoutInflater.from(context)
                    .inflate(2131558720, null)
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Error) {
                e.printStackTrace()
            }
            return null
        }
    }
}
