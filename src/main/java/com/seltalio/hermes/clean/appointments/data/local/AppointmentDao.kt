/*
 * Room queries over the HermesAppointments table, with insert and update helpers inherited from
 * BaseDao. Reads return rows newest date first, or one row by id. Writes change single columns in
 * place and report how many rows they touched.
 */
package com.seltalio.hermes.clean.appointments.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.appointments.domain.model.HermesAppointment
import com.seltalio.hermes.clean.base.data.local.BaseDao

@Dao
interface AppointmentDao : BaseDao<HermesAppointment> {

    /**
     * A full table scan sorted by date descending; the list is empty when nothing has been stored.
     */
    @Query("select * from HermesAppointments order by date desc;")
    fun loadAppointments(): List<HermesAppointment>

    @Query("select * from HermesAppointments where id = :id limit 1;")
    fun loadAppointment(id: Long): HermesAppointment

    /**
     * Picks the appointment received most recently: the highest id.
     */
    @Query("select id from HermesAppointments order by id desc limit 1;")
    fun getLastReceivedAppointmentId(): Long

    /**
     * Room returns the number of rows updated, so 0 means no appointment has this id.
     */
    @Query("update HermesAppointments set status = :status where id = :id;")
    fun updateAppointmentStatus(id: Long, status: String): Int

    /**
     * Writes the chosen response id without checking that the response belongs to this
     * appointment; the caller must ensure the pair matches.
     */
    @Query("update HermesAppointments set response = :idResponse where id = :idAppointment;")
    fun selectResponse(idAppointment: Long, idResponse: Long): Int

    @Query("delete from HermesAppointments;")
    fun deleteAll()

    /**
     * Marks every stored row as read in one statement, with no filter.
     */
    @Query("update HermesAppointments set isRead = 1;")
    fun setAllAppointmentsAsRead()
}
