/*
 * Type token for Android Context, read by Kodein from the superclass argument.
 */
package com.seltalio.hermes.clean.di

import android.content.Context

import org.kodein.di.TypeReference

@Suppress("ClassName")
class FilesContextInstance : TypeReference<Context>()
