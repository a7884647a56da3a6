/*
 * Declares how screens show user messages: dialogs, an inline icon-and-text view, snackbars and
 * toasts. Callers learn through OnDialogButtonClick whether OK, Cancel or a dismissal ended a
 * dialog.
 */
package com.melbebex.paynal

interface InfoMessageView {
    fun showInfoDialog(titleRes: Int, messageRes: Int)
    fun showInteractiveDialog(titleRes: Int, messageRes: Int, listener: OnDialogButtonClick? = null)
    /**
     * A value of -1 leaves the current icon or text as it is, because the implementation skips the
     * setter for that value.
     */
    fun showMessageView(drawableRes: Int = -1, messageRes: Int = -1)
    fun hideMessageView()
    fun showSnackbarMessage(messageRes: Int, actionMessage: Int = android.R.string.ok, listener: OnDialogButtonClick? = null)
    fun showFadeMessage(messageRes: Int)
    fun showFadeMessage(message: String)

    interface OnDialogButtonClick {
        fun onClick(button: Id)

        enum class Id{
            OK,
            CANCEL,
            DISMISS
        }
    }
}
