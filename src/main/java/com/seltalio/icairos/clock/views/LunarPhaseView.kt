/*
 * Shows the moon phase as two stacked full-size images: a back image turned by an angle taken from
 * today's date, and a front image drawn over it. init reads an optional hemisphere attribute and
 * adds both images. It then gets an approximate day in a 30-day cycle from getPhaseDay and turns
 * it into degrees with fromPhaseToDegrees. The angle is set once during construction, and nothing
 * here recomputes it later.
 */
package com.seltalio.icairos.clock.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.seltalio.icairos.R
import java.util.Calendar

class LunarPhaseView : RelativeLayout {

    private lateinit var calendar: Calendar
    private val back: AppCompatImageView by lazy {
        AppCompatImageView(context)
    }

    private var hemisphereModifier: Float = 1f

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        setWillNotDraw(false)

        attrs?.let {
            context.obtainStyledAttributes(attrs, R.styleable.LunarPhaseView, 0, 0).apply {
                // A value of "south" at attribute index 0 gives -1, which reverses the rotation
                // direction; any other value, or no attributes, keeps 1.
                hemisphereModifier = if (getString(0) == "south") -1f else 1f
                recycle()
            }
        }

        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        back.layoutParams = layoutParams
        back.setImageResource(R.drawable.lunar_phase_back)
        back.scaleType = ImageView.ScaleType.FIT_XY
        back.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        val front = AppCompatImageView(context).apply {
            this.layoutParams = layoutParams
            setImageResource(R.drawable.lunar_phase_front)
            scaleType = ImageView.ScaleType.FIT_XY
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        calendar = Calendar.getInstance()

        // Front is added after back, so it draws on top.
        addView(back)
        addView(front)

        val angle = fromPhaseToDegrees(getPhaseDay())
        back.rotation = angle
    }

    /**
     * The ranges overlap at 7 and 14 and the first match wins, but every branch reduces to index *
     * 45 / 7, so day 10 gives about 64.3 degrees and day 30 about 192.9 degrees.
     */
    private fun fromPhaseToDegrees(index: Int): Float {
        // Every 7 phase days turn the back image by another 45 degrees
        val angle = when (index) {
            in 1..7 -> index * 45f / 7f
            in 7..14 -> (index - 7f) * 45f / 7f + 45f
            in 14..21 -> 90f + (index - 2 * 7f) * 45f / 7f
            else -> 135f + (index - 3 * 7f) * 45f / 7f
        }

        Log.d("MoonPhase", "fromPhaseToDegrees: $index to $angle")

        // Negated when the southern hemisphere setting is used.
        return angle * hemisphereModifier
    }

    private fun getPhaseDay(): Int {
        calendar.timeInMillis = System.currentTimeMillis()
        val year = calendar.get(Calendar.YEAR)
        val date = calendar.get(Calendar.DATE)
        val month = calendar.get(Calendar.MONTH)

        // Approximate moon age at the start of the year, kept within 1..maxMonthAge
        val metonicCycleAge = year % metonicCycle + 1
        // year % 19 + 1 lies in 1..19, so this lies in -15..14; for 2024 it is 10 * 11 % 30 - 15 =
        // 5.
        val epactAge = ((metonicCycleAge - 1) * 11) % maxMonthAge - 15
        val jan1stAge: Float = 6f
        // For 2024: 5 + 6 + 8 = 19, already in range, so neither loop runs.
        var yearAge = epactAge + jan1stAge + 8
        while (yearAge < 1) yearAge += maxMonthAge
        while (yearAge > maxMonthAge) yearAge -= maxMonthAge

        // MONTH is zero-based with March = 2: April to December give 1..9, February gives 1,
        // January and March give 0.
        val marchAge = when {
            month - march > 0 -> month - march
            month == 1 -> 1
            else -> 0
        }

        // For example, 10 May 2024 gives 19 + 2 + 10 = 31, which wraps to 1; results always fall
        // in 1..30.
        var phaseDay = yearAge + marchAge + date

        while (phaseDay > maxMonthAge) {
            phaseDay -= maxMonthAge
        }

        return phaseDay.toInt()
    }


    companion object {
        private const val metonicCycle: Int = 19
        private const val maxMonthAge: Float = 30f
        private const val march: Int = 2
        private const val century: Int = 21
    }
}
