/*
 * Concrete RemoteUserDataSource type that UserModule's remote singleton binding creates.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.user.data.datasources.RemoteUserDataSource
import org.kodein.di.TypeReference

class RemoteUserDataSourceType : TypeReference<RemoteUserDataSource>()
