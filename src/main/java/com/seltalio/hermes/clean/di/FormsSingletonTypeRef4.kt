/*
 * Created type of the repository Singleton, the concrete class behind the FormRepository binding.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.forms.data.repository.FormRepositoryWithoutSessionControl

import org.kodein.di.TypeReference

class FormsSingletonTypeRef4 : TypeReference<FormRepositoryWithoutSessionControl>()
