package com.seltalio.hermes.clean.base.data.datasources

import com.seltalio.hermes.clean.authentication.data.datasources.AuthenticationDataSource
import com.seltalio.hermes.clean.news.data.datasources.NewDataSource
import com.seltalio.hermes.clean.user.data.datasources.UserDataSource

// Relies entirely on the interfaces' default implementations
internal class EmptyDataSource : AuthenticationDataSource, UserDataSource, NewDataSource
