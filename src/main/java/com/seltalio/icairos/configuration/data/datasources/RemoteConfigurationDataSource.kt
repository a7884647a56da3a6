/*
 * Reads and writes this app's remote settings. Feature flags, app info links and ad unit ids come
 * from Firebase Remote Config. Each user's language, currency, premium flag and premium expiry are
 * stored under their token in the Realtime Database, and the profile image is stored in Firebase
 * Storage. Premium subscriptions go through the Play Billing client. Each overridden method except
 * release reports asynchronously through an onResult callback, and many remote failures are passed
 * on to the superclass version of the same method. Premium status is checked in this order:
 * network, then the stored expiry date, then Play purchases, with any derived expiry written back
 * to the database.
 */
package com.seltalio.icairos.configuration.data.datasources

import android.app.Activity
import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetailsParams
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.R
import com.seltalio.icairos.configuration.domain.model.AddInfo
import com.seltalio.icairos.configuration.domain.model.AppInfo
import com.seltalio.icairos.configuration.domain.model.Configuration
import com.seltalio.icairos.util.TimeFormatter
import com.seltalio.icairos.watch.data.datasources.NetworkDataSource
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.lang.ref.WeakReference
import java.util.Date

class RemoteConfigurationDataSource(activity: Activity, private val applicationDataSource: ApplicationDataSource) :
    NetworkDataSource(activity), ConfigurationDataSource {

    /**
     * Keys used for Remote Config parameters and for child nodes in the Realtime Database and
     * Storage; changing one points the code at a different remote entry.
     */
    companion object {
        const val FORMS = "formularios"
        const val NEWS = "articulos"
        const val INBOX = "buzon"
        const val CHAT = "chat"
        const val COLLECTION_SIZE = "maximoColeccion"
        const val TERMS_OF_USE = "urlTerminosUso"
        const val LEGAL_WARNING = "urlAvisoLegal"
        const val APP_INFO_ES = "textoInformacion"
        const val APP_INFO_EN = "textoInformacion_en"
        const val INTERSTITIAL_ID = "idInterstitialPublicidad"
        const val BANNER_ID = "idBannerPublicidad"
        const val REWARDED_VIDEO_ID = "idVideoPublicidad"
        const val PREMIUM = "premium"
        /**
         * Subscription product id; it is used both to filter owned purchases and to query the
         * details that start the purchase flow.
         */
        const val premiumService = "premium_version"
        const val PREMIUM_EXPIRATION = "caducidadPremium"
        const val LANGUAGE = "idioma"
        const val CURRENCY = "moneda"
        const val USERS = "usuarios"
        const val IMAGES = "imagenes"
    }

    /**
     * Assigned once in init and never reset, so the null-safe calls below always reach the
     * instance.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null
    /**
     * Rooted at the users node, so each per-user path below is users/<token>/<key>.
     */
    private val databaseReference: DatabaseReference
    private val storageReference: StorageReference

    /**
     * Shared by the query and subscribe flows; each of them builds a fresh client here, and
     * release ends and clears it.
     */
    @VisibleForTesting
    var billingClient: BillingClient? = null
    /**
     * Held weakly so this data source does not keep the activity alive; flows that need it report
     * Response.Error() once it is gone.
     */
    private val activity: WeakReference<Activity> = WeakReference(activity)

    init {
        // 60 * 30 = 1800 seconds, so a fetchAndActivate within 30 minutes of the last fetch reuses
        // cached values instead of contacting the server.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(60 * 30)
            .build()
        remoteConfig =
            FirebaseRemoteConfig.getInstance().apply {
                setConfigSettingsAsync(configSettings)
                // Defaults from the XML resource apply to any key the server does not provide.
                setDefaultsAsync(R.xml.remote_config_defaults)
            }

        databaseReference = FirebaseDatabase.getInstance().reference.child(USERS)
        storageReference = FirebaseStorage.getInstance().reference
    }

    /**
     * Builds a Configuration from four boolean flags and the collection size; the fallback of 10
     * is used only if remoteConfig is null, while missing keys take the XML defaults.
     */
    override fun loadDefaultConfiguration(onResult: (Response<Configuration>) -> Unit) {
        remoteConfig?.fetchAndActivate()?.addOnCompleteListener {
            try {
                if (it.isSuccessful) {
                    onResult.invoke(
                        Response.Success(
                            Configuration(
                                shouldShowForms = remoteConfig?.getBoolean(FORMS) ?: false,
                                shouldShowNews = remoteConfig?.getBoolean(NEWS) ?: false,
                                shouldShowInbox = remoteConfig?.getBoolean(INBOX) ?: false,
                                shouldShowChat = remoteConfig?.getBoolean(CHAT) ?: false,
                                collectionSize = remoteConfig?.getLong(COLLECTION_SIZE)
                                    ?: 10
                            )
                        )
                    )
                } else {
                    // Unlike loadAppInfo and loadAddInfo, a failed fetch is reported as an error
                    // here; only an exception falls back to the superclass.
                    onResult.invoke(Response.Error("Unable to load default configuration from datasource"))
                }
            } catch (e: Exception) {
                super.loadDefaultConfiguration { onResult.invoke(it) }
            }
        }
    }

    /**
     * Reads the terms-of-use and legal-warning URLs and the Spanish and English info texts; a
     * failed fetch or an exception both fall back to the superclass values.
     */
    override fun loadAppInfo(onResult: (Response<AppInfo>) -> Unit) {
        remoteConfig?.fetchAndActivate()?.addOnCompleteListener {
            try {
                if (it.isSuccessful) {
                    onResult.invoke(
                        Response.Success(
                            AppInfo(
                                termsOfUseUrl = remoteConfig?.getString(TERMS_OF_USE) ?: "",
                                legalWarningUrl = remoteConfig?.getString(LEGAL_WARNING) ?: "",
                                infoEn = remoteConfig?.getString(APP_INFO_EN) ?: "",
                                infoEs = remoteConfig?.getString(APP_INFO_ES) ?: ""
                            )
                        )
                    )
                } else {
                    super.loadAppInfo { onResult.invoke(it) }
                }
            } catch (e: Exception) {
                super.loadAppInfo { onResult.invoke(it) }
            }
        }
    }

    /**
     * Reads the interstitial, rewarded video and banner ad unit ids with the same fallback rules
     * as loadAppInfo.
     */
    override fun loadAddInfo(onResult: (Response<AddInfo>) -> Unit) {
        remoteConfig?.fetchAndActivate()?.addOnCompleteListener {
            try {
                if (it.isSuccessful) {
                    onResult.invoke(
                        Response.Success(
                            AddInfo(
                                interstitialId = remoteConfig?.getString(INTERSTITIAL_ID) ?: "",
                                rewardedVideoId = remoteConfig?.getString(REWARDED_VIDEO_ID) ?: "",
                                bannerId = remoteConfig?.getString(BANNER_ID) ?: ""
                            )
                        )
                    )
                } else {
                    super.loadAddInfo { onResult.invoke(it) }
                }
            } catch (e: Exception) {
                super.loadAddInfo { onResult.invoke(it) }
            }
        }
    }

    /**
     * The inherited network check runs first; only on success is the stored expiry and then Play
     * billing consulted, and the Success payload is the expiry date string.
     */
    override fun isPremium(onResult: (Response<String>) -> Unit) {
        checkNetworkConnection {
            if (it is Response.Success) {
                checkPremium { onResult.invoke(it) }
            } else if (it is Response.Error) {
                onResult.invoke(Response.Error(it.error))
            }
        }
    }

    /**
     * The database is tried before billing; any database error, including "Not Premium", leads to
     * a Play purchases query.
     */
    private fun checkPremium(onResult: (Response<String>) -> Unit) {
        checkPremiumFromFirebase {
            if (it is Response.Success) {
                onResult.invoke(it)
            } else if (it is Response.Error) {
                checkPremiumFromGoogle { onResult.invoke(it) }
            }
        }
    }

    /**
     * Reads users/<token>/caducidadPremium. A null or empty value counts as not premium, and any
     * other string is returned as the expiry date without being compared to today.
     */
    private fun checkPremiumFromFirebase(onResult: (Response<String>) -> Unit) {
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(PREMIUM_EXPIRATION).get().addOnCompleteListener {
                try {
                    // Task.getResult throws when the read failed, and the catch below turns that
                    // into an error so checkPremium moves on to billing.
                    val isPremium = it.result.getValue(String::class.java)
                    if (null == isPremium) {
                        onResult.invoke(Response.Error("Not Premium"))
                    } else if (isPremium == "") {
                        onResult.invoke(Response.Error("Not Premium"))
                    } else {
                        onResult.invoke(Response.Success(isPremium))
                    }
                } catch (e: Exception) {
                    onResult.invoke(Response.Error(e.message ?: ""))
                }
            }
    }

    private fun checkPremiumFromGoogle(onResult: (Response<String>) -> Unit) {
        val activity = activity.get()
        if (activity != null) {
            // Purchase updates arriving through this listener are checked the same way as the
            // queried purchases; a null list or a non-OK result is reported as cancelled.
            billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener { billingResult, purchases ->
                    if (isSuccess(billingResult) && purchases != null) {
                        checkPurchases(purchases) { onResult.invoke(it) }
                    } else {
                        onResult.invoke(Response.Error("Canceled by user"))
                    }
                }
                .build()
            startConnection {
                if (it is Response.Success) {
                    // The purchases query runs only after setup has succeeded; a null client or
                    // list becomes null here, which checkPurchases reports as no purchase.
                    val purchases = billingClient?.queryPurchases(BillingClient.SkuType.SUBS)?.purchasesList
                    checkPurchases(purchases) { onResult.invoke(it) }
                } else if (it is Response.Error) {
                    onResult.invoke(Response.Error(it.error))
                }
            }
        } else {
            onResult.invoke(Response.Error())
        }
    }

    /**
     * Succeeds only when setup returned OK and the client supports subscriptions; a later
     * disconnect is also reported through the same callback as an error.
     */
    private fun startConnection(onResult: (Response<Unit>) -> Unit = {}) {
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (isSubscriptionSupported() && isSuccess(billingResult)) {
                    onResult.invoke(Response.Success(Unit))
                } else {
                    onResult.invoke(Response.Error("Unable to connect to subscription service"))
                }
            }

            override fun onBillingServiceDisconnected() {
                onResult.invoke(Response.Error("Unable to connect to subscription service"))
            }
        })
    }

    /**
     * Keeps only purchases of premiumService in the PURCHASED state, so pending purchases do not
     * count. With two matching purchases, onResult is called once for each.
     */
    private fun checkPurchases(purchases: MutableList<Purchase>?, onResult: (Response<String>) -> Unit = {}) {
        val result = purchases?.filter { purchase ->
            purchase.sku == premiumService && purchase.purchaseState == Purchase.PurchaseState.PURCHASED
        }
        if (result.isNullOrEmpty()) {
            onResult.invoke(Response.Error("No purchase done by user"))
        } else {
            result.map {
                acknowledgePurchaseIfNeeded(it) { response -> onResult.invoke(response) }
            }
        }
    }

    private fun acknowledgePurchaseIfNeeded(purchase: Purchase?, onResult: (Response<String>) -> Unit = {}) {
        // Only unacknowledged purchases are sent to Play; the expiry is derived and stored only
        // after Play confirms the acknowledgement.
        if (purchase != null && !purchase.isAcknowledged) {
            billingClient?.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build(),
                object : AcknowledgePurchaseResponseListener {
                    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                        val success = isSuccess(billingResult)
                        if (success) {
                            // Premium expires 365 days after the purchase time
                            val expirationDate = TimeFormatter.formatDate(Date(purchase.purchaseTime + 31536000000L), "dd/MM/yyyy")
                            // Both database writes use the no-op default callbacks, so onResult
                            // reports the date without waiting for them or learning if they
                            // failed.
                            updatePremiumFieldInFirebase(true)
                            saveExpirationDateInFirebase(expirationDate)
                            onResult.invoke(Response.Success(expirationDate))
                        } else if (!success) {
                            onResult.invoke(Response.Error("Unable to acknowledge Premium purchase"))
                        }
                    }
                })
        } else {
            // Acknowledged earlier (e.g. bought before this install): premium a year from the purchase, as when acknowledged.
            onResult.invoke(Response.Success(purchase?.let { TimeFormatter.formatDate(Date(it.purchaseTime + 31536000000L), "dd/MM/yyyy") } ?: ""))
        }
    }

    /**
     * Writes the formatted expiry to users/<token>/caducidadPremium, the same node
     * checkPremiumFromFirebase reads, so the next premium check can succeed without billing.
     */
    private fun saveExpirationDateInFirebase(expirationDate: String, onResult: (Response<String>) -> Unit = {}) {
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(PREMIUM_EXPIRATION)
            .setValue(expirationDate)
            .addOnCompleteListener {
                try {
                    if (it.isSuccessful) {
                        onResult.invoke(Response.Success(expirationDate))
                    } else {
                        onResult.invoke(Response.Error("Unable to save expiration date in Firebase"))
                    }
                } catch (e: Exception) {
                    onResult.invoke(Response.Error("Unable to save expiration date in Firebase"))
                }
            }
    }

    /**
     * Sets users/<token>/premium; callers in this class pass no callback, so its result is
     * ignored.
     */
    private fun updatePremiumFieldInFirebase(isPremium: Boolean, onResult: (Response<Boolean>) -> Unit = {}) {
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(PREMIUM)
            .setValue(isPremium)
            .addOnCompleteListener {
                try {
                    if (it.isSuccessful) {
                        onResult.invoke(Response.Success(isPremium))
                    } else {
                        onResult.invoke(Response.Error("Unable to update isPremium in Firebase"))
                    }
                } catch (e: Exception) {
                    onResult.invoke(Response.Error("Unable to update isPremium in Firebase"))
                }
            }
    }

    /**
     * Starts a purchase: connects a fresh client, then launches the flow. The outcome arrives
     * later through the listener, where success goes through checkPurchases and acknowledgement,
     * and cancel and other failures get distinct errors.
     */
    override fun subscribeToPremium(onResult: (Response<String>) -> Unit) {
        val activity = activity.get()
        if (activity != null) {
            billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener { billingResult, purchases ->
                    if (isSuccess(billingResult)) {
                        // A successful result with a null purchase list is reported by
                        // checkPurchases as no purchase.
                        checkPurchases(purchases) { onResult.invoke(it) }
                    } else if (isCanceled(billingResult)) {
                        onResult.invoke(Response.Error("User has cancelled Premium subscription process"))
                    } else {
                        onResult.invoke(Response.Error("Unable to subscribe user"))
                    }
                }
                .build()

            startConnection {
                if (it is Response.Success) {
                    launchSubscription { onResult.invoke(it) }
                } else if (it is Response.Error) {
                    onResult.invoke(Response.Error(it.error))
                }
            }
        } else {
            onResult.invoke(Response.Error())
        }
    }

    /**
     * Looks up premiumService as a subscription and launches a billing flow for each returned
     * detail. On success onResult is not called here, because the result comes through the
     * listener set in subscribeToPremium.
     */
    private fun launchSubscription(onResult: (Response<String>) -> Unit = {}) {
        val activity = activity.get()
        if (activity != null) {
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(listOf(premiumService))
                .setType(BillingClient.SkuType.SUBS)
                .build()
            billingClient?.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                if (isSuccess(billingResult)) {
                    if (skuDetailsList.isNullOrEmpty()) {
                        onResult.invoke(Response.Error("There is no subscription configured in Google Play Store"))
                    } else {
                        for (skuDetails in skuDetailsList) {
                            val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
                            billingClient?.launchBillingFlow(activity, flowParams)
                        }
                    }
                } else {
                    onResult.invoke(Response.Error("Unable to find Premium subscription"))
                }
            }
        } else {
            onResult.invoke(Response.Error())
        }
    }

    /**
     * Treats a null client as unsupported, because a null response code never equals OK.
     */
    private fun isSubscriptionSupported(): Boolean = billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)?.responseCode == BillingClient.BillingResponseCode.OK

    @VisibleForTesting
    fun isSuccess(billingResult: BillingResult?) = billingResult?.responseCode == BillingClient.BillingResponseCode.OK

    private fun isCanceled(billingResult: BillingResult?) = billingResult?.responseCode == BillingClient.BillingResponseCode.USER_CANCELED

    /**
     * Ends the billing connection and clears the client, so later null-safe billing calls do
     * nothing until a flow builds a new client.
     */
    override fun release() {
        billingClient?.endConnection()
        billingClient = null
    }

    /**
     * Reads users/<token>/idioma; a missing or empty value, or a failed read that throws from
     * getResult, falls back to the superclass language.
     */
    override fun loadDefaultLanguage(onResult: (Response<String>) -> Unit) {
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(LANGUAGE)
            .get()
            .addOnCompleteListener { it ->
                try {
                    val language: String? = it.result.getValue(String::class.java)
                    if (null == language) {
                        super.loadDefaultLanguage { onResult.invoke(it) }
                    } else if (language == "") {
                        super.loadDefaultLanguage { onResult.invoke(it) }
                    } else {
                        onResult.invoke(Response.Success(language))
                    }

                } catch (e: Exception) {
                    super.loadDefaultLanguage { onResult.invoke(it) }
                }
            }
    }

    /**
     * Stores the language remotely and echoes it back on success; if the write fails or throws,
     * the superclass setter handles it instead.
     */
    override fun setDefaultLanguage(language: String, onResult: (Response<String>) -> Unit) {
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(LANGUAGE)
            .setValue(language)
            .addOnCompleteListener {
                try {
                    if (it.isSuccessful) {
                        onResult.invoke(Response.Success(language))
                    } else if (!it.isSuccessful) {
                        super.setDefaultLanguage(language) {
                            onResult.invoke(it)
                        }
                    }
                } catch (e: Exception) {
                    super.setDefaultLanguage(language) { onResult.invoke(it) }
                }
            }
    }

    /**
     * Same lookup and fallback rules as loadDefaultLanguage, applied to users/<token>/moneda.
     */
    override fun loadDefaultCurrency(onResult: (Response<String>) -> Unit) {
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(CURRENCY)
            .get()
            .addOnCompleteListener { it ->
                try {
                    val currency: String? = it.result.getValue(String::class.java)
                    if (null == currency) {
                        super.loadDefaultCurrency { onResult.invoke(it) }
                    } else if (currency == "") {
                        super.loadDefaultCurrency { onResult.invoke(it) }
                    } else {
                        onResult.invoke(Response.Success(currency))
                    }

                } catch (e: Exception) {
                    super.loadDefaultCurrency { onResult.invoke(it) }
                }
            }
    }

    /**
     * Same write and fallback rules as setDefaultLanguage, for the currency node.
     */
    override fun setDefaultCurrency(currency: String, onResult: (Response<String>) -> Unit) {
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(CURRENCY)
            .setValue(currency)
            .addOnCompleteListener {
                try {
                    if (it.isSuccessful) {
                        onResult.invoke(Response.Success(currency))
                    } else if (!it.isSuccessful) {
                        super.setDefaultCurrency(currency) {
                            onResult.invoke(it)
                        }
                    }
                } catch (e: Exception) {
                    super.setDefaultCurrency(currency) { onResult.invoke(it) }
                }
            }
    }

    /**
     * Uploads the file at the parsed local path to imagenes/<token>/Imagen_usuario.jpg,
     * overwriting any earlier upload for that token.
     */
    override fun saveUserImage(path: String, onResult: (Response<String>) -> Unit) {
        storageReference
            .child(IMAGES)
            .child(applicationDataSource.getUserToken())
            .child("Imagen_usuario.jpg")
            .putFile(Uri.parse(path))
            .addOnSuccessListener {
                // Returns the storage path built from the same segments as the upload, not a
                // download URL.
                onResult.invoke(Response.Success("${IMAGES}/${applicationDataSource.getUserToken()}/Imagen_usuario.jpg"))
            }
            .addOnFailureListener {
                onResult.invoke(Response.Error("Unable to save Photo remotely"))
            }
    }

    /**
     * Fetches only the object's metadata to test whether the image exists; if it does, the same
     * storage path as saveUserImage is returned, otherwise the superclass result is used.
     */
    override fun loadUserImage(onResult: (Response<String>) -> Unit) {
        storageReference
            .child(IMAGES)
            .child(applicationDataSource.getUserToken())
            .child("Imagen_usuario.jpg")
            .metadata.addOnCompleteListener {
                try {
                    if (it.isSuccessful) {
                        onResult.invoke(Response.Success("${IMAGES}/${applicationDataSource.getUserToken()}/Imagen_usuario.jpg"))
                    } else if (!it.isSuccessful) {
                        super.loadUserImage { onResult.invoke(it) }
                    }
                } catch (e: Exception) {
                    super.loadUserImage { onResult.invoke(it) }
                }
            }
    }


}
