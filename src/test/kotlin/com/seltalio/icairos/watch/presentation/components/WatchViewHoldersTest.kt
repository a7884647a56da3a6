/*
 * Binds watch list view holders to rows inflated without a parent and checks the texts and colour
 * they set. One test runs three monitoring differences through the same holder, rebinding it each
 * time, and checks the seconds text, the grade and the colour. The other binds a day saved as UTC
 * midnight while the default zone is New York and expects that same calendar day.
 */
package com.seltalio.icairos.watch.presentation.components

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import com.seltalio.icairos.R
import com.seltalio.icairos.watch.domain.model.Monitoring
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WatchViewHoldersTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private fun inflate(layout: Int) = LayoutInflater.from(context).inflate(layout, null)

    @Test
    fun aCheckShowsItsSecondsPerDayGradeAndColour() {
        val row = inflate(R.layout.list_item_23)
        val holder = MonitoringViewHolder(row)
        // Each case pairs a difference with its grade and colour resource, e.g. 5 gives Very good
        // in green and 200 gives Incorrect in red; reusing one holder also checks that a rebind
        // replaces the earlier colour.
        listOf(5L to "Very good" to R.color.green, -20L to "Low" to R.color.yellow, 200L to "Incorrect" to R.color.red).forEach { (given, colour) ->
            holder.bind(Monitoring(difference = given.first), 0, 1)
            assertEquals("${given.first} s", row.findViewById<TextView>(R.id.value).text)
            assertEquals(given.second, row.findViewById<TextView>(R.id.subtitle).text)
            // The colour is resolved through the context so the comparison is on the final colour
            // value, not the resource id.
            assertEquals(ContextCompat.getColor(context, colour), row.findViewById<TextView>(R.id.value).currentTextColor)
        }
    }

    @Test
    fun aDayWornSavedAsUtcMidnightShowsThatDayWestOfUtc() {
        val zone = TimeZone.getDefault()
        // In New York, UTC midnight of 10 March is still the evening of 9 March, so the expected
        // 10 holds only if the holder reads the day in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val row = inflate(R.layout.list_item_22)
            UsesViewHolder(row).bind(LocalDate.of(2024, 3, 10).atStartOfDay(ZoneOffset.UTC).toEpochSecond(), 0, 1)
            assertEquals("10", row.findViewById<TextView>(R.id.day).text)
            assertEquals("2024", row.findViewById<TextView>(R.id.year).text)
        } finally {
            // The default zone is process-wide, so it is restored even when an assertion fails,
            // leaving later tests in their usual zone.
            TimeZone.setDefault(zone)
        }
    }
}
