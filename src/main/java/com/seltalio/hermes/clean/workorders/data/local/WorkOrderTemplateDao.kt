/*
 * Room DAO that reads work order templates from work_order_template: the whole table with no ORDER
 * BY, or a single row by integer id, which is null when nothing matches.
 */
package com.seltalio.hermes.clean.workorders.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrderTemplate

@Dao
interface WorkOrderTemplateDao : BaseDao<WorkOrderTemplate> {

    @Query("SELECT * FROM work_order_template")
    fun loadWorkOrderTemplates(): List<WorkOrderTemplate>

    @Query("SELECT * FROM work_order_template WHERE id = :id")
    fun loadWorkOrderTemplate(id: Int): WorkOrderTemplate?

}
