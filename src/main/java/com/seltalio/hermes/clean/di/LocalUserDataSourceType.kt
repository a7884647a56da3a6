/*
 * Concrete LocalUserDataSource type that UserModule's local singleton reports creating.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.user.data.datasources.LocalUserDataSource
import org.kodein.di.TypeReference

class LocalUserDataSourceType : TypeReference<LocalUserDataSource>()
