package selfcare

/**
 * The self-care audio packs (and sections that need one) that are downloaded before use.
 */
enum class PermissionType {
    NONE,
    AUDIO,
    CORE,
    SPORT,
    YOGA,
    SELF_EXAM,
    MEDITATION,
    SLEEP,
    MOOD,
    NUTRITION,
    PACK_1,
    PACK_2,
    PACK_3,
    PACK_4,
    SOUNDSCAPE_TAB_0,
    SOUNDSCAPE_TAB_1,
    SOUNDSCAPE_TAB_2,
    SOUNDSCAPE_TAB_3,
    SECOND_SECTION,
    THIRD_SECTION_FIRST,
    THIRD_SECTION_REST
}
