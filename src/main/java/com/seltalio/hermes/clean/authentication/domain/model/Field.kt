/*
 * Declares an empty sealed class Field with no members.
 */
package com.seltalio.hermes.clean.authentication.domain.model

sealed class Field
