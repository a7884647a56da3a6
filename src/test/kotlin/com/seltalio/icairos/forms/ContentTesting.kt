package com.seltalio.icairos.forms

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melbebex.narciso.FileSourceWizard
import com.melbebex.narciso.selector.activities.FileSelectionActivity
import com.seltalio.hermes.clean.await
import com.seltalio.hermes.clean.content_owners.api.HermesContentOwners
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.icairos.AppTesting
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Steps the content screens' tests share: an owner associated, a row tapped, a file picked. */
object ContentTesting {

    /** The signed-in user associates the data file's content owner with [code]. */
    fun associate(code: String) = await<Any> { done ->
        HermesContentOwners(AppTesting.app()).associateContentOwner(code, object : HermesContentOwners.ContentOwnerCallback {
            override fun onSuccess(contentOwner: HermesContentOwner) = done(contentOwner)
            override fun onError(error: String) = fail("association refused: $error")
        })
    }

    /** Every view under [root] (itself included). */
    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Taps the row of [fragment]'s lists that shows [text]. */
    fun Fragment.tapRow(text: String) {
        AppTesting.waitUntil { views(requireView()).any { it is TextView && it.text.toString() == text } }
        var row: View = views(requireView()).first { it is TextView && it.text.toString() == text }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        AppTesting.settle()
    }

    /** Answers the file picker [from] started with a new file [name] of [bytes]. */
    fun pick(from: Activity, name: String, bytes: ByteArray = ByteArray(16) { it.toByte() }) {
        val picker = Robolectric.buildActivity(FileSelectionActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val chooser = shadowOf(picker).nextStartedActivityForResult
        val file = File(from.filesDir, name).apply { writeBytes(bytes) }
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK,
            Intent().setData(FileSourceWizard(from).getUriForFile(file.path)))
        AppTesting.settle()
    }
}
