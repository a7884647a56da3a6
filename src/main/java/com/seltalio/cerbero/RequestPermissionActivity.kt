/*
 * Asks for the permissions once, then hands the denied ones with their messages to
 * PermissionsWizard and closes. The permissions and messages come in two lists paired by index.
 */
package com.seltalio.cerbero

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat

/**
 * A window with no content that asks for the permissions in its extras and reports the denied ones
 * back through PermissionsWizard.
 */
class RequestPermissionActivity : Activity() {

    /**
     * Matches the permissions by index; a missing message becomes an empty string.
     */
    private lateinit var messages: List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = intent.getStringArrayListExtra("PERMISSIONS_TO_REQUEST").orEmpty()
        messages = intent.getStringArrayListExtra("PERMISSIONS_MESSAGES").orEmpty()
        // Asking only on first creation keeps a recreated activity from asking a second time.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A permission with no matching result counts as denied, just like one refused.
        val denied = permissions.indices
            .filter { grantResults.getOrNull(it) != PackageManager.PERMISSION_GRANTED }
            .map { Permission(permissions[it], messages.getOrElse(it) { "" }) }
        // An empty list means that every permission was granted.
        PermissionsWizard.onPermissionRequested(denied)
        finish()
    }

    companion object {
        private const val REQUEST_CODE = 1201
    }
}
