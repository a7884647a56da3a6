/*
 * Date and text helpers for the work order criteria: one truncates a nullable date to midnight so
 * dates compare by day, and the other drops accents before matching.
 */
package com.seltalio.hermes.clean.workorders.domain.model

import java.text.Normalizer
import java.util.Calendar
import java.util.Date

fun Date?.atStartOfDay(): Date? {
    return this?.let {
        // Calendar.getInstance uses the default time zone, so midnight here is local midnight.
        val calendar = Calendar.getInstance().apply { time = it }

        calendar.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        calendar.time
    }
}

// Strips accents by decomposing and removing combining marks
fun normalizeText(text: String): String {
    val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
    return normalized.replace(Regex("\\p{InCombiningDiacriticalMarks}+"), "")
}
