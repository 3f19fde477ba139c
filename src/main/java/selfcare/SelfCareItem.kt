package selfcare

import java.io.Serializable

data class SelfCareItem(
    val id: Int = 0,
    val title: String = "",
    val subtitle: String = "",
    val resId: Int,
    val startColor: String = "",
    val showType: Int = 0,
    var dataNotExists: Boolean = true,
    val loadingTint: String = ""
) : Serializable
