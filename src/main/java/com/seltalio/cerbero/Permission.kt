/*
 * Bundles a runtime permission name with an optional rationale message.
 */
package com.seltalio.cerbero

data class Permission(val permission: String, val message: String = "", val shouldShowMessage: Boolean = false)
