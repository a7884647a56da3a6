/*
 * Shows the profile returned by hermesUserProfile and lets the user edit it, choose language and
 * currency, and change the avatar image. onViewCreated starts loadData, which fetches the user
 * record and the stored image path in two independent callbacks. initializeViewComponents fills
 * the province autocomplete, reads the saved language and currency before attaching their change
 * listeners, and starts with every field locked. The edit icon toggles editing, and leaving edit
 * mode reloads the user and sends the field texts back through updateUser. Tapping the avatar asks
 * for camera and storage permissions, then shows the picked image at once and stores its uri,
 * which showUserImage later resolves to either a storage reference or a local Uri for Glide.
 */
package com.seltalio.icairos.profile.fragments

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatRadioButton
import com.seltalio.cerbero.Permission
import com.seltalio.cerbero.PermissionsWizard
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.statistics.domain.model.HermesUseInfo
import com.seltalio.hermes.clean.user.domain.model.HermesProvince
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.seltalio.icairos.R
import com.seltalio.icairos.base.components.ItemsArrayAdapter
import com.seltalio.icairos.base.fragments.DetailFragment
import com.seltalio.icairos.base.navigator.DefaultFragmentFactory
import com.seltalio.icairos.main.activities.MainActivity
import com.seltalio.icairos.profile.components.ProvinceViewProvider
import com.seltalio.icairos.util.hideKeyboard
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.melbebex.afrodita.GlideApp
import com.melbebex.jano.SquareImageView
import com.melbebex.narciso.FileItem
import com.melbebex.narciso.FileSourceWizard
import java.util.Currency
import java.util.Locale

class UserDataFragment : DetailFragment() {

    /**
     * Lazy because requireContext only works once the fragment is attached. It is first used in
     * initializeViewComponents, filled by loadProvinces and detached again in releaseComponents.
     */
    private val provinces: ItemsArrayAdapter<HermesProvince> by lazy {
        ItemsArrayAdapter<HermesProvince>(ProvinceViewProvider(requireContext()))
    }

    override fun getUseInfo() = HermesUseInfo("Perfil usuario", "Información")

    override fun getActionBarTitle() = R.string.profile

    override fun getActionBarLeftIcon() = R.drawable.ic_menu

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    override fun initializeViewComponents(view: View) {
        super.initializeViewComponents(view)

        // A threshold of 1 makes province suggestions appear after the first typed character.
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.province)?.threshold = 1
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.province)?.setAdapter(provinces)

        loadProvinces()
        loadDefaultLanguage()
        loadDefaultCurrency()

        (activity as? MainActivity)?.hideButtonNavigationBar()

        enableUserEdition(false)
        initializeViewListeners()
    }

    override fun releaseComponents() {
        permissionsWizard.release()
        filesSourceWizard.release()

        // Detaches the adapter so the text view stops referencing the province list once
        // components are released.
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.province)?.setAdapter(null)
        super.releaseComponents()
    }

    private fun loadProvinces() {
        hermesUserProfile.loadProvinces { response ->
            when (response) {
                is Response.Success -> provinces.showItems(response.data)
                is Response.Error -> messageView?.showFadeMessage(R.string.unable_to_load_provinces)
            }
        }
    }

    /**
     * The saved language is applied to the radio buttons first, and only then is the listener
     * attached. Setting isChecked with a listener in place would fire setDefaultLanguage and
     * restart the activity.
     */
    private fun loadDefaultLanguage() {
        configuration.loadDefaultLanguage { response ->
            if (response is Response.Success) {
                // Any value other than the English code, including an unknown one, selects
                // Spanish.
                if (response.data == Locale.ENGLISH.language) {
                    requireView().findViewById<AppCompatRadioButton>(R.id.english)?.isChecked = true
                } else {
                    requireView().findViewById<AppCompatRadioButton>(R.id.spanish)?.isChecked = true
                }
            }
            // Runs whether or not loading succeeded, so the group still reacts to the user's later
            // choices.
            initializeOnLanguageChangeListener()
        }
    }

    private fun initializeOnLanguageChangeListener() {
        val options = requireView().findViewById<RadioGroup>(R.id.language_options)

        options?.setOnCheckedChangeListener { _, checkedId ->
            val language = when (checkedId) {
                // Any checked id other than english falls through to Spanish.
                R.id.english -> Locale.ENGLISH.language
                else -> Locale("es", "ES").language
            }

            configuration.setDefaultLanguage(language) { response ->
                if (response is Response.Success) {
                    // On a successful save, reloadMainActivity rebuilds the activity stack; a
                    // failed save leaves the screen as it is.
                    reloadMainActivity()
                }
            }
        }
    }

    private fun loadDefaultCurrency() {
        configuration.loadDefaultCurrency { response ->
            if (response is Response.Success) {
                // Only the literal "$" selects dollars; any other stored symbol selects euros.
                if (response.data == "$") {
                    requireView().findViewById<AppCompatRadioButton>(R.id.dollars)?.isChecked = true
                } else {
                    requireView().findViewById<AppCompatRadioButton>(R.id.euros)?.isChecked = true
                }
            }
            // Attached after the programmatic check for the same reason as the language listener,
            // so restoring the saved value is not written back.
            initializeOnCurrencyChangeListener()
        }
    }

    private fun initializeOnCurrencyChangeListener() {
        val options = requireView().findViewById<RadioGroup>(R.id.currency_options)

        options?.setOnCheckedChangeListener { _, checkedId ->
            val currency = when (checkedId) {
                R.id.dollars -> "$"
                else -> Currency.getInstance(Locale.GERMANY).symbol
            }

            configuration.setDefaultCurrency(currency)
        }
    }

    private fun initializeViewListeners() {
        requireView().findViewById<ImageView>(R.id.edit)?.setOnClickListener { view ->
            view.hideKeyboard()
            // The name field's enabled state serves as the edit-mode flag for the whole form.
            enableUserEdition(!requireView().findViewById<EditText>(R.id.name).isEnabled)

            // If the form is now disabled, the user has just left edit mode. A fresh user is
            // loaded and overwritten with the field texts by updateUserData, so the check icon
            // acts as save.
            if (!requireView().findViewById<EditText>(R.id.name).isEnabled) {
                hermesUserProfile.loadUser { response ->
                    if (response is Response.Success) updateUserData(response.data)
                }
            }
        }

        requireView().findViewById<Button>(R.id.change_password)?.setOnClickListener {
            navigator.openFragment(DefaultFragmentFactory(ChangePasswordFragment()))
        }

        requireView().findViewById<Button>(R.id.log_out)?.setOnClickListener {
            (activity as? MainActivity)?.showCloseSessionDialog()
        }

        requireView().findViewById<SquareImageView>(R.id.avatar)?.setOnClickListener {
            // Both permissions are requested together. selectImage runs only from
            // onPermissionsGranted; otherwise a long toast is shown.
            permissionsWizard.withPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            .withListener(object: PermissionsWizard.OnPermissionResult {
                override fun onPermissionsGranted() {
                    selectImage()
                }

                override fun onPermissionsMissing(permissions: List<Permission>) {
                    Toast.makeText(context, R.string.permission_refused_message, Toast.LENGTH_LONG).show()
                }

            })
            .check()
        }
    }

    @VisibleForTesting
    internal fun reloadMainActivity() {
        val intent = Intent(requireContext(), MainActivity::class.java)

        // The flags clear the existing task, so MainActivity starts as the only activity in a new
        // task, with the SETTINGS extra set to true.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("SETTINGS", true)

        startActivity(intent)
    }

    @VisibleForTesting
    internal fun selectImage() {
        filesSourceWizard.withListener(object: FileSourceWizard.OnFileSelected {
            override fun onFileSelected(files: List<FileItem>) {
                // Only the first returned item is used.
                val imageUri = files[0].uri
                showImage(imageUri, requireView().findViewById<SquareImageView>(R.id.avatar))
                // The uri string is stored as is. It does not start with "imagenes", so
                // showUserImage later parses it back with Uri.parse.
                saveUserImage(imageUri.toString())
            }

            override fun onErrorSelectingFile(error: String) {

            }

        }).withGrillDrawable(R.drawable.photo_grill)
        .selectOrCaptureImage()
    }

    private fun saveUserImage(imagePath: String) {
        configuration.saveUserImage(imagePath) { response ->
            if (response is Response.Error) {
                // A failed save only shows a message; the avatar keeps displaying the newly picked
                // image.
                messageView?.showFadeMessage(R.string.unable_to_save_user_image)
            }
        }
    }

    override fun loadData(shouldRefresh: Boolean) {
        // The two loads are independent and may complete in either order, since they update
        // different views.
        loadUserData()
        loadUserImage()
    }

    private fun loadUserData() {
        hermesUserProfile.loadUser { response ->
            if (response is Response.Success) {
                showUserData(response.data)
            }
        }
    }

    private fun loadUserImage() {
        configuration.loadUserImage { response ->
            if (response is Response.Success) {
                showUserImage(response.data)
            }
        }
    }

    private fun showUserData(user: HermesUser) {
        requireView().findViewById<EditText>(R.id.name)?.setText(user.name)
        requireView().findViewById<EditText>(R.id.last_name)?.setText(user.lastName)
        requireView().findViewById<EditText>(R.id.email)?.setText(user.email)
        requireView().findViewById<EditText>(R.id.locality)?.setText(user.locality)
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.province)?.setText(user.province)
        requireView().findViewById<EditText>(R.id.phone)?.setText(user.phone)
        requireView().findViewById<EditText>(R.id.postal_code)?.setText(user.postalCode)
    }

    private fun showUserImage(imagePath: String) {
        // Paths starting with "imagenes" point to Firebase Storage, anything else is a local uri
        val file: Any? = if (imagePath.startsWith("imagenes")) {
            FirebaseStorage.getInstance().reference.child(imagePath)
        } else {
            Uri.parse(imagePath)
        }

        when (file) {
            is Uri -> file.showImage()

            is StorageReference -> {
                // The file's creation time is used as Glide's cache signature, so a new file
                // stored at the same path gets a new cache key despite DiskCacheStrategy.ALL. If
                // the metadata request fails, the image loads with the default key.
                file.metadata.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val signature = task.result.creationTimeMillis.toString()
                        file.showImage(signature)
                    } else {
                        file.showImage()
                    }
                }
            }
        }
    }

    /**
     * An extension on Any? lets both Uri and StorageReference go through the same Glide request.
     * The default empty signature means no ObjectKey is applied.
     */
    private fun Any?.showImage(signature: String = "") {
        GlideApp.with(requireContext().applicationContext)
            .load(this)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .let { if (!signature.isEmpty()) it.signature(ObjectKey(signature)) else it }
            .into(requireView().findViewById<SquareImageView>(R.id.avatar))
    }

    @VisibleForTesting
    internal fun enableUserEdition(isEnabled: Boolean) {
        requireView().findViewById<EditText>(R.id.name)?.isEnabled = isEnabled
        requireView().findViewById<EditText>(R.id.last_name)?.isEnabled = isEnabled
        requireView().findViewById<EditText>(R.id.locality)?.isEnabled = isEnabled
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.province)?.isEnabled = isEnabled
        requireView().findViewById<EditText>(R.id.phone)?.isEnabled = isEnabled
        requireView().findViewById<EditText>(R.id.postal_code)?.isEnabled = isEnabled

        // Email stays disabled whatever isEnabled is, even though updateUserData copies its text
        // back.
        requireView().findViewById<EditText>(R.id.email)?.isEnabled = false

        // While editing, the icon shows a check for saving; otherwise it shows the edit pencil.
        requireView().findViewById<ImageView>(R.id.edit)?.setImageResource(if (isEnabled)
            R.drawable.ic_check
        else
            R.drawable.ic_edit)
    }

    @VisibleForTesting
    internal fun updateUserData(user: HermesUser) {
        // The loading view is hidden again in both the success and the error branch of the update
        // callback.
        showLoadingView()

        // The seven displayed fields overwrite the loaded user's values; any other HermesUser
        // properties keep what loadUser returned.
        user.name = requireView().findViewById<EditText>(R.id.name)?.text.toString()
        user.lastName = requireView().findViewById<EditText>(R.id.last_name)?.text.toString()
        user.postalCode = requireView().findViewById<EditText>(R.id.postal_code)?.text.toString()
        user.province = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.province)?.text.toString()
        user.locality = requireView().findViewById<EditText>(R.id.locality)?.text.toString()
        user.email = requireView().findViewById<EditText>(R.id.email)?.text.toString()
        user.phone = requireView().findViewById<EditText>(R.id.phone)?.text.toString()

        hermesUserProfile.updateUser(user) { response ->
            if (response is Response.Success) {
                hideLoadingView()
                messageView?.showFadeMessage(R.string.data_updated)
                // The form is refreshed from the user returned by the update, not from what was
                // typed.
                showUserData(response.data)

            } else if (response is Response.Error) {
                hideLoadingView()
                // The error's bundle is treated as a string resource id for the message.
                messageView?.showFadeMessage(response.bundle as Int)

            }
        }
    }

    override fun getMainView() = R.layout.fragment_user_data
}
