/*
 * Token for UserDataSource; paired with the tag "remote", it fetches the remote source.
 */
package com.seltalio.hermes.clean.di

import com.seltalio.hermes.clean.user.data.datasources.UserDataSource
import org.kodein.di.TypeReference

class RemoteUserDataSourceInstanceType : TypeReference<UserDataSource>()
