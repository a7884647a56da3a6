/*
 * Captures Context for FormsLocalFactory's untagged container lookup.
 */
package com.seltalio.hermes.clean.di

import android.content.Context

import org.kodein.di.TypeReference

class FormsLocalContextTypeRef : TypeReference<Context>()
