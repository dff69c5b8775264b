/*
 * Shows a fixed list of CountryItem rows in a RecyclerView and reports a tap back to the caller.
 * onCreateViewHolder inflates a row, and the holder looks up its three labels and its click box
 * once. onBindViewHolder then fills those views for a position and attaches a click handler that
 * forwards the item's fields.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.LayoutIds
import app.config.ViewIds
import com.norririx.android.net.entity.CountryItem

/**
 * clickListener receives the tapped item's name, code and region, in that order, as nullable
 * strings.
 */
class CountryAdapter(
    private val countries: List<CountryItem>,
    val clickListener: (
        String?,
        String?,
        String?
    ) -> Unit
) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val countryName = itemView.findViewById<TextView>(ViewIds.country_name_label)
        private val countryCode = itemView.findViewById<TextView>(ViewIds.country_code_label)
        private val countryRegion = itemView.findViewById<TextView>(ViewIds.country_region_label)
        private val clickBox = itemView.findViewById<View>(ViewIds.click_box)

        fun bind(countryItem: CountryItem) {
            countryName.text = countryItem.name
            countryCode.text = countryItem.code
            countryRegion.text = countryItem.region

            // The handler is set again on every bind, so a recycled holder reports the item it now
            // shows and not an earlier one.
            clickBox.setOnClickListener { onItemClicked(countryItem, it) }
        }

        private fun onItemClicked(
            countryItem: CountryItem,
            clickedView: View
        ) {
            clickListener(countryItem.name, countryItem.code, countryItem.region)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CountryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.item_country, parent, false)
        return CountryViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: CountryViewHolder,
        position: Int
    ) {
        holder.bind(countries[position])
    }

    override fun getItemCount(): Int = countries.size
}
