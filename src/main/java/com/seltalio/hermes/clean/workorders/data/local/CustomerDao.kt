/*
 * Room DAO that reads customer rows, either the whole table or a single row by string id; the id
 * lookup returns null when no row matches.
 */
package com.seltalio.hermes.clean.workorders.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.workorders.domain.model.Customer

@Dao
interface CustomerDao : BaseDao<Customer> {

    @Query("SELECT * FROM customer")
    fun loadCustomers(): List<Customer>

    @Query("SELECT * FROM customer WHERE id = :id")
    fun loadCustomer(id: String): Customer?

}
