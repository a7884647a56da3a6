/*
 * Enumerates three calendar granularities for durations or periods: day, month and year.
 */
package com.seltalio.hermes.clean.base.domain

enum class TimeUnit {
    DAY,
    MONTH,
    YEAR
}
