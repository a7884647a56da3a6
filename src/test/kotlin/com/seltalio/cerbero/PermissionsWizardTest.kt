/*
 * Tests the permission wizard through a denial and then a grant. The first check launches
 * RequestPermissionActivity. The test builds that activity from the launched intent, checks that
 * it asked only for CAMERA, and answers denied. The listener reports this as missing with the
 * permission name. After CAMERA is granted on the application shadow, a fresh wizard's check must
 * report granted.
 */
package com.seltalio.cerbero

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionsWizardTest {

    private val application = ApplicationProvider.getApplicationContext<Application>()
    private val results = ArrayList<String>()
    private val listener = object : PermissionsWizard.OnPermissionResult {
        override fun onPermissionsGranted() { results.add("granted") }
        override fun onPermissionsMissing(permissions: List<Permission>) { results.add("missing " + permissions.map { it.permission }) }
    }

    @Test
    fun asksForAPermissionAndReportsItDeniedThenGranted() {
        PermissionsWizard(application).withPermissions(Manifest.permission.CAMERA).withListener(listener).check()

        val request = shadowOf(application).nextStartedActivity
        val activity = Robolectric.buildActivity(RequestPermissionActivity::class.java, request).setup().get()
        // The shadow keeps the last requestPermissions call, with its request code and
        // permissions.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // Delivers the answer directly, using the recorded request code, as the system would.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        // A new wizard, so nothing from the first check carries over.
        PermissionsWizard(application).withPermissions(Manifest.permission.CAMERA).withListener(listener).check()

        assertEquals(listOf("missing [${Manifest.permission.CAMERA}]", "granted"), results)
    }
}
