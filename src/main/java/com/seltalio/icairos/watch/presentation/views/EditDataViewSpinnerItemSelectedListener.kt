/*
 * Opens the brand edition dialog on the given EditDataView when the spinner's selected entry
 * equals the custom_brand string; other selections and losing the selection do nothing.
 */
package com.seltalio.icairos.watch.presentation.views

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import com.seltalio.icairos.R

class EditDataViewSpinnerItemSelectedListener(
        private val spinner: Spinner,
        private val editDataView: EditDataView
) : AdapterView.OnItemSelectedListener {

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The item is compared by equality with the resource text, so only an entry whose value
        // matches that string exactly triggers the dialog.
        if (spinner.adapter.getItem(position) == spinner.context.getString(R.string.custom_brand)) {
            editDataView.showBrandEditionDialog()
        }
    }
}
