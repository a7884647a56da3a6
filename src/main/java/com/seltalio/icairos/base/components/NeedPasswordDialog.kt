package com.seltalio.icairos.base.components

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.seltalio.icairos.R
import com.seltalio.icairos.base.navigator.SerializableFragmentFactory
import java.io.Serializable

/**
 * Asks for a password and hands it to the listener given as the "serializable" argument
 * (SerializableFragmentFactory).
 */
class NeedPasswordDialog : DialogFragment() {

    /** Serializable, since the caller hands itself over as the factory's Serializable. */
    interface PasswordDialogListener : Serializable {
        fun onPasswordSubmitted(password: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val listener = arguments?.getSerializable(SerializableFragmentFactory.SERIALIZABLE) as? PasswordDialogListener
        val password = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            setHint(R.string.password)
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.password)
            .setView(password)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onPasswordSubmitted(password.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
