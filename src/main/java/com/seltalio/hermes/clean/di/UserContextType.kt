/*
 * Context token that LocalUserDataSourceFactory resolves, without a tag, for its constructor.
 */
package com.seltalio.hermes.clean.di

import android.content.Context
import org.kodein.di.TypeReference

class UserContextType : TypeReference<Context>()
