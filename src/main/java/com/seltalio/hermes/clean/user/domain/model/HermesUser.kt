/*
 * A mutable user profile whose strings default to empty and whose flags default to false, with
 * Status naming the registration stages.
 */
package com.seltalio.hermes.clean.user.domain.model

data class HermesUser (
    var token: String = "",
    var name: String = "",
    var lastName: String = "",
    var locality: String = "",
    var province: String = "",
    var phone: String = "",
    var postalCode: String = "",
    var alias: String = "",
    var email: String = "",
    var nick: String = "",
    var avatar: String = "",
    var keepConnected: Boolean = false,
    var isAnonymous: Boolean = false
)  {

    enum class Status {
        UNREGISTERED,
        REGISTERED,
        ASSOCIATED
    }

    companion object {
        /**
         * EMPTY is one shared instance with var fields, so any change to it is seen everywhere it
         * is used.
         */
        val EMPTY = HermesUser()
    }

}
