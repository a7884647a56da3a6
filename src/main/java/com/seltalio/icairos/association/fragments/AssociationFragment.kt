/*
 * Lets the user type or scan a code and associate a content owner with it. The scan button checks
 * the camera permission through permissionsWizard, and only once it is granted starts
 * scannerWizard, which writes the first scanned value into the code field. The associate button
 * sends that field's text to hermesContentOwners. On success it shows a message, clears the field
 * and opens ContentOwnersFragment. If validation is needed, a password dialog opens, and the
 * submitted password is sent back with the same field text. Both wizards are released when the
 * fragment releases its components.
 */
package com.seltalio.icairos.association.fragments

import android.view.View
import android.widget.EditText
import com.seltalio.cerbero.Permission
import com.seltalio.cerbero.PermissionsWizard
import com.seltalio.ciclope.BarCode
import com.seltalio.ciclope.ScannerWizard
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.api.HermesContentOwners
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.NeedPasswordDialog
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.DefaultFragmentFactory
import com.seltalio.icairos.base.navigator.SerializableFragmentFactory
import com.seltalio.icairos.contentowners.fragments.ContentOwnersFragment
import java.io.Serializable

class AssociationFragment : DetailFragment(), NeedPasswordDialog.PasswordDialogListener {

    /**
     * Holds the code being associated. It is read again when a password is submitted, so it must
     * still hold the code from the request that asked for validation.
     */
    private lateinit var code: EditText

    override fun getUseInfo(): HermesUseInfo? {
        return HermesUseInfo(
            "Propietario de Contenido",
            "Asociación"
        )
    }

    override fun getActionBarTitle(): Int? = R.string.menu_asociate_content_owner

    override fun getActionBarLeftIcon(): Int? = R.drawable.ic_menu

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)
        code = view.findViewById(R.id.code)
        view.findViewById<View>(R.id.scan).setOnClickListener { scan() }
        view.findViewById<View>(R.id.associate).setOnClickListener { sendCode() }
    }

    private fun scan() {
        permissionsWizard
            .withPermissions("android.permission.CAMERA")
            .withListener(object : PermissionsWizard.OnPermissionResult {
                override fun onPermissionsGranted() {
                    startScanning()
                }

                override fun onPermissionsMissing(permissions: List<Permission>) {
                    messageView?.showFadeMessage(R.string.camera_permission_refused)
                }
            })
            .check()
    }

    private fun startScanning() {
        scannerWizard.withControlColor(R.color.colorAccent)
            .withListener(object : ScannerWizard.OnScanResult {
                // Only the first result is used. An empty list leaves the field unchanged, and any
                // further codes in the list are ignored.
                override fun onCodeScanned(results: MutableList<BarCode>) {
                    if (results.isNotEmpty()) {
                        code.setText(results[0].displayValue)
                    }
                }

                override fun onErrorScanning(error: String) {
                    messageView?.showFadeMessage(R.string.unable_to_scan_code)
                }
            }).scan()
    }

    private fun sendCode() {
        val code = code.text.toString()

        // Only an empty string is rejected here; whitespace-only text is sent as it is.
        when {
            code.isEmpty() -> messageView?.showFadeMessage(R.string.empty_code)
            else -> {
                showLoadingView()
                hermesContentOwners.associateContentOwner(code, object : HermesContentOwners.ContentOwnerCallback {
                    override fun onSuccess(contentOwner: HermesContentOwner) {
                        hideLoadingView()
                        showSuccess()
                    }

                    override fun onError(error: String) {
                        hideLoadingView()
                        messageView?.showFadeMessage(R.string.association_error)
                    }

                    // The association needs a password, so the loading view is hidden before the
                    // dialog opens, and the request is finished by onPasswordSubmitted with the
                    // same code.
                    override fun onValidationNeeded() {
                        hideLoadingView()
                        launchPasswordDialog()
                    }
                })
            }
        }
    }

    /**
     * The dialog is built with this fragment, which implements its listener interface, cast to
     * Serializable, and is shown in the child fragment manager under the dialog class's simple
     * name.
     */
    private fun launchPasswordDialog() {
        (SerializableFragmentFactory(NeedPasswordDialog(), this as Serializable)
            .create() as NeedPasswordDialog)
            .show(childFragmentManager, NeedPasswordDialog::class.java.simpleName)
    }

    /**
     * Shared by both success paths, the direct association and the password validation, so both
     * leave the field empty and open the content owners list.
     */
    private fun showSuccess() {
        messageView?.showFadeMessage(R.string.content_owner_associated)
        code.setText("")
        navigator.openFragment(DefaultFragmentFactory(ContentOwnersFragment()))
    }

    override fun onPasswordSubmitted(password: String) {
        val code = code.text.toString()
        showLoadingView()
        // The loading view is hidden before branching, so it is cleared on both outcomes.
        hermesContentOwners.validateContentOwner(code, password) {
            hideLoadingView()
            when (it) {
                is Response.Success -> showSuccess()
                is Response.Error -> messageView?.showFadeMessage(R.string.association_error)
            }
        }
    }

    override fun getCompositeActionBar(): Int = R.id.left_action_bar

    /**
     * Releases the permission and scanner helpers used by scan and startScanning before the base
     * cleanup runs.
     */
    override fun releaseComponents() {
        permissionsWizard.release()
        scannerWizard.release()
        super.releaseComponents()
    }

    override fun getMainView(): Int = R.layout.fragment_association
}
