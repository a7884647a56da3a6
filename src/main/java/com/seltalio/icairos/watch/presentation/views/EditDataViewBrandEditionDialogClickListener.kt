/*
 * A dialog click listener whose handler takes no action for any button.
 */
package com.seltalio.icairos.watch.presentation.views

import android.content.DialogInterface

internal object EditDataViewBrandEditionDialogClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
