/*
 * Captures FormRepository as a type token; subclassing keeps the generic argument past erasure.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.forms.data.repository.FormRepository

import org.kodein.di.TypeReference

/**
 * FormsModule binds the untagged repository under this type.
 */
class FormsBindTypeRef4 : TypeReference<FormRepository>()
