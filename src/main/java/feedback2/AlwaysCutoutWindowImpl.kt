package feedback2

import android.view.Window
import androidx.activity.t_2

class AlwaysCutoutWindowImpl : BaseCutoutWindowImpl() {

    override fun setupWindow(window : Window) {
        t_2.a(
            window.attributes,
            3
        )
    }
}
