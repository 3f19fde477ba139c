/*
 * Holds the LinearLayout that each settings row fills, or null if the layout lacks it.
 */
package app.settings

import android.view.View
import com.seltavio.dalnolor.R
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

class ContainerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val container: LinearLayout? = itemView.findViewById(R.id.is_feb)
}
