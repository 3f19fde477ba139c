package ui.insight.cover

import android.app.Activity
import android.content.res.Configuration

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.model2.Article
import app.text.StringDecoder

/**
 * Sets up the horizontal [RecyclerView] of article cover cards.
 *
 * @see CoverAdapter The adapter used for rendering
 */
object CoverAdapterFactory {
    /**
     * Configures [recyclerView] as a horizontal list and binds a [CoverAdapter] to it.
     *
     * Resets the font scale to 1.0, then builds the item list: one item of view type 1 at
     * each end and, in between, an item of view type 0 per article with its position and
     * its position among the articles whose id is not -1 (-1 for the others).
     *
     * @param context Context for inflation and layout
     * @param recyclerView [RecyclerView] to configure
     * @param articles Articles to display
     * @param from Source identifier for analytics
     * @return Configured [CoverAdapter], or null on error
     */
    fun createAdapter(
        context: Activity,
        recyclerView: RecyclerView,
        articles: ArrayList<Article>,
        from: String
    ): CoverAdapter? {
        try {
            try {
                val config: Configuration = context.getResources().getConfiguration()
                if (config.fontScale != 1.0f) {
                    config.fontScale = 1.0f
                    context.getResources().updateConfiguration(config, null)
                }
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }

            val layoutManager: LinearLayoutManager = LinearLayoutManager(context)
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
            recyclerView.setLayoutManager(layoutManager)
            recyclerView.setItemAnimator(null)

            val data: ArrayList<HashMap<String?, Any?>> = ArrayList<HashMap<String?, Any?>>()
            var map: HashMap<String?, Any?> = HashMap<String?, Any?>()
            map.put(StringDecoder.decode("", ""), 1)
            data.add(map)

            var i: Int = 0
            var j: Int = 0
            while (i < articles.size) {
                val article: Article = articles.get(i)
                map = HashMap<String?, Any?>()
                map.put(StringDecoder.decode("", ""), 0)
                map.put(StringDecoder.decode("", ""), i)
                if (article.getId() != -1) {
                    map.put(StringDecoder.decode("", ""), j)
                    j++
                } else {
                    map.put(StringDecoder.decode("", ""), -1)
                }
                data.add(map)
                i++
            }
            map = HashMap<String?, Any?>()
            map.put(StringDecoder.decode("", ""), 1)
            data.add(map)

            val adapter: CoverAdapter = CoverAdapter(context, data, articles, from)
            recyclerView.setAdapter(adapter)
            return adapter
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
