package com.seltalio.hermes.clean.forms.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.RequestState

@Dao
interface FormRequestDao : BaseDao<HermesFormRequest> {

    /**
     * Ordered by idupdatehermes, not by id, newest update first.
     */
    @Query("SELECT * FROM FormRequest ORDER BY idupdatehermes DESC")
    fun loadFormRequests(): List<HermesFormRequest>

    @Query("SELECT * FROM FormRequest WHERE id = :id")
    fun loadFormRequestById(id: Long): HermesFormRequest

    @Query("DELETE FROM FormRequest")
    fun deleteAll()

    /**
     * Removes only rows whose isSent is true; unsent requests stay.
     */
    @Query("DELETE FROM FormRequest WHERE isSent")
    fun deleteAllSentRequests()

    /**
     * Returns the number of rows changed, 0 when no request matches.
     */
    @Query("UPDATE FormRequest SET estado = :state WHERE id = :formRequestId")
    fun updateFormRequestStatus(formRequestId: Long, state: RequestState): Int

}
