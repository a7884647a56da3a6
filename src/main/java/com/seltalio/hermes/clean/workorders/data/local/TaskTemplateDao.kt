/*
 * Room DAO that reads task templates from work_order_task_template, either all rows or one by
 * integer id (null if absent); despite the method names, both queries use this table.
 */
package com.seltalio.hermes.clean.workorders.data.local

import androidx.room.Dao
import androidx.room.Query
import com.seltalio.hermes.clean.base.data.local.BaseDao
import com.seltalio.hermes.clean.workorders.domain.model.TaskTemplate

@Dao
interface TaskTemplateDao : BaseDao<TaskTemplate> {

    @Query("SELECT * FROM work_order_task_template")
    fun loadWorkOrderTemplates(): List<TaskTemplate>

    @Query("SELECT * FROM work_order_task_template WHERE id = :id")
    fun loadWorkOrderTemplate(id: Int): TaskTemplate?

}
