/*
 * Nine result labels declared from PERFECT to INCORRECT, with UNKNOWN last.
 */
package com.seltalio.icairos.watch.domain.model

enum class MonitoringResult {
    PERFECT,
    EXCELLENT,
    VERY_GOOD,
    CORRECT,
    LOW,
    VERY_LOW,
    DEFICIENT,
    INCORRECT,
    UNKNOWN
}
