/*
 * Draws an analog clock: the dial drawable is the view background, and three hand drawables are
 * painted rotated about the view centre, with a filled hub circle on top. While the view is
 * attached, a coroutine on Dispatchers.Default wakes every 50 ms and posts to the UI thread, which
 * sets the shared calendar to the current time and invalidates. onDraw therefore reads the
 * calendar only on the main thread. onSizeChanged raises the changed flag so the next onDraw
 * recomputes the hand bounds and then clears it.
 */
package com.seltalio.icairos.clock.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.seltalio.icairos.R
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ClockView : View {

    /**
     * These ImageViews only carry the hand drawables; onDraw paints their drawables straight onto
     * its own canvas.
     */
    private var hourHand: ImageView? = null
    private var minuteHand: ImageView? = null
    private var secondHand: ImageView? = null
    private lateinit var circlePaint: Paint

    private lateinit var calendar: Calendar
    private var attached: Boolean = false
    private var availableWidth: Int = 0
    private var availableHeight: Int = 0
    /**
     * Each attach installs a fresh instance, so detaching stops only the loop started with it, and
     * a loop still sleeping from an earlier attach cannot be switched back on.
     */
    private var running: AtomicBoolean = AtomicBoolean(true)

    /**
     * True from a size change until the end of the next onDraw; hand bounds are recomputed only
     * while it is set.
     */
    private var changed: Boolean = false

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The other two constructors delegate here, so every instance gets its drawables and paint.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeViewComponents(context)
    }

    private fun initializeViewComponents(context: Context) {
        background = getDrawableFor(context, R.drawable.dial)
        hourHand = ImageView(context)
        hourHand!!.setImageDrawable(getDrawableFor(context, R.drawable.hour_hand))
        hourHand!!.scaleType = ImageView.ScaleType.FIT_CENTER
        minuteHand = ImageView(context)
        minuteHand!!.setImageDrawable(getDrawableFor(context, R.drawable.minute_hand))
        minuteHand!!.scaleType = ImageView.ScaleType.FIT_CENTER
        secondHand = ImageView(context)
        secondHand!!.setImageDrawable(getDrawableFor(context, R.drawable.second_hand))
        secondHand!!.scaleType = ImageView.ScaleType.FIT_CENTER
        circlePaint = Paint().apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.colorPrimary)
            isAntiAlias = true
        }
    }

    /**
     * With the hands null, the safe calls in onDraw skip them, leaving only the dial and the hub.
     */
    fun release() {
        hourHand = null
        minuteHand = null
        secondHand = null
    }

    private fun getDrawableFor(context: Context, drawableRef: Int) = ContextCompat.getDrawable(context, drawableRef)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Guards against starting a second loop on repeated attach callbacks; calendar is first
        // assigned here and onDraw reads it.
        if (!attached) {
            attached = !attached
            calendar = Calendar.getInstance(Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault()
            }

            val active = AtomicBoolean(true)
            running = active
            // About 20 refreshes a second, so the second hand, which includes milliseconds, moves
            // smoothly.
            CoroutineScope(Dispatchers.Default).launch {
                while (active.get()) {
                    onTimeChanged()
                    delay(50)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (attached) {
            attached = !attached
            // The loop sees the false flag after its current 50 ms delay and ends.
            running.set(false)
        }
    }

    /**
     * Scales the dial uniformly to fit both limits; e.g. a 400x400 dial with AT_MOST 300 wide and
     * EXACTLY 500 high gives factors 0.75 and 1.0, requests 300x300, and resolveSizeAndState
     * yields 300 by 500 because EXACTLY overrides.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val intrinsicWidth = background.intrinsicWidth
        val intrinsicHeight = background.intrinsicHeight
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthScaleFactor = getScale(widthMode, widthSize, intrinsicWidth)
        val heightScaleFactor = getScale(heightMode, heightSize, intrinsicHeight)
        val resolvedScaleFactor = min(widthScaleFactor, heightScaleFactor)

        val measuredWidth = resolveSizeAndState(
            (intrinsicWidth * resolvedScaleFactor).toInt(),
            widthMeasureSpec, 0
        )
        val measuredHeight = resolveSizeAndState(
            (intrinsicHeight * resolvedScaleFactor).toInt(),
            heightMeasureSpec, 0
        )

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * Never above 1: only a set limit smaller than the dial shrinks it, and UNSPECIFIED keeps the
     * intrinsic size.
     */
    private fun getScale(mode: Int, size: Int, backgroundSize: Int): Float {
        var scale = 1.0f
        if (mode != MeasureSpec.UNSPECIFIED && size < backgroundSize) {
            scale = size.toFloat() / backgroundSize
        }
        return scale
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        changed = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        availableWidth = right - left
        availableHeight = bottom - top

        // Integer division, so the centre rounds down on odd sizes.
        val cx = availableWidth / 2
        val cy = availableHeight / 2

        hourHand?.drawable?.let {
            // HOUR runs 0..11, so 3 o'clock gives 0.25, i.e. 90 degrees; minutes are not added, so
            // this hand steps once an hour.
            val hourTurn = calendar[Calendar.HOUR] / 12f
            // Bounds are in view coordinates: a 14 px bar from a fifth of the height above the
            // centre to 40 px below it, rotated about the centre.
            rotateAndDraw(it, canvas, hourTurn * 360f, cx, cy,
                    cx - 7, cy - availableHeight / 5, cx + 7, cy + 40)
        }

        minuteHand?.drawable?.let {
            // Steps once a minute: 15 minutes gives 90 degrees.
            rotateAndDraw(it, canvas, (calendar[Calendar.MINUTE] / 60f) * 360f, cx, cy,
                    cx - 6, cy - availableHeight / 3, cx + 6, cy + 40)
        }

        secondHand?.drawable?.let {
            // Milliseconds make this hand sweep: 15 s 500 ms gives (0.25 + 0.00833) * 360 = 93
            // degrees.
            rotateAndDraw(it, canvas,
                    ((calendar[Calendar.SECOND] / 60f) +
                            (calendar[Calendar.MILLISECOND] / 60000f)) * 360f,
                    cx, cy,
                    cx - 5, cy - availableHeight / 3, cx + 5, cy + 40)
        }

        // Drawn after the hands so the hub covers the point where they meet.
        canvas.drawCircle(cx.toFloat(), cy.toFloat(), 15f, circlePaint)

        // Cleared only after all three hands have taken their new bounds.
        if (changed) {
            changed = !changed
        }
    }

    private fun rotateAndDraw(drawable: Drawable, canvas: Canvas, degrees: Float, rotationX: Int, rotationY: Int, left: Int, top: Int, right: Int, bottom: Int) {
        // save and restore keep one hand's rotation from affecting the next hand and the hub.
        canvas.save()
        canvas.rotate(degrees, rotationX.toFloat(), rotationY.toFloat())
        setBoundsIfChanged(drawable, left, top, right, bottom)
        drawable.draw(canvas)
        canvas.restore()
    }

    /**
     * Drawables keep their bounds between draws, so bounds are reset only after a size change.
     */
    private fun setBoundsIfChanged(drawable: Drawable, left: Int, top: Int, right: Int, bottom: Int) {
        if (changed) {
            drawable.setBounds(left, top, right, bottom)
        }
    }

    private fun onTimeChanged() {
        // post moves the update onto the UI thread, where onDraw reads the calendar.
        post {
            calendar.timeInMillis = System.currentTimeMillis()
            invalidate()
        }
    }
}
