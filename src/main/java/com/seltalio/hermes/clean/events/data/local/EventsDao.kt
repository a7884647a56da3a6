/*
 * Room queries over the hermes_events table, added on top of BaseDao, for reading events by start
 * date or id, clearing the table and marking events read.
 */
package com.seltalio.hermes.clean.events.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.events.domain.model.HermesEvent

@Dao
interface EventsDao : BaseDao<HermesEvent> {

    @Query("SELECT * FROM hermes_events ORDER BY startDate ASC")
    fun loadEvents(): List<HermesEvent>

    @Query("SELECT * FROM hermes_events WHERE id = :idEvent")
    fun loadEventDetail(idEvent: Long): HermesEvent

    @Query("DELETE FROM hermes_events")
    fun deleteAll()

    /**
     * Returns the row count Room reports as updated, so 0 means no stored event had that id.
     */
    @Query("UPDATE hermes_events SET isread = 1 WHERE id = :id")
    fun setEventAsRead(id: Long): Int

    @Query("UPDATE hermes_events SET isread = 1")
    fun setAllEventsAsRead()

    /**
     * Highest positive id stored, since ids of 0 or below are filtered out.
     */
    @Query("SELECT id FROM hermes_events WHERE id > 0 order by id desc Limit 1")
    fun getLastReceivedEventId(): Long

}
