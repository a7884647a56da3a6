/*
 * Type token for Context; it captures the same type as UserContextType.
 */
package com.seltalio.hermes.clean.di

import android.content.Context
import org.kodein.di.TypeReference

class WeatherContextType : TypeReference<Context>()
