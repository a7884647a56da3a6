/*
 * Holds the on/off flags for forms, news, inbox and chat, which all start as false, and a
 * collection size that defaults to 10.
 */
package com.seltalio.icairos.configuration.domain.model

data class Configuration(var shouldShowForms: Boolean = false,
                         var shouldShowNews: Boolean = false,
                         var shouldShowInbox: Boolean = false,
                         var shouldShowChat: Boolean = false,
                         var collectionSize : Long = 10) {

    companion object {
        /**
         * This is a single shared default, and its fields are var, so editing it changes it for
         * every holder.
         */
        val EMPTY = Configuration()
    }
}
