/*
 * Checks a set of Android runtime permissions and reports the outcome through one listener that
 * lives in the companion object and is shared by every instance. Call withPermissions and
 * withListener, then check. Permissions already granted are dropped. If none remain, the listener
 * hears onPermissionsGranted at once. Otherwise RequestPermissionActivity is launched with the
 * rest, and the outcome comes back through onPermissionRequested, which notifies the listener and
 * then clears it.
 */
package com.seltalio.cerbero

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionsWizard (
    private val context: Context
){
    /**
     * Each withPermissions call replaces this list rather than adding to it. If check runs while
     * it is still empty, it reports granted immediately.
     */
    private var permissions = listOf<Permission>()

    fun withPermissions (vararg permissions: String): PermissionsWizard{
        // Plain names become Permission objects with an empty message and shouldShowMessage set to
        // false.
        this.permissions = permissions
            .toList()
            .map { Permission(it) }
        return this
    }

    fun withPermissions(vararg permissions: Permission): PermissionsWizard{
        this.permissions = permissions.toList()
        return this
    }

    fun withListener(listener: OnPermissionResult): PermissionsWizard{
        // Stored in the companion, so a later wizard's listener replaces this one for all
        // instances.
        Companion.onPermissionResult = listener
        return this
    }

    fun check(){
        // For [CAMERA, LOCATION] with only CAMERA granted, only LOCATION goes on to be requested.
        val uncheckedPermissions = permissions.filter { !checkPermission(it) }
        requestPermissionsIfNeeded(uncheckedPermissions)
    }

    fun release(){
        // Clears the shared listener, including one set by a different instance, so a pending
        // result is not delivered.
        onPermissionResult = null
    }

    private fun checkPermission(permission: Permission) =  isPermissionGranted(ContextCompat.checkSelfPermission(context, permission.permission))

    private fun requestPermissionsIfNeeded(uncheckedPermissions: List<Permission>){
        if (uncheckedPermissions.isEmpty()){
            onPermissionResult?.onPermissionsGranted()
        } else {
            requestPermissions(uncheckedPermissions)
        }
    }

    private fun checkIfPermissionsShouldBeRequested(permissions: List<Permission>){
        val shouldBeRequested = permissions.filter { shouldPermissionBeRequested(it) }
        if (shouldBeRequested.isEmpty()){
            onPermissionResult?.onPermissionsMissing(permissions)
        } else {
            requestPermissions(shouldBeRequested)
        }
    }

    private fun shouldPermissionBeRequested(permission: Permission): Boolean{
        return try{
            if (context is Activity){
                ActivityCompat.shouldShowRequestPermissionRationale(context, permission.permission)
            } else {
                true
            }
        } catch (exception: Exception){
            exception.printStackTrace()
            true
        }

    }

    private fun requestPermissions(uncheckedPermissions: List<Permission>){
        val intent = Intent(context, RequestPermissionActivity::class.java)
        // Required because context may not be an Activity, and starting an activity from another
        // Context without this flag can fail on Android.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Names and messages travel as two parallel lists in the same order, so index i in one
        // matches index i in the other.
        intent.putStringArrayListExtra("PERMISSIONS_TO_REQUEST", ArrayList(uncheckedPermissions.map { it.permission }))
        intent.putStringArrayListExtra("PERMISSIONS_MESSAGES", ArrayList(uncheckedPermissions.map { it.message }))
        context.startActivity(intent)
    }

    private fun isPermissionGranted(grantResult: Int) = grantResult == PackageManager.PERMISSION_GRANTED

    interface OnPermissionResult{
        /**
         * Empty default bodies let a listener override only the callback it needs.
         */
        fun onPermissionsGranted() {}
        fun onPermissionsMissing(permissions: List<Permission>) {}
    }


    companion object {
        private var onPermissionResult: OnPermissionResult? = null
        /**
         * An empty denied list counts as full success. The listener is cleared afterwards either
         * way, so each registration gets one result from this path.
         */
        fun onPermissionRequested(deniedPermissions: List<Permission>){
            if (deniedPermissions.isEmpty()){
                onPermissionResult?.onPermissionsGranted()
            }else {
                onPermissionResult?.onPermissionsMissing(deniedPermissions)
            }
            destroyInstance()
        }

        private fun destroyInstance() {
            this.onPermissionResult = null
        }
    }
}
