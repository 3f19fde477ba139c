package dalnolor.pregnancy.ovulationtracker.ui.selfcare

import java.io.Serializable

import strings.StringCodec

data class SelfCareItem(
    var id: Int = 0,
    var title: String = "",
    var subtitle: String = "",
    var resId: Int,
    var startColor: String = "",
    var showType: Int = 0,
    var dataNotExists: Boolean = true,
    var loadingTint: String = ""
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelfCareItem) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (resId != other.resId) return false
        if (startColor != other.startColor) return false
        if (showType != other.showType) return false
        if (dataNotExists != other.dataNotExists) return false
        if (loadingTint != other.loadingTint) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + resId
        result = 31 * result + startColor.hashCode()
        result = 31 * result + showType
        result = 31 * result + (if (dataNotExists) 1 else 0)
        result = 31 * result + loadingTint.hashCode()
        return result
    }

    override fun toString(): String {
        return StringCodec.decode("", "") + id +
                StringCodec.decode("", "") + title +
                StringCodec.decode("", "") + subtitle +
                StringCodec.decode("", "") + resId +
                StringCodec.decode("", "") + startColor +
                StringCodec.decode("", "") + showType +
                StringCodec.decode("", "") + dataNotExists +
                StringCodec.decode("", "") + loadingTint + ")"
    }


}
