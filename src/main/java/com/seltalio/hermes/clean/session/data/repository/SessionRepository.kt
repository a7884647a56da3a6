/*
 * Thin repository that forwards session-token creation to the injected data source, adding no
 * logic of its own.
 */
package com.seltalio.hermes.clean.session.data.repository

import com.seltalio.hermes.clean.session.data.datasources.SessionDataSource

class SessionRepository(
    private val localSessionDataSource: SessionDataSource
){
    /**
     * Create the app session token
     */
    fun createSessionToken() : Unit{
       localSessionDataSource.createSessionToken()
    }
}
