/*
 * Chart marker that shows the highlighted entry's value with no decimals and sits centred above
 * the touched point.
 */
package com.seltalio.icairos.watch.presentation.views

import android.content.Context
import android.widget.TextView
import com.seltalio.icairos.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils

class StatisticValueView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    private val content: TextView? = findViewById(R.id.content)

    override fun refreshContent(e: Entry, highlight: Highlight?) {
        if (e is CandleEntry) {
            // Candle entries show their high. Other entries show y. The text is set before calling
            // super so the marker is laid out with the new value.
            content?.text = Utils.formatNumber(e.high, 0, true)
        } else {
            content?.text = Utils.formatNumber(e.y, 0, true)
        }

        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF? {
        // With width 100 and height 40, the offset is (-50, -70): centred horizontally, with its
        // bottom 30 px above the point.
        return MPPointF(-(width / 2).toFloat(), -height.toFloat() - 30f)
    }
}
