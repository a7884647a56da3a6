/*
 * Collects a snapshot of device, carrier, screen, locale, connectivity and battery details from
 * the given Context for statistics. Each property is computed once, in declaration order, while
 * the constructor runs, mostly through the private helpers below. Nothing is read again
 * afterwards, so a fresh instance is needed for current values. Where a reading is unavailable,
 * the helpers return a fallback such as an empty string, false or a fixed battery figure.
 */
package com.seltalio.hermes.clean.statistics.domain.model

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.WindowManager
import kotlin.math.roundToInt

class HermesDevice(private val context: Context) {

    /** General information **/

    val manufacturer: String = Build.MANUFACTURER
    val model: String = Build.MODEL
    val name: String = Build.PRODUCT
    val androidId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /** Cellular information **/

    val imei: String = getImeiCode()
    val operator: String = getTelephonyManager()?.networkOperatorName ?: ""
    val mcc: String = context.resources.configuration.mcc.toString()
    val mnc: String = context.resources.configuration.mnc.toString()
    val cid: String = getCellCid()
    var isRooted: Boolean = false
        private set
    val screenSize: String = getDeviceScreenSize()
    val country: String = getCountryName()

    /** General status **/

    val androidVersion: String = Build.VERSION.CODENAME
    val androidApi: String = Build.VERSION.RELEASE
    val cameraInfo: String = ""
    val networkAvailable: Boolean = networkStatus()
    val signalStrengthInfo: String = getSignalStrength()
    val batteryLevel: String = getBattery()

    private fun getCellCid() = ""

    private fun getImeiCode() = ""

    /**
     * Returns the default display's size in pixels, as reported by Display.getSize, in the form
     * width x height. For example, a 1080 by 2160 display gives "1080x2160".
     */
    private fun getDeviceScreenSize(): String {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val point = Point()
        display.getSize(point)
        val width = point.x
        val height = point.y
        return "$width" + "x" + "$height"
    }

    private fun getTelephonyManager(): TelephonyManager? {
        return context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }

    /**
     * Uses the country of the first configured locale, localized for display, only on API 24 and
     * above; older versions return an empty string.
     */
    private fun getCountryName(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0].displayCountry
        } else {
            ""
        }
    }

    /**
     * Compares the checkSelfPermission result with 0, the granted value. Below API 23 it always
     * reports false, so the permission counts as missing there.
     */
    private fun checkPermission(permission: String): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val PermissionCheck = context.checkSelfPermission(permission)
            PermissionCheck == 0
        } else false
    }

    /**
     * Returns true as soon as the command starts without throwing; the process's output and exit
     * status are not examined.
     */
    private fun tryRoot(command: String): Boolean {
        try {
            Runtime.getRuntime().exec(command)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    private fun networkStatus(): Boolean {
        val cm =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }

    private fun getSignalStrength(): String {
        val display = checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        return if (display) {
            ""
        } else ""
    }

    /**
     * Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
     * subscribing to later updates.
     */
    private fun getBattery(): String {
        val iFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = context.registerReceiver(null, iFilter)

        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1

        return if (level != -1 && scale != -1) {
            // Converts level over scale to a rounded percentage, so level 37 on a scale of 50
            // gives 74. When either extra is missing, the method returns "50" instead.
            val batteryPct = (level / scale.toFloat() * 100f).roundToInt()
            batteryPct.toString()
        } else {
            "50"
        }
    }
}
