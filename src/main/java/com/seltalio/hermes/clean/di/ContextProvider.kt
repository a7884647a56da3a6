/*
 * Another TypeReference subclass for Context, distinct as a class from ContextBinding.
 */
package com.seltalio.hermes.clean.di

import android.content.Context

import org.kodein.di.TypeReference

class ContextProvider : TypeReference<Context>()
