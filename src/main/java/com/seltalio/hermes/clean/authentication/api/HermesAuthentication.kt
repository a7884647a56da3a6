/*
 * Collects form values keyed by Field, checks them and runs the matching authentication use case,
 * reporting the outcome through the callback interfaces below. A caller chains withField calls to
 * fill the shared fields map, then calls login, one of the register methods, changePassword or
 * resetPassword. Each of these picks its own subset of fields and throws AuthenticationError at
 * once if any are missing. It then runs Validate and, only on success, the repository-backed use
 * case. Nothing in this class clears the map, so values stay set for later calls on the same
 * instance.
 */
package com.seltalio.hermes.clean.authentication.api

import android.content.Context

import com.seltalio.hermes.clean.authentication.data.repository.AuthenticationRepository
import com.seltalio.hermes.clean.authentication.domain.model.ItemField
import com.seltalio.hermes.clean.authentication.domain.usecases.ChangePassword
import com.seltalio.hermes.clean.authentication.domain.usecases.Login
import com.seltalio.hermes.clean.authentication.domain.usecases.LoginWithDefaultUser
import com.seltalio.hermes.clean.authentication.domain.usecases.Logout
import com.seltalio.hermes.clean.authentication.domain.usecases.RegisterAnonymousUser
import com.seltalio.hermes.clean.authentication.domain.usecases.RegisterUserWithContentProvider
import com.seltalio.hermes.clean.authentication.domain.usecases.RegisterUserWithoutContentProvider
import com.seltalio.hermes.clean.authentication.domain.usecases.ResetPassword
import com.seltalio.hermes.clean.authentication.domain.usecases.Validate
import com.seltalio.hermes.clean.authentication.domain.validations.NoValidation
import com.seltalio.hermes.clean.authentication.domain.validations.Validation
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.UseCase
import com.seltalio.hermes.clean.content_owners.data.repository.ContentOwnerRepository
import com.seltalio.hermes.clean.content_owners.domain.usecases.CheckContentOwners
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.fcm.data.repository.FCMRepository
import com.seltalio.hermes.clean.fcm.domain.usecases.DeleteFirebaseToken
import com.seltalio.hermes.clean.fcm.domain.usecases.DisassociateFirebaseToken
import com.seltalio.hermes.clean.user.data.repository.UserRepository
import com.seltalio.hermes.clean.user.domain.model.HermesUser
import com.seltalio.hermes.clean.user.domain.usecases.GetUserRegistrationStatus
import com.seltalio.hermes.clean.user.domain.usecases.IsUserAuthenticated

import org.kodein.di.generic.instance

class HermesAuthentication(context:Context) {
    /**
     * Each instance builds its own injector; the four repositories below are supplied through
     * Kodein property delegates.
     */
    private val injector = KodeinInjection(context)
    private val authenticationRepository:AuthenticationRepository by injector.kodein.instance()
    private val fcmRepository : FCMRepository by injector.kodein.instance()
    private val userRepository: UserRepository by injector.kodein.instance()
    private val contentOwnersRepository : ContentOwnerRepository by injector.kodein.instance()
    /**
     * Keyed by Field, so calling withField again for the same field replaces the earlier entry
     * instead of adding a second one.
     */
    var fields = mutableMapOf<Field, ItemField>()

    enum class Field{
        NAME, LAST_NAME, EMAIL, PASSWORD, NEW_PASSWORD, REPEATED_PASSWORD, KEEP_CONNECTED
    }

    /**
     * The default body is empty, so implementers may ignore validation failures; the map pairs
     * each failing field with an Int error code taken from the validation result.
     */
    interface FieldValidationCallback {
        fun onErrorValidatingFields(fields: Map<Field, Int>){}
    }

    interface AuthenticationCallback : FieldValidationCallback {
        fun onHermesUserAuthenticated(user: HermesUser)
        fun onErrorAuthenticatingUser(type: String, error: Int)
    }

    interface PasswordCallback: FieldValidationCallback {
        fun onPasswordChanged()
        fun onErrorChangingPassword(error: Int)
    }

    /**
     * Because it uses apply, this returns the same instance, allowing chains such as
     * withField(EMAIL, e).withField(PASSWORD, p); ItemField receives the enum name as its key.
     */
    fun withField(field: Field, value:Any, validation:Validation = NoValidation()) = apply {
        fields[field] = ItemField(field.name, value, validation)
    }

    @Throws(AuthenticationError::class)
    fun login(callback: AuthenticationCallback) {
        // Only these three keys are kept, so extra fields such as NAME are ignored; if only EMAIL
        // and PASSWORD were set, the size is 2 and the error is thrown before any validation runs.
        val fieldsForLogin = fields.filter { (k,_) -> k == Field.EMAIL || k == Field.PASSWORD || k == Field.KEEP_CONNECTED }
        if(fieldsForLogin.size != 3) throw AuthenticationError("${Field.EMAIL}, ${Field.PASSWORD}, ${Field.KEEP_CONNECTED} required")
        validateFields(fieldsForLogin) {
            // The error bundle is keyed by field names, because validateFields passes names;
            // Field.valueOf turns them back into enum keys and throws if a name matches no
            // constant.
            when(it) {
                is Response.Success -> doLogin(fieldsForLogin, callback)
                is Response.Error -> callback.onErrorValidatingFields(
                    (it.bundle as Map<String, Int>).map { (k,v) -> Field.valueOf(k) to v }.toMap()
                )
            }
        }
    }

    /**
     * Skips the fields map and validation entirely; the arguments go straight into the use case
     * parameters.
     */
    fun loginWithDefaultUser(userName: String, password: String, keepConnected: Boolean, callback: AuthenticationCallback) {
        LoginWithDefaultUser(authenticationRepository).execute(LoginWithDefaultUser.Params(userName, password, keepConnected)){
            when(it) {
                is Response.Success -> callback.onHermesUserAuthenticated(it.data)
                is Response.Error -> callback.onErrorAuthenticatingUser(it.error, it.bundle as Int)
            }
        }
    }

    /**
     * Validate works on string keys, so each enum key is replaced by its name before execution;
     * the default onResult discards the outcome.
     */
    private fun validateFields(fields: Map<Field, ItemField>, onResult: (Response<Unit>) -> Unit = {}) = Validate().execute(fields.map { (k, v) -> k.name to v}.toMap(), onResult)

    /**
     * A successful login does not report immediately; it first goes through the content-owner
     * check.
     */
    private fun doLogin(fields: Map<Field, ItemField>, callback: AuthenticationCallback) {
        Login(authenticationRepository).execute(fields) {
            when(it) {
                is Response.Success -> checkContentOwners(it.data, callback)
                is Response.Error -> callback.onErrorAuthenticatingUser(it.error, it.bundle as Int)
            }
        }
    }

    private fun checkContentOwners(user: HermesUser, callback: AuthenticationCallback) {
        // The lambda ignores the check's response, so the user is reported as authenticated
        // whether the check succeeded or failed.
        CheckContentOwners(contentOwnersRepository).execute(Unit){
            callback.onHermesUserAuthenticated(user)
        }
    }

    @Throws(AuthenticationError::class)
    fun registerAnonymousUser(callback: AuthenticationCallback) {
        // Takes no fields and runs no validation; the use case receives an empty map.
        doRegister(RegisterAnonymousUser(authenticationRepository), emptyMap(), callback)
    }

    @Throws(AuthenticationError::class)
    fun registerWithoutContentProvider(callback: AuthenticationCallback) {
        val fieldsForRegister = getRegisterFields()
        // All six registration fields are needed; NEW_PASSWORD is not among them, so setting it
        // does not change the count.
        if(fieldsForRegister.size != 6) throwAuthenticationError()
        validateFields(fieldsForRegister) {
            when(it) {
                is Response.Success -> doRegister(RegisterUserWithoutContentProvider(authenticationRepository), fieldsForRegister, callback)
                is Response.Error -> callback.onErrorValidatingFields(
                    (it.bundle as Map<String, Int>).map { (k,v) -> Field.valueOf(k) to v }.toMap()
                )
            }
        }
    }

    /**
     * Shared by both register methods so they report the same list of required fields.
     */
    private fun throwAuthenticationError() {
        throw AuthenticationError("${Field.NAME}, ${Field.LAST_NAME}, ${Field.EMAIL}, ${Field.PASSWORD}, ${Field.REPEATED_PASSWORD}, ${Field.KEEP_CONNECTED} required")
    }

    @Throws(AuthenticationError::class)
    fun registerWithContentProvider(callback: AuthenticationCallback) {
        val fieldsForRegister = getRegisterFields()
        if(fieldsForRegister.size != 6) throwAuthenticationError()
        validateFields(fieldsForRegister) {
            when(it) {
                is Response.Success -> doRegister(RegisterUserWithContentProvider(authenticationRepository), fieldsForRegister, callback)
                is Response.Error -> callback.onErrorValidatingFields(
                    (it.bundle as Map<String, Int>).map { (k,v) -> Field.valueOf(k) to v }.toMap()
                )
            }
        }
    }

    /**
     * Builds a new map holding only the six registration keys, so later changes to fields do not
     * affect a registration already in progress.
     */
    private fun getRegisterFields() = fields.asIterable()
        .filter { (k,_) -> k == Field.NAME || k == Field.LAST_NAME || k == Field.EMAIL || k == Field.PASSWORD || k == Field.REPEATED_PASSWORD || k == Field.KEEP_CONNECTED }
        .associate { (k,v) -> k to v }


    /**
     * Used by all three register paths; the type of the use case passed in decides which
     * registration is performed, and an error's bundle must be an Int.
     */
    private fun doRegister(useCase: UseCase<Map<Field, ItemField>, HermesUser>, fields: Map<Field, ItemField>, callback: AuthenticationCallback) {
        useCase.execute(fields) {
            when(it) {
                is Response.Success -> callback.onHermesUserAuthenticated(it.data)
                is Response.Error -> callback.onErrorAuthenticatingUser(it.error, it.bundle as Int)
            }
        }
    }

    @Throws(AuthenticationError::class)
    fun changePassword(callback: PasswordCallback) {
        // All three fields are validated together, but only the NEW_PASSWORD value is passed to
        // the use case; PASSWORD and REPEATED_PASSWORD serve only the validation step.
        val fieldsForPassword = fields.filter { (k,_) -> k == Field.REPEATED_PASSWORD || k == Field.NEW_PASSWORD || k == Field.PASSWORD }
        if(fieldsForPassword.size != 3) throw AuthenticationError("${Field.REPEATED_PASSWORD}, ${Field.PASSWORD}, ${Field.NEW_PASSWORD} required")
        validateFields(fieldsForPassword){
            when(it) {
                is Response.Success -> changePassword(ChangePassword(authenticationRepository), fieldsForPassword[Field.NEW_PASSWORD]?.value as String, callback)
                is Response.Error -> callback.onErrorValidatingFields(
                    (it.bundle as Map<String, Int>).map { (k,v) -> Field.valueOf(k) to v }.toMap()
                )
            }
        }
    }

    @Throws(AuthenticationError::class)
    fun resetPassword(callback: PasswordCallback) {
        // Only EMAIL is needed; its value goes to ResetPassword through the same helper as a
        // password change, so success is reported as onPasswordChanged.
        val fieldsForReset = fields.filter { (k,_) -> k == Field.EMAIL }
        if(fieldsForReset.size != 1) throw AuthenticationError("${Field.EMAIL} required")
        validateFields(fieldsForReset){
            when(it) {
                is Response.Success -> changePassword(ResetPassword(authenticationRepository), fieldsForReset[Field.EMAIL]?.value as String, callback)
                is Response.Error -> callback.onErrorValidatingFields(
                    (it.bundle as Map<String, Int>).map { (k,v) -> Field.valueOf(k) to v }.toMap()
                )
            }
        }
    }

    /**
     * A private overload, chosen over the public changePassword by its three parameters; a String
     * is passed as the use case input.
     */
    private fun changePassword(useCase: UseCase<String, Unit>, params: String, callback: PasswordCallback) {
        useCase.execute(params) {
            when(it) {
                is Response.Success -> callback.onPasswordChanged()
                is Response.Error -> callback.onErrorChangingPassword(it.bundle as Int)
            }
        }
    }

    fun isUserAuthenticated(onResult: (Response<Unit>) -> Unit = {}) {
        IsUserAuthenticated(userRepository).execute(Unit, onResult)
    }

    fun getUserRegistrationStatus(onResult: (Response<HermesUser.Status>) -> Unit = {}) {
        GetUserRegistrationStatus(userRepository).execute(Unit, onResult)
    }

    /**
     * Logging out first disassociates the Firebase token and only then ends the session.
     */
    fun logOut(onResult: (Response<Unit>) -> Unit = {}) = disassociateDevice(onResult)

    fun logOutImmediate(onResult: (Response<Unit>) -> Unit = {}) {
        Logout(authenticationRepository).execute(Unit) {
            // The caller is told the result before token deletion starts; the deletion runs only
            // after a successful logout, and its own result is ignored.
            onResult(it)
            if (it is Response.Success) DeleteFirebaseToken(fcmRepository).execute(Unit)
        }
    }

    private fun disassociateDevice(onResult: (Response<Unit>) -> Unit = {}) {
        // If disassociation fails, Logout never runs and the caller receives that error, so the
        // session is left open.
        DisassociateFirebaseToken(fcmRepository).execute(Unit){
            when(it) {
                is Response.Success -> Logout(authenticationRepository).execute(Unit, onResult)
                is Response.Error -> onResult(it)
            }
        }
    }
}
