/*
 * Room queries over the HermesForm table, on top of the inherited BaseDao operations: a full list,
 * single and highest-id lookups, read flags and clearing.
 */
package com.seltalio.hermes.clean.forms.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.forms.domain.model.HermesForm

@Dao
interface FormDao : BaseDao<HermesForm> {

    @Query("SELECT * FROM HermesForm ORDER BY id DESC")
    fun loadForms(): List<HermesForm>

    @Query("SELECT id FROM HermesForm ORDER BY id DESC LIMIT 1")
    fun getLastReceivedFormId(): Long

    @Query("DELETE FROM HermesForm")
    fun deleteAll()

    @Query("UPDATE HermesForm SET isRead = 1")
    fun setAllFormsAsRead()

    /**
     * Returns the count of updated rows, so 0 means no form has that id.
     */
    @Query("UPDATE HermesForm SET isRead = 1 WHERE id = :formId")
    fun setFormAsRead(formId: Long): Int

    @Query("SELECT * FROM HermesForm WHERE id = :id")
    fun loadFormById(id: Long): HermesForm
}
