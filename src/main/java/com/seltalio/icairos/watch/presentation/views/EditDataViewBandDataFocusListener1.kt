/*
 * Hides the keyboard through the hideKeyboard extension whenever the view it watches loses focus;
 * gaining focus does nothing.
 */
package com.seltalio.icairos.watch.presentation.views

import android.view.View
import com.seltalio.icairos.util.hideKeyboard

internal object EditDataViewBandDataFocusListener1 : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            view.hideKeyboard()
        }
    }
}
