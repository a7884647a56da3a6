/*
 * A ViewPager whose swiping can be switched off at runtime through isPagingEnable, so that pages
 * then change only through code such as setCurrentItem.
 */
package com.seltalio.icairos.trivia.presentation.components

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class ScrollableViewPager : ViewPager {

    var isPagingEnable = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * When paging is disabled, the && short-circuits, so super is never called and false is
     * returned from both overrides; the pager then neither intercepts nor consumes swipes.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return isPagingEnable && super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return isPagingEnable && super.onInterceptTouchEvent(ev)
    }

}
