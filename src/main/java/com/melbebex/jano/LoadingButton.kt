package com.melbebex.jano

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A button that shows it is busy between start() and reset(): start() keeps the text it had, so
 * that reset() can give it back.
 */
open class LoadingButton @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle) : AppCompatButton(context, attrs, defStyleAttr) {

    var progressDrawableColors: IntArray = intArrayOf(Color.WHITE)
    /**
     * The text shown while running; its last character is where a subclass may draw its progress.
     */
    var runningText: CharSequence = " "
    var initialText: CharSequence? = null
        private set
    var isRunning = false
        private set

    open fun start() {
        if (!isRunning) initialText = text
        isRunning = true
    }

    open fun reset() {
        isRunning = false
    }
}
