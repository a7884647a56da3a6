/*
 * Shows an info dialog from two string resources. Checks that the latest dialog shows the resolved
 * title in AppCompat's alertTitle view and the message in android.R.id.message.
 */
package com.melbebex.paynal

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InfoMessageViewTest {

    @Test
    fun infoDialogShowsItsTitleAndMessage() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        InfoMessageViewImp(activity).showInfoDialog(android.R.string.dialog_alert_title, android.R.string.ok)

        // The most recently shown dialog, which is the one just created.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(android.R.string.dialog_alert_title),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        assertEquals(activity.getString(android.R.string.ok), dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }
}
