package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dalnolor.pregnancy.ovulationtracker.R

/**
 * The country setting's grid (CountryActivity): one cell a country label; a tap hands the label
 * to onPick.
 */
class CountryAdapter(
    private val countries: List<String>?,
    private val onPick: (String) -> Unit
) : RecyclerView.Adapter<CountryAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.country_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_country, parent, false))

    override fun getItemCount(): Int = countries?.size ?: 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val country = countries?.get(position) ?: return
        holder.name.text = country
        holder.itemView.setOnClickListener { onPick(country) }
    }
}
