/*
 * Holds content owners in process memory for the life of the app: the user's owners sit in a map
 * keyed by token, and the full owner list sits in a separate list that each save replaces. Misses
 * come back as Response.Error, and clearCache empties only the user map.
 */
package com.seltalio.hermes.clean.content_owners.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner

object CacheContentOwnerDataSource : ContentOwnerDataSource {

    /**
     * Keyed by token, so saving an owner whose token is already present replaces the old entry.
     */
    val cachedUserContentOwners = mutableMapOf<String, HermesContentOwner>()
    private var cachedContentOwners = listOf<HermesContentOwner>()

    override fun getUserContentOwners(): Response<List<HermesContentOwner>> {
        // An empty map counts as a miss, not as a user with zero owners.
        return when (cachedUserContentOwners.isEmpty()) {
            true -> Response.Error(ContentOwnerDataSource.ERROR_LOADING_CONTENT_OWNERS)
            else -> Response.Success(cachedUserContentOwners.values.toList())
        }
    }

    override fun getContentOwner(token: String): Response<HermesContentOwner> {
        return cachedUserContentOwners[token]
            ?.let {
                Response.Success(it)
            } ?: Response.Error(ContentOwnerDataSource.ERROR_LOADING_CONTENT_OWNERS)
    }

    override fun getContentOwner(id: Long): Response<HermesContentOwner> {
        var owner: HermesContentOwner? = null
        // The map is keyed by token, so a lookup by id scans every entry; if ids repeat, the last
        // entry visited wins.
        this.cachedUserContentOwners.entries.forEach {
            if (it.value.id == id) {
                owner = it.value
            }
        }

        return owner?.let {
            Response.Success(it)
        } ?: Response.Error(ContentOwnerDataSource.ERROR_LOADING_CONTENT_OWNERS)
    }

    override fun saveUserContentOwners(contentOwners: List<HermesContentOwner>): Response<List<HermesContentOwner>> {
        // Merges into the map without clearing it, so owners from earlier saves stay and the
        // returned list is the whole map.
        contentOwners.forEach { cachedUserContentOwners[it.token] = it }
        return getUserContentOwners()
    }

    override fun saveContentOwner(contentOwner: HermesContentOwner): Response<HermesContentOwner> {
        cachedUserContentOwners[contentOwner.token] = contentOwner
        return Response.Success(contentOwner)
    }

    override fun disassociateContentOwner(token: String): Response<Unit> {
        return if (cachedUserContentOwners.remove(token) == null) Response.Error(ContentOwnerDataSource.ERROR_DISASSOCIATING_CONTENT_OWNERS)
        else Response.Success(Unit)
    }

    fun clearCache() {
        cachedUserContentOwners.clear()
    }

    /**
     * An empty list falls back to the interface default, which returns Error.
     */
    override fun getContentOwners(): Response<List<HermesContentOwner>> = if (cachedContentOwners.isEmpty()) {
        super.getContentOwners()
    } else Response.Success(cachedContentOwners)

    override fun saveContentOwners(contentOwners: List<HermesContentOwner>): Response<List<HermesContentOwner>> {
        cachedContentOwners = contentOwners
        return Response.Success(contentOwners)
    }
}
