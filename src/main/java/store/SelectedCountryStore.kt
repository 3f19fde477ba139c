package store

/** The country the user picked in settings, for this run of the app ("" when none). */
object SelectedCountryStore {
    private var country: String = ""

    @JvmStatic
    fun setCountry(value: String) {
        country = value
    }
}
