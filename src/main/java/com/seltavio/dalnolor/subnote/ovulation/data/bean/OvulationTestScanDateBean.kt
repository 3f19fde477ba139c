/*
 * Serializable scan time split into year, month, day, hour and minute; any field not passed stays
 * at -1.
 */
package com.seltavio.dalnolor.subnote.ovulation.data.bean

import codec.StringCodec
import java.io.Serializable

data class OvulationTestScanDateBean(
    val year: Int = -1,
    val month: Int = -1,
    val day: Int = -1,
    val hour: Int = -1,
    val minute: Int = -1
) : Serializable {
    /**
     * Joins decoded label pieces with each field in declaration order, then a closing parenthesis;
     * the labels are decoded again on every call.
     */
    override fun toString(): String {
        return StringCodec.decode("HnYlbCx0DG8lVBNzAlMnYTpEG3Q8QgNhIigRZVByPQ==", "x7QPMedy") +
                "$year" +
                "${StringCodec.decode("eyAmbx10Kz0=", "kSC0f22m")}$month" +
                "${StringCodec.decode("WiA0YSA9", "AJvOilAp")}$day" +
                "${StringCodec.decode("eyAjbwZyPQ==", "QSINDrPf")}$hour" +
                "${StringCodec.decode("WiA9aTd1RmU9", "sARDuMmL")}$minute" +
                ")"
    }
}
