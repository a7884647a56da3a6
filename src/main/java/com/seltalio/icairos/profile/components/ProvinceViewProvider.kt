/*
 * Supplies row views, case-insensitive prefix filtering and result text for HermesProvince items
 * through the ViewProvider hooks.
 */
package com.seltalio.icairos.profile.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.seltalio.hermes.clean.user.domain.model.HermesProvince
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ViewProvider

class ProvinceViewProvider(private val context: Context): ViewProvider<HermesProvince>() {

    override fun getViewForItem(position: Int, convertView: View?, parent: ViewGroup?, item: HermesProvince): View? {
        // Reuses convertView when given, otherwise inflates a new row without attaching it to a
        // parent.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.list_item_19, null)
        (view!!.findViewById(com.seltalio.icairos.R.id.title) as TextView).text = item.name
        return view
    }

    override fun filterItems(items: List<HermesProvince>, text: CharSequence): List<HermesProvince> {
        // Both sides are lowercased with the default locale, so typing "ma" matches a province
        // named "Madrid" but not "Almería".
        val input = text.toString().toLowerCase()
        return items.filter { (it as HermesProvince).name.toLowerCase().startsWith(input) }
    }

    /**
     * Values that are not provinces fall back to the base conversion.
     */
    override fun convertResultToString(resultValue: Any?): CharSequence =
            (resultValue as? HermesProvince)?.name ?: super.convertResultToString(resultValue)
}
