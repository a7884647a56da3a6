/*
 * Wraps the layout's Chronometer. Both starting and stopping reset its base to the current time,
 * so each run counts from zero and stopping returns the display to zero.
 */
package com.melbebex.narciso.capturer.views

import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import com.melbebex.narciso.R

internal class ChronoView(view: View) {

    private val chronometer: Chronometer = view.findViewById<Chronometer>(R.id.timer)

    fun startChronometer() {
        chronometer.base = SystemClock.elapsedRealtime()
        chronometer.start()
    }

    fun stopChronometer() {
        chronometer.base = SystemClock.elapsedRealtime()
        chronometer.stop()
    }
}
