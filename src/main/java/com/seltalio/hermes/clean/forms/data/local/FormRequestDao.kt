/*
 * Room queries over the formRequests table, on top of BaseDao, with full and per-id loads, bulk
 * deletes and a state update. The delete of sent rows compares the state column to the literal
 * 'SENT', so it relies on RequestState being stored under that text.
 */
package com.seltalio.hermes.clean.forms.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.RequestState

@Dao
interface FormRequestDao : BaseDao<HermesFormRequest> {

    /**
     * Ordered by date, not by id, newest first.
     */
    @Query("SELECT * FROM formRequests ORDER BY date DESC")
    fun loadFormRequests(): List<HermesFormRequest>

    @Query("SELECT * FROM formRequests WHERE id = :id")
    fun loadFormRequestById(id: Long): HermesFormRequest

    @Query("DELETE FROM formRequests")
    fun deleteAll()

    /**
     * Removes only rows in state SENT; unsent requests stay.
     */
    @Query("DELETE FROM formRequests WHERE state = 'SENT'")
    fun deleteAllSentRequests()

    /**
     * Writes a new state for one request; the returned count is 0 when no row has that id.
     */
    @Query("UPDATE formRequests SET state = :state WHERE id = :formRequestId")
    fun updateFormRequestStatus(formRequestId: Long, state: RequestState): Int

}
