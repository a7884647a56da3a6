package com.seltalio.hermes.clean.content_owners.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner

/**
 * Token lookups and removal match on the token column. removeContentOwner returns the
 * number of deleted rows, 0 when no row matched.
 */
@Dao
interface ContentOwnerDao : BaseDao<HermesContentOwner> {
  @Transaction
  @Query("SELECT * FROM hermes_content_owners")
  fun loadContentOwners(): List<HermesContentOwner>?

  @Transaction
  @Query("SELECT * FROM hermes_content_owners WHERE id = :id")
  fun loadContentOwner(id: Long): HermesContentOwner?

  @Transaction
  @Query("SELECT * FROM hermes_content_owners WHERE token = :token")
  fun loadContentOwner(token: String): HermesContentOwner?

  @Query("DELETE FROM hermes_content_owners WHERE token = :token")
  fun removeContentOwner(token: String): Int
}
