/*
 * Holds three mutable string identifiers (interstitial, banner and rewarded video), each empty by
 * default.
 */
package com.seltalio.icairos.configuration.domain.model

data class AddInfo(var interstitialId: String = "",
                   var bannerId: String = "",
                   var rewardedVideoId: String = "") {

    companion object {
        /**
         * This is one shared instance with var fields, so any change to it is seen everywhere it
         * is used.
         */
        val EMPTY = AddInfo()
    }
}
