/*
 * Draws an analog clock: the dial drawable is the view background, and three hand drawables are
 * rotated around the view centre on each draw. Attaching to a window starts a coroutine loop that
 * posts a calendar refresh and invalidate to the UI thread once per second; detaching clears that
 * loop's flag. onMeasure scales the dial's intrinsic size down to fit the given specs, and
 * onSizeChanged marks the hand bounds for recomputation in the next onDraw.
 */
package com.melbebex.jano

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.melbebex.hestia.getDrawableFor

class ClockView : View {
    /**
     * Set by onSizeChanged and cleared at the end of onDraw, so hand bounds are recomputed once
     * per size change.
     */
    private var changed = false
    private var availableWidth = 0
    private var availableHeight = 0
    /**
     * These ImageViews only hold the hand drawables: onDraw reads their drawable, and they are not
     * added to any layout here.
     */
    private lateinit var hourHand: ImageView
    private lateinit var minuteHand: ImageView
    private lateinit var secondHand: ImageView
    private lateinit var calendar: Calendar
    /**
     * Stop flag of the current tick loop; each attach replaces it with a fresh flag, so a stopped
     * loop never resumes.
     */
    private var running: AtomicBoolean = AtomicBoolean(true)
    /**
     * Guards against launching a second loop if onAttachedToWindow runs again without a detach.
     */
    private var attached = false

    constructor(context: Context) : this(context, null as AttributeSet?)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        initializeViewComponents(context, attrs)
    }

    private fun initializeViewComponents(context: Context, attrs: AttributeSet?) {
        val array = context
            .obtainStyledAttributes(
                attrs,
                R.styleable.ClockView
            )
        // Each drawable falls back to a bundled resource when the attribute is absent; !! throws
        // if that lookup returns null.
        val dial: Drawable = array
            .getDrawable(R.styleable.ClockView_dial)
            ?: getDrawableFor(context, R.drawable.dial)!!
        val hour = array
            .getDrawable(R.styleable.ClockView_hand_hour)
            ?: getDrawableFor(context, R.drawable.hour_hand)!!
        val minute = array
            .getDrawable(R.styleable.ClockView_hand_minutes)
            ?: getDrawableFor(context, R.drawable.minutes_hand)!!
        val second = array
            .getDrawable(R.styleable.ClockView_hand_seconds)
            ?: getDrawableFor(context, R.drawable.minutes_hand)!!

        calendar = Calendar.getInstance(Locale.getDefault())
        // The TypedArray is recycled only after all four drawables have been read from it.
        array.recycle()
        background = dial

        hourHand = ImageView(context)
        hourHand.setImageDrawable(hour)
        hourHand.scaleType = ImageView.ScaleType.FIT_CENTER

        minuteHand = ImageView(context)
        minuteHand.setImageDrawable(minute)
        minuteHand.scaleType = ImageView.ScaleType.FIT_CENTER

        secondHand = ImageView(context)
        secondHand.setImageDrawable(second)
        secondHand.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!attached) {
            attached = true
            val active = AtomicBoolean(true)
            running = active

            // Ticks the clock once per second until the view is detached
            CoroutineScope(Dispatchers.Default)
                .launch {
                    // After a detach, the loop ends at its next check, up to a second later.
                    while (active.get()) {
                        onTimeChanged()
                        delay(1000)
                    }
                }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (attached) {
            attached = false
            running.set(false)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val intrinsicWidth = background.intrinsicWidth
        val intrinsicHeight = background.intrinsicHeight
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthScale = getScale(widthMode, widthSize, intrinsicWidth)
        val heightScale = getScale(heightMode, heightSize, intrinsicHeight)
        // Taking the smaller scale keeps the dial's aspect ratio. For example, a 400x400 dial with
        // an AT_MOST 200 width and an unspecified height gives scales 0.5 and 1.0, so it measures
        // 200x200 before resolveSizeAndState fits it to the specs.
        val scale = min(widthScale, heightScale)
        setMeasuredDimension(
            resolveSizeAndState((intrinsicWidth * scale).toInt(), widthMeasureSpec, 0),
            resolveSizeAndState((intrinsicHeight * scale).toInt(), heightMeasureSpec, 0)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        changed = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Dimensions come from the layout position at each draw and also feed setBoundsIfChanged.
        availableWidth = right - left
        availableHeight = bottom - top
        val centerX = availableWidth / 2
        val centerY = availableHeight / 2

        // Each angle is a fraction of a full turn; for example, MINUTE 15 gives 15 / 60 * 360 = 90
        // degrees, and HOUR 3 also gives 90 degrees.
        rotateAndDraw(hourHand.drawable, canvas, calendar.get(Calendar.HOUR) / 12F * 360.0f, centerX, centerY)
        rotateAndDraw(minuteHand.drawable, canvas, calendar.get(Calendar.MINUTE) / 60F * 360.0f, centerX, centerY)
        rotateAndDraw(secondHand.drawable, canvas, calendar.get(Calendar.SECOND) / 60F * 360.0f, centerX, centerY)

        // The flag is cleared only after all three hands are drawn, so every hand gets new bounds
        // from the same size change.
        if (changed) {
            changed = false
        }
    }

    private fun rotateAndDraw(drawable: Drawable, canvas: Canvas, degrees: Float, centerX: Int, centerY: Int) {
        canvas.save()
        // Rotating the canvas about the centre and restoring it afterwards keeps each hand's
        // rotation from carrying over to the next.
        canvas.rotate(degrees, centerX.toFloat(), centerY.toFloat())
        setBoundsIfChanged(drawable, centerX, centerY)
        drawable.draw(canvas)
        canvas.restore()
    }

    // Recomputes the hand bounds only after a size change
    private fun setBoundsIfChanged(drawable: Drawable, centerX: Int, centerY: Int) {
        if (changed) {
            // The bounds form a narrow box centred on centerX that runs from above the centre to
            // 30 px below it. For example, a 40x150 drawable in a 300x300 view gives 146, 80, 154,
            // 180.
            drawable.setBounds(
                centerX - drawable.intrinsicWidth / 10,
                centerY - availableHeight / 5 - drawable.intrinsicHeight / 15,
                centerX + drawable.intrinsicWidth / 10,
                centerY + 30
            )
        }
    }

    private fun onTimeChanged() {
        // The loop runs on Dispatchers.Default, so the calendar update and invalidate are posted to the UI thread.
        post {
            calendar.timeInMillis = System.currentTimeMillis()
            invalidate()
        }
    }

    private fun getScale(mode: Int, spec: Int, desired: Int): Float {
        // UNSPECIFIED, or a spec at least as large as the dial, keeps the natural size; only a
        // smaller spec shrinks it, by spec / desired.
        return if (mode == MeasureSpec.UNSPECIFIED || spec >= desired) {
            1.0f
        } else {
            spec.toFloat() / desired
        }
    }
}
