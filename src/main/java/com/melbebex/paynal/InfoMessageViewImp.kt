/*
 * Shows user messages through AlertDialog, an inflated info layout, Snackbar and Toast, all built
 * from the given Context. The inline message view and the snackbar need the optional host view;
 * without it those calls do nothing. The inflated view is kept in messageView, so repeated show
 * calls update one view until hideMessageView removes it.
 */
package com.melbebex.paynal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.google.android.material.snackbar.Snackbar

/**
 * view hosts the inline message view (only when it is a ViewGroup) and anchors snackbars; it may
 * be null.
 */
class InfoMessageViewImp(private val context: Context, private val view: View? = null) : InfoMessageView {

    /**
     * Holds the inline message view between show and hide calls; null means a new one is inflated
     * on the next show.
     */
    private var messageView: View? = null

    override fun showInfoDialog(titleRes: Int, messageRes: Int) {

        AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    /**
     * Tapping OK or Cancel calls dismiss(), which also fires the dismiss listener, so the listener
     * receives OK then DISMISS, or CANCEL then DISMISS.
     */
    override fun showInteractiveDialog(titleRes: Int, messageRes: Int, listener: InfoMessageView.OnDialogButtonClick?) {

        AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok) { di, _ ->
                    listener?.onClick(InfoMessageView.OnDialogButtonClick.Id.OK)
                    di.dismiss()
                }
                .setNegativeButton(android.R.string.cancel) { di, _ ->
                    listener?.onClick(InfoMessageView.OnDialogButtonClick.Id.CANCEL)
                    di.dismiss()
                }
                .setOnDismissListener {
                    listener?.onClick(InfoMessageView.OnDialogButtonClick.Id.DISMISS)
                }
                .show()
    }

    override fun showMessageView(drawableRes: Int, messageRes: Int) {

        // A null host or one that is not a ViewGroup makes this a no-op, because the view must be
        // added as a child.
        if(view is ViewGroup) {

            messageView = inflateMessageView(messageView)
            val icon = messageView?.findViewById<ImageView>(R.id.icon)
            val message = messageView?.findViewById<TextView>(R.id.message)

            // Adds the view only if it is not already a child, so repeated calls do not attach it
            // twice. Adding at childCount places it last among the children.
            if(view.indexOfChild(messageView) == -1) {
                view.addView(messageView, view.childCount, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            }

            if(drawableRes != -1) icon?.setImageResource(drawableRes)
            if(messageRes != -1) message?.setText(messageRes)

            messageView?.visibility = View.VISIBLE
            // A non-clickable view does not consume taps, so they can reach the views beneath it.
            messageView?.isClickable = false
        }
    }

    private fun inflateMessageView(messageView: View?): View {
        // This is reached only after the caller has checked that view is a ViewGroup. An existing
        // view is reused; inflating with attach=false leaves adding it to the caller.
        return messageView ?: LayoutInflater.from(context).inflate(R.layout.element_info_view, view as ViewGroup, false)
    }

    override fun hideMessageView() {

        if(view is ViewGroup) {

            view.removeView(messageView)
            // Clearing the reference makes the next show inflate a fresh view instead of reusing
            // the detached one.
            messageView = null
        }
    }

    override fun showSnackbarMessage(messageRes: Int, actionMessage: Int, listener: InfoMessageView.OnDialogButtonClick?) {

        view?.let {

            val snackbar = Snackbar.make(it, messageRes, Snackbar.LENGTH_LONG)
            // Tapping the action reports OK. When the snackbar times out, the listener is not
            // called.
            snackbar.setAction(actionMessage) {
                listener?.onClick(InfoMessageView.OnDialogButtonClick.Id.OK)
            }

            snackbar.show()
        }
    }

    override fun showFadeMessage(messageRes: Int) {

        // A resource lookup failure, such as an unknown id, is printed and no toast is shown.
        try {
            val message = context.getString(messageRes)
            showFadeMessage(message)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showFadeMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
