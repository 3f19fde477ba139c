package com.seltavio.dalnolor.subnote.ovulation

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.seltavio.dalnolor.R

/** The views of ovulation_test_scan_layout. */
class OvulationTestScanLayoutBinding private constructor(
    val root: View,
    val topLayout: View,
    val scanAreaLayout: View,
    val previewView: View,
    val lastPicture: ImageView
) {
    companion object {
        fun inflate(inflater: LayoutInflater): OvulationTestScanLayoutBinding {
            val root = inflater.inflate(R.layout.ovulation_test_scan_layout, null, false)
            return OvulationTestScanLayoutBinding(
                root,
                root.findViewById(R.id.top_layout)!!,
                root.findViewById(R.id.scan_area_layout)!!,
                root.findViewById(R.id.preview_view)!!,
                root.findViewById(R.id.last_picture)!!
            )
        }
    }
}
