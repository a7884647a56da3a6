/*
 * Holds a worker's identity and contact details as mutable strings, each of which defaults to
 * empty.
 */
package com.seltalio.hermes.clean.workorders.domain.model

data class Worker(var id : String = "",
                  var dni:String = "",
                  var name:String = "",
                  var lastName : String = "",
                  var phone : String = "",
                  var email: String = "") {

    companion object {
        /**
         * One shared instance with every field set to the empty string.
         */
        val EMPTY = Worker()
    }
}
