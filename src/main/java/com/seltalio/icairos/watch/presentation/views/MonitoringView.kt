/*
 * Shows a time difference as a swinging hand with a seconds label below it. showDifference maps
 * the difference to an angle that grows by degreeRange for each doubling, capped at ±120. A
 * coroutine on the main dispatcher then moves the shared degrees field one degree every 24 ms,
 * counting the label toward the difference and invalidating on each step. onDraw reads those
 * fields to rotate the hand drawable and to pick a green, orange or red label color. A new call
 * cancels the running animation and restarts from zero.
 */
package com.seltalio.icairos.watch.presentation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.seltalio.icairos.R
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MonitoringView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr){

    /**
     * Serves only as a holder for the hand drawable, which onDraw draws itself.
     */
    private lateinit var indicator: ImageView
    private var availableWidth = 0
    private var availableHeight = 0
    /**
     * Current hand angle, written each frame by the animation and read by onDraw and getTextColor.
     */
    private var degrees = 0f
    /**
     * Degrees the hand moves for each doubling of the difference.
     */
    private var degreeRange = 15f
    private lateinit var textPaint: Paint

    private val isAnimating = AtomicBoolean(false)
    private var animationJob: Job? = null

    private var difference = 0
    /**
     * Label value, counted from 0 toward difference as the hand moves.
     */
    private var differenceIncrement = 0f

    private val green = Color.argb(255, 0, 177, 0)
    private val orange = Color.argb(255, 255, 127, 0)
    private val red = Color.argb(255, 255, 3, 0)

    init {
        initializeViewComponents(context, attrs)
    }

    private fun initializeViewComponents(context: Context, attrs: AttributeSet?) {
        indicator = ImageView(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.monitorization_hand))
            scaleType = ImageView.ScaleType.CENTER
        }
        textPaint = Paint().apply {
            style = Paint.Style.FILL
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            color = Color.GREEN
            textSize = 60f
            isAntiAlias = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Sizes are recomputed on every draw, so the hand and text follow size changes.
        availableWidth = width - paddingLeft - paddingRight
        availableHeight = height - paddingTop - paddingBottom
        val centerX = availableWidth / 2
        val centerY = availableHeight / 2

        indicator.drawable?.let { drawable ->
            rotateAndDraw(drawable, canvas, degrees, centerX, centerY)
        }

        drawText(canvas, centerX)
    }

    private fun rotateAndDraw(drawable: Drawable, canvas: Canvas, degrees: Float, centerX: Int, centerY: Int) {
        canvas.save()
        // The pivot sits 20 px above the bottom of the hand bounds, so the hand swings near its
        // lower end; save and restore keep the rotation off the text drawn afterwards.
        canvas.rotate(degrees, centerX.toFloat(), centerY + availableHeight / 7f - 20)
        setBoundsIfChanged(drawable, centerX, centerY)
        drawable.draw(canvas)
        canvas.restore()
    }

    private fun drawText(canvas: Canvas, centerX: Int) {
        val diffText = diffText()
        textPaint.color = getTextColor()
        // Centered on centerX, with the baseline 30 px above the bottom of the available height.
        canvas.drawText(diffText, centerX - textPaint.measureText(diffText) / 2, availableHeight - 30f, textPaint)
    }

    private fun diffText(): String {
        return String.format(Locale.getDefault(), "%.0f s", differenceIncrement)
    }

    private fun getTextColor(): Int {
        val degreeInt = degrees.toInt()
        return when {
            // Uses the truncated angle: within ±45 green, up to ±80 orange, beyond that red; 50.9
            // becomes 50, so orange.
            !(-45..45).contains(degreeInt) -> if ((-80..80).contains(degreeInt)) orange else red
            else -> green
        }
    }

    private fun setBoundsIfChanged(drawable: Drawable, centerX: Int, centerY: Int) {
        // A 30 px wide strip from a quarter of the height above center to a seventh below it.
        drawable.setBounds(
            centerX - 15,
            centerY - availableHeight / 4,
            centerX + 15,
            centerY + availableHeight / 7
        )
    }

    fun showDifference(difference: Int) {
        this.difference = difference
        startAnimation(transformDifferenceToDegrees(difference))
    }

    private fun startAnimation(degreesToAdd: Float) {
        // Cancelling the old job and zeroing both fields makes every call restart from rest.
        animationJob?.cancel()
        degrees = 0f
        // Label change per degree; difference 5 over 33.75 degrees gives about 0.148. For
        // negatives both signs cancel, so the loop negates the step.
        val incrementForDisplay = difference / degreesToAdd
        differenceIncrement = 0f
        animationJob = CoroutineScope(Dispatchers.Main).launch {
            isAnimating.getAndSet(true)
            if (isAnimating.get()) {
                delay(ANIMATION_FRAME_RATE_MILLIS.toLong())
                while (true) {
                    degrees += if (degreesToAdd < 0) -1f else 1f
                    differenceIncrement += if (degreesToAdd < 0) -incrementForDisplay else incrementForDisplay
                    // The loop stops one step past the target, so a 33.75 target leaves the hand
                    // at 34.
                    val stopCondition = if (degreesToAdd < 0) degrees >= degreesToAdd else degrees <= degreesToAdd
                    isAnimating.getAndSet(stopCondition)
                    postInvalidate()
                    if (!isAnimating.get()) {
                        // Snaps to the exact difference, discarding the error left by summing
                        // per-degree steps.
                        differenceIncrement = difference.toFloat()
                        break
                    }
                    delay(ANIMATION_FRAME_RATE_MILLIS.toLong())
                }
            } else {
                differenceIncrement = difference.toFloat()
            }
        }
    }

    // Each doubling of the difference spans one degreeRange, capped at 120 degrees either way.
    private fun transformDifferenceToDegrees(difference: Int): Float {
        var returnValue = 0f
        if (difference != 0) {
            if (difference < 0) {
                val diffValue = difference * -1
                var limit = 1
                var index = 0
                // Finds the smallest power of two not below the magnitude, with index as its
                // exponent.
                while (limit < diffValue) {
                    limit *= 2
                    index++
                }
                val half = limit / 2
                // Interpolates inside the current doubling, then adds one degreeRange per earlier
                // doubling. For 5: limit 8, index 3, half 4 gives 3.75 + 30 = 33.75. An input of 1
                // gives 0, and 256 reaches 120.
                returnValue = (diffValue - half) * (degreeRange / (limit - half))
                returnValue += degreeRange * (index - 1)
                if (returnValue > 120) {
                    returnValue = 120f
                }
                returnValue *= -1
            } else {
                var limit = 1
                var index = 0
                while (limit < difference) {
                    limit *= 2
                    index++
                }
                val half = limit / 2
                returnValue = (difference - half) * (degreeRange / (limit - half))
                returnValue += degreeRange * (index - 1)
                if (returnValue > 120) {
                    returnValue = 120f
                }
            }
        }
        return returnValue
    }

    companion object {
        /**
         * Delay between one-degree steps, so a full 120 degree swing takes about 3 s.
         */
        private const val ANIMATION_FRAME_RATE_MILLIS = 24
    }
}
