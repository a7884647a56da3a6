/*
 * Token for UserDataSource, used to bind the remote source under the tag "remote".
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.user.data.datasources.UserDataSource
import org.kodein.di.TypeReference

class RemoteUserDataSourceBindType : TypeReference<UserDataSource>()
