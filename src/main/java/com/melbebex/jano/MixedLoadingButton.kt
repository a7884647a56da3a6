/*
 * Puts the button into a running state by drawing an animated circular spinner inside its text,
 * and brings back the starting text on reset. Each start builds and starts a new spinner and keeps
 * it in runningDrawable, so the next start or reset can stop it.
 */
package com.melbebex.jano

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.util.AttributeSet

import androidx.swiperefreshlayout.widget.CircularProgressDrawable

class MixedLoadingButton @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) : LoadingButton(context, attrs, defStyleAttr) {

    private var runningDrawable: CircularProgressDrawable? = null

    override fun start() {
        super.start()

        val progressDrawable = CircularProgressDrawable(context).apply {
            setStyle(CircularProgressDrawable.DEFAULT)
            setColorSchemeColors(*progressDrawableColors)

            // The size covers the radius plus the stroke, truncated and then doubled: a radius of
            // 7.5 with a stroke of 2.5 gives 10 * 2 = 20.
            val diameter = ((centerRadius + strokeWidth).toInt()) * 2
            setBounds(0, 0, diameter, diameter)
            // Lets the animating drawable ask this view to redraw.
            callback = this@MixedLoadingButton
        }

        val customSpan = DrawableSpan(progressDrawable, 30, 30, false)

        // runningText must not be empty, or the span start below becomes -1.
        val formattedText = runningText
        // The spinner replaces the last character of the running text
        val spannable = SpannableString(formattedText).apply { setSpan(
            customSpan, length - 1, length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        ) }

        text = spannable

        runningDrawable?.stop()
        progressDrawable.start()
        runningDrawable = progressDrawable
    }

    override fun reset() {
        super.reset()
        runningDrawable?.stop()
        runningDrawable = null
        text = initialText
    }
}
