/*
 * Room DAO that returns every row of work_order_state, sorted ascending by name so callers receive
 * an alphabetical list.
 */
package com.seltalio.hermes.clean.workorders.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.workorders.domain.model.OrderState

@Dao
interface OrderStateDao : BaseDao<OrderState> {

    @Query("SELECT * FROM work_order_state ORDER BY name ASC")
    fun loadOrderStates(): List<OrderState>

}
