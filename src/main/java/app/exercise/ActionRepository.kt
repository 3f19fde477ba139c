/*
 * Loads a localized exercise catalog from app assets and turns it into ExerciseInfo objects keyed
 * by action id. loadActionsForCode builds the asset path from a folder plus the language code from
 * getLanguageCode, and passes the file text to parseActions. It then orders the result by the
 * locale-collated action name and stores it in a process-wide cache for that code. loadActions and
 * getTipsByClass read through that same path, and the shared ConcurrentHashMap is the only state
 * kept between calls.
 */
package app.exercise

import lang.InstallerChecker
import app.asset.AssetReader
import app.analytics.EventLogger
import android.content.Context
import android.text.TextUtils
import workout.ExerciseAction
import workout.ExerciseInfo
import workout.SpeedOption
import java.io.File
import java.text.Collator
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONException

object ActionRepository {

    /**
     * This is keyed by language code and holds the name-ordered maps built by loadActionsForCode.
     * An empty map stored here is treated as a cache miss.
     */
    private val cache: MutableMap<String, Map<Int, ExerciseInfo>> = ConcurrentHashMap()

    /**
     * Maps the installer locale to the suffix used in asset file names. Special cases come first.
     * Indonesian "in" or "id" gives "in_ID" and Hebrew "he" gives "iw". Thai and Portuguese ignore
     * the country. Spanish gives "es-mx" only when the country is MX, and "es" otherwise. Any
     * other locale gives language_country, so en with US gives "en_US".
     */
    fun getLanguageCode(): String {
        val language = InstallerChecker.getLocale().language
        val country = InstallerChecker.getLocale().country
        // The comparisons ignore case, so "IN" or "Id" match too.
        if ("in".equals(language, true) || "id".equals(language, true)) {
            return "in_ID"
        }
        if ("he".equals(language, true)) {
            return "iw"
        }
        if ("th".equals(language, true)) {
            return "th"
        }
        if ("pt".equals(language, true)) {
            return "pt"
        }
        if ("es".equals(language, true)) {
            return if ("MX".equals(country, true)) {
                "es-mx"
            } else {
                "es"
            }
        }
        // When the country is empty, only the language is returned, so de with no country gives
        // "de".
        if (language.length == 0 || country == null || country.length == 0) {
            return language
        }
        return "${language}_${country}"
    }

    // 将 \\n 等文本转成 \n
    private fun unescapeText(str: String?): String {
        // A null input gives an empty string, so the result is never null.
        if (str == null) {
            return ""
        }
        var text: String = str
        // Each replace targets a two-character backslash sequence in the asset text. A backslash
        // followed by n becomes a real line break, and each backslash-quote pair loses its
        // backslash. Text without backslashes passes through unchanged.
        text = text.replace("\\n", "\n")
        text = text.replace("\\'", "'")
        text = text.replace("\\\u2019", "\u2019")
        text = text.replace("\\\"", "\"")
        return text
    }

    /**
     * Builds one ExerciseAction per array element from its required integer type and string text,
     * with the text unescaped. A missing or mistyped field throws JSONException, which ends the
     * loop. The actions built before that element are still returned, so a bad third entry gives a
     * two-item list.
     */
    private fun parseTips(array: JSONArray): List<ExerciseAction> {
        val list = ArrayList<ExerciseAction>()
        try {
            val length = array.length()
            for (i in 0 until length) {
                val jsonObject = array.getJSONObject(i)
                list.add(ExerciseAction(jsonObject.getInt("type"), unescapeText(jsonObject.getString("text"))))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * For each action in the current language's catalog, returns its tips list keyed by id.
     * Actions whose tips are null or empty are left out. The result is a plain HashMap, so the
     * name order of the cached map is not kept.
     */
    fun getTipsByClass(context: Context, path: String): Map<Int, List<ExerciseAction>> {
        val hashMap = HashMap<Int, List<ExerciseAction>>()
        val actions = loadActionsForCode(context, path)
        for (key in actions.keys) {
            // The key comes from the map's own key set, so the lookup finds a value and the !!
            // does not fail here.
            val info = actions[key]!!
            val list = info.tips
            if (list != null && list.size > 0) {
                hashMap[key] = list
            }
        }
        return hashMap
    }


    /**
     * Same as loadActionsForCode with the locale-derived language code, so both share one cache
     * entry.
     */
    fun loadActions(context: Context, path: String): Map<Int, ExerciseInfo> {
        return loadActionsForCode(context, path)
    }


    /**
     * Returns the cached map for code when that map is non-empty. Otherwise it reads the asset at
     * path plus separator plus code, or at code alone when path is empty, so path actions and code
     * en_US read actions/en_US. A missing or empty asset returns a new empty map without touching
     * the cache, so the next call reads the asset again.
     */
    fun loadActionsForCode(context: Context, path: String, code: String = getLanguageCode()): Map<Int, ExerciseInfo> {
        cache[code]?.let { cached ->
            if (cached.isNotEmpty()) {
                return cached
            }
        }
        val cleanPath = if (path.isEmpty()) code else "${path}${File.separator}${code}"
        val json = AssetReader.readAsset(context.assets, cleanPath)
        if (json.isNullOrEmpty()) return HashMap()
        val actions = parseActions(context, json)
        // the cached copy is ordered by the localized action name
        val sorted = actions.toList().sortedWith(Comparator { left: Pair<Int, ExerciseInfo>, right: Pair<Int, ExerciseInfo> ->
            val collator = Collator.getInstance(InstallerChecker.getLocale())
            // Names are compared with a collator for the installer locale, so they sort by that
            // language's rules and not by raw character codes. sortedWith is stable, so actions
            // with equal names keep their parsed order, and toMap keeps the sorted order.
            collator.compare(left.second.name, right.second.name)
        }).toMap()
        // If parsing produced nothing, the empty map stored here is skipped by the non-empty check
        // above, so a later call reads and parses the asset again.
        cache[code] = sorted
        // The caller receives the same name-sorted copy that later cache hits return.
        return sorted
    }

    /**
     * Parses the asset text, a JSON array of action objects, into a map from id to ExerciseInfo. A
     * later object with the same id replaces an earlier one. Null or empty text logs an error
     * event and returns an empty map. Keys read with get* methods are required. A missing or
     * mistyped one throws JSONException, which is caught outside the loop. Parsing then stops, an
     * exception event is logged, and only the actions before that object are returned.
     */
    fun parseActions(context: Context, str: String?): Map<Int, ExerciseInfo> {
        val hashMap = HashMap<Int, ExerciseInfo>()
        if (!TextUtils.isEmpty(str)) {
            try {
                val jsonArray = JSONArray(str)
                val length = jsonArray.length()
                for (index in 0 until length) {
                    val jsonObject = jsonArray.getJSONObject(index)
                    val id = jsonObject.getInt("id")
                    val name = jsonObject.getString("name")
                    val unit = jsonObject.getString("unit")
                    val levelId = jsonObject.optString("levelid")
                    val videoUrl = jsonObject.optString("videoUrl")
                    val introduce = jsonObject.optString("introduce")
                    val imagePath = jsonObject.optString("imagePath")
                    val benefitArray = jsonObject.optJSONArray("benefit")
                    // benefit stays null when the key is absent or not an array, unlike tips,
                    // which must be present.
                    val benefit = if (benefitArray != null) parseTips(benefitArray) else null
                    var muscle = ""
                    if (jsonObject.has("muscle")) {
                        muscle = jsonObject.getString("muscle")
                    }
                    var wmSpeed = 1000
                    // wmSpeed defaults to 1000 when the key is absent. When the key is present,
                    // also stores its value in wmSpeed, and an explicit 0 is set back to 1000, so
                    // 0 becomes 1000 and 800 stays 800. A non-integer value throws and stops the
                    // whole parse.
                    if (jsonObject.has("wmspeed") && jsonObject.getInt("wmspeed").also { wmSpeed = it } == 0) {
                        wmSpeed = 1000
                    }
                    val alternation = jsonObject.getBoolean("alternation")
                    var speed = jsonObject.getInt("speed")
                    // A speed of 0 is replaced by the same 1000 default used for wmspeed.
                    if (speed == 0) {
                        speed = 1000
                    }
                    // hasKaluli records whether the key is present, so a catalog value of 0 can be
                    // told apart from a missing one, which is stored as 0.0. A present but
                    // non-numeric kaluli gives NaN from optDouble.
                    val hasKaluli = jsonObject.has("kaluli")
                    val kaluli: Double
                    if (hasKaluli) {
                        kaluli = jsonObject.optDouble("kaluli")
                    } else {
                        kaluli = 0.0
                    }
                    // Without a fallback, optDouble gives NaN when these keys are missing, not 0.
                    val manKaluli = jsonObject.optDouble("mankaluli")
                    val womanKaluli = jsonObject.optDouble("womankaluli")
                    val eType = jsonObject.optInt("etype")
                    val qiCai: MutableList<String> = ArrayList()
                    // A failure while reading this list is only printed. The entries read so far
                    // are kept, and the action is still built.
                    try {
                        if (jsonObject.has("qicai")) {
                            val qicaiArray = jsonObject.optJSONArray("qicai")
                            if (qicaiArray != null) {
                                val qicaiLength = qicaiArray.length()
                                for (j in 0 until qicaiLength) {
                                    qiCai.add(qicaiArray.optString(j))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val manSpeeds = ArrayList<SpeedOption>()
                    val womanSpeeds = ArrayList<SpeedOption>()
                    if (jsonObject.has("playspeeds")) {
                        val playSpeeds = jsonObject.optJSONObject("playspeeds")
                        if (playSpeeds != null) {
                            val manArray = playSpeeds.optJSONArray("man")
                            val womanArray = playSpeeds.optJSONArray("woman")
                            // The speed options are filled only when both the man and woman arrays
                            // exist. With only one of them, both lists stay empty.
                            if (manArray != null && womanArray != null) {
                                val manLength = manArray.length()
                                for (j in 0 until manLength) {
                                    // A malformed speed entry throws from these getters, and the
                                    // exception reaches the outer catch, which ends the whole
                                    // parse.
                                    val speedObject = manArray.getJSONObject(j)
                                    manSpeeds.add(SpeedOption().apply {
                                        this.name = speedObject.getString("name")
                                        this.speed = speedObject.getInt("speed")
                                    })
                                }
                                val womanLength = womanArray.length()
                                for (j in 0 until womanLength) {
                                    val speedObject = womanArray.getJSONObject(j)
                                    womanSpeeds.add(SpeedOption()
                                        .apply {
                                            this.name = speedObject.getString("name")
                                            this.speed = speedObject.getInt("speed")
                                        })
                                }
                            }
                        }
                    }

                    val groupActions = ArrayList<Int>()
                    try {
                        if (jsonObject.has("groupactions")) {
                            val groupArray = jsonObject.optJSONArray("groupactions")
                            if (groupArray != null) {
                                val groupLength = groupArray.length()
                                for (j in 0 until groupLength) {
                                    // optInt turns a non-numeric id into 0 instead of skipping it,
                                    // and the replaceaction list below is read the same way.
                                    groupActions.add(Integer.valueOf(groupArray.optInt(j)))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val replaceActions = ArrayList<Int>()
                    try {
                        if (jsonObject.has("replaceaction")) {
                            val replaceArray = jsonObject.optJSONArray("replaceaction")
                            if (replaceArray != null) {
                                val replaceLength = replaceArray.length()
                                for (j in 0 until replaceLength) {
                                    replaceActions.add(Integer.valueOf(replaceArray.optInt(j)))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    var classId = 0
                    if (jsonObject.has("classid")) {
                        classId = jsonObject.optInt("classid")
                    }
                    val exerciseInfo = ExerciseInfo()
                    exerciseInfo.id = id
                    exerciseInfo.unit = unit
                    // name and introduce are unescaped, while unit, videoUrl and imagePath are
                    // stored as read.
                    exerciseInfo.name = unescapeText(name)
                    exerciseInfo.videoUrl = videoUrl
                    exerciseInfo.introduce = unescapeText(introduce)
                    exerciseInfo.benefit = benefit
                    exerciseInfo.imagePath = imagePath
                    exerciseInfo.alternation = alternation
                    exerciseInfo.speed = speed
                    // tips is required, so a missing tips array throws here and ends the parse
                    // like any other required key.
                    exerciseInfo.tips = parseTips(jsonObject.getJSONArray("tips"))
                    exerciseInfo.muscle = muscle
                    exerciseInfo.wmSpeed = wmSpeed
                    // finishParsing runs after the fields above have been set and before the speed
                    // lists, action lists, class id, kaluli values, eType, qiCai and levelId below
                    // are assigned. Moving an assignment across this call changes what
                    // finishParsing sees.
                    exerciseInfo.finishParsing()
                    exerciseInfo.manSpeeds = manSpeeds
                    exerciseInfo.womanSpeeds = womanSpeeds
                    exerciseInfo.groupActions = groupActions
                    exerciseInfo.replaceActions = replaceActions
                    exerciseInfo.classId = classId
                    exerciseInfo.kaluli = kaluli
                    exerciseInfo.hasKaluli = hasKaluli
                    exerciseInfo.manKaluli = manKaluli
                    exerciseInfo.womanKaluli = womanKaluli
                    exerciseInfo.eType = eType
                    exerciseInfo.qiCai = qiCai
                    exerciseInfo.levelId = levelId
                    hashMap[id] = exerciseInfo
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                // The actions built before the failure are still returned after this event.
                EventLogger.logEvent(context, "SOAnalysis", "exception")
            }
        } else {
            EventLogger.logEvent(context, "SOAnalysis", "error")
        }
        return hashMap
    }
}
