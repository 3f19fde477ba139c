/*
 * Parses one exercise action's JSON object into integer lists, a type tag and two flags, and keeps
 * the raw string so the object can be serialized and returned through getJson. The constructor
 * parses eagerly. Each list field is filled by one of six parsers that share one pattern, and the
 * scalar fields are read with optInt defaults. Text that is not valid JSON makes the constructor
 * throw JSONException. Missing or mistyped keys only give empty lists or default values.
 */
package app.exercise

import org.json.JSONObject
import java.io.Serializable

class ActionData(json: String) : Serializable {
    /**
     * The input is kept verbatim, so getJson returns this exact string and not a re-serialized
     * form of the parsed fields.
     */
    private val json: String = json
    private val muscleMajor: List<Int>
    private val muscleMinor: List<Int>
    private val musclePartMajor: List<Int>
    private val musclePartMinor: List<Int>
    private val muscleTag: List<Int>
    private val workPart: List<Int>
    private val typeTag: Int
    private val classic: Boolean
    private val oneSide: Boolean

    init {
        // This is not wrapped in a try, so text that is not a JSON object throws JSONException out
        // of the constructor and no half-built instance exists.
        val jsonObject = JSONObject(json)
        this.muscleMajor = parseMuscleTag(jsonObject)
        this.muscleMinor = parseMuscleMajor(jsonObject)
        this.musclePartMajor = parseMusclePartMajor(jsonObject)
        this.musclePartMinor = parseMuscleMinor(jsonObject)
        this.muscleTag = parseMusclePartMinor(jsonObject)
        this.workPart = parseWorkPart(jsonObject)
        // optInt gives 0 when type_tag is missing or not a number.
        this.typeTag = jsonObject.optInt("type_tag")
        // This is true only for an explicit 1. A missing or non-numeric value falls back to 2, so
        // an absent key means false.
        this.classic = jsonObject.optInt("classic", 2) == 1
        // This is true only for an explicit 2. A missing or non-numeric value falls back to 1, so
        // an absent key means false.
        this.oneSide = jsonObject.optInt("oneside", 1) == 2
    }

    fun getJson(): String {
        return this.json
    }

    /**
     * Returns a new list built from the muscle_major array. An absent key, a non-array value or an
     * empty array all give an empty list. Each element goes through optInt, so a number-like
     * string such as "5" becomes 5 and anything unparseable becomes 0: [3,"x","5"] gives [3,0,5].
     * The other list parsers below follow the same pattern, each with its own key.
     */
    private fun parseMuscleMajor(jsonObject: JSONObject): List<Int> {
        val list = ArrayList<Int>()
        try {
            if (jsonObject.has("muscle_major")) {
                val array = jsonObject.optJSONArray("muscle_major")
                if (array != null && array.length() > 0) {
                    val length = array.length()
                    for (i in 0 until length) {
                        list.add(Integer.valueOf(array.optInt(i)))
                    }
                }
            }
        } catch (e: Exception) {
            // A failure is only printed, and the elements added before it are still returned.
            e.printStackTrace()
        }
        return list
    }

    /**
     * This works like parseMuscleMajor but reads the muscle_minor key.
     */
    private fun parseMuscleMinor(jsonObject: JSONObject): List<Int> {
        val list = ArrayList<Int>()
        try {
            if (jsonObject.has("muscle_minor")) {
                val array = jsonObject.optJSONArray("muscle_minor")
                if (array != null && array.length() > 0) {
                    val length = array.length()
                    for (i in 0 until length) {
                        list.add(Integer.valueOf(array.optInt(i)))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * This works like parseMuscleMajor but reads the musclepart_major key.
     */
    private fun parseMusclePartMajor(jsonObject: JSONObject): List<Int> {
        val list = ArrayList<Int>()
        try {
            if (jsonObject.has("musclepart_major")) {
                val array = jsonObject.optJSONArray("musclepart_major")
                if (array != null && array.length() > 0) {
                    val length = array.length()
                    for (i in 0 until length) {
                        list.add(Integer.valueOf(array.optInt(i)))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * This works like parseMuscleMajor but reads the musclepart_minor key.
     */
    private fun parseMusclePartMinor(jsonObject: JSONObject): List<Int> {
        val list = ArrayList<Int>()
        try {
            if (jsonObject.has("musclepart_minor")) {
                val array = jsonObject.optJSONArray("musclepart_minor")
                if (array != null && array.length() > 0) {
                    val length = array.length()
                    for (i in 0 until length) {
                        list.add(Integer.valueOf(array.optInt(i)))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * This works like parseMuscleMajor but reads the muscle_tag key.
     */
    private fun parseMuscleTag(jsonObject: JSONObject): List<Int> {
        val list = ArrayList<Int>()
        try {
            if (jsonObject.has("muscle_tag")) {
                val array = jsonObject.optJSONArray("muscle_tag")
                if (array != null && array.length() > 0) {
                    val length = array.length()
                    for (i in 0 until length) {
                        list.add(Integer.valueOf(array.optInt(i)))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * This reads work_part the same way. The list never holds null, because optInt puts 0 in place
     * of unreadable elements.
     */
    private fun parseWorkPart(jsonObject: JSONObject): List<Int> {
        val list = ArrayList<Int>()
        try {
            if (jsonObject.has("work_part")) {
                val array = jsonObject.optJSONArray("work_part")
                if (array != null && array.length() > 0) {
                    val length = array.length()
                    for (i in 0 until length) {
                        list.add(Integer.valueOf(array.optInt(i)))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }
}
