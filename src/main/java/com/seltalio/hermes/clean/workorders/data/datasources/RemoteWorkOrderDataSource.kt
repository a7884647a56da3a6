/*
 * Loads and sends work orders, tasks, customers, states and templates through the HTTP client's
 * work order service. When a call fails or returns nothing, it falls back to a default method of
 * the WorkOrderDataSource interface, usually the one with the same name. Each method that calls
 * the service builds the call with the user and app tokens from ApplicationDataSource, runs it
 * synchronously with execute() and reports through onResult. Any exception, including one rethrown
 * from execute(), reaches the outer catch and goes to the fallback. Writes are multipart requests
 * made of text parts from the work order or task, a JSON part for tasks or form inputs, and file
 * parts written into the app's files directory. Closing a work order pushes pending task updates
 * first and only then sends the work order update.
 */
package com.seltalio.hermes.clean.workorders.data.datasources

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.data.remote.HttpClient
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.domain.TimeUnit
import com.seltalio.hermes.clean.base.utils.FileUtils
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.hermes.clean.forms.domain.model.InputType
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.seltalio.hermes.clean.workorders.domain.model.Coordinates
import com.seltalio.hermes.clean.workorders.domain.model.Customer
import com.seltalio.hermes.clean.workorders.domain.model.Location
import com.seltalio.hermes.clean.workorders.domain.model.Multimedia
import com.seltalio.hermes.clean.workorders.domain.model.OrderState
import com.seltalio.hermes.clean.workorders.domain.model.Task
import com.seltalio.hermes.clean.workorders.domain.model.TaskTemplate
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrderTemplate
import com.seltalio.hermes.clean.workorders.domain.model.Worker
import com.seltalio.hermes.clean.workorders.domain.model.atStartOfDay
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

/**
 * Remote implementation of [WorkOrderDataSource]
 */
class RemoteWorkOrderDataSource(private val context: Context,
                                private val client: HttpClient,
                                private val applicationDataSource: ApplicationDataSource) : WorkOrderDataSource {

    /**
     * Appended to the names of files copied in createFilePart(index, fileName, partName), so two
     * copies made in the same millisecond still get distinct names. It only grows, by one per
     * copied file, for the life of this instance.
     */
    private val fileCounter = AtomicInteger(0)

    override fun loadWorkOrders(contentOwnerId: Long,
                                state: String,
                                onResult: (Response<List<WorkOrder>>) -> Unit
    ) {
        // Two queries are made: one for orders whose trabajador equals contentOwnerId and one for
        // orders with no worker. If either call throws, the whole load falls back, even when the
        // first call already returned data. The state argument is not sent to the service; it only
        // reaches the fallback.
        try {
            val callAssignedOrders = client.workOrderService().getWorkOrders(
                    applicationDataSource.getUserToken(),
                    applicationDataSource.getAppToken(),
                    "trabajador eq '$contentOwnerId'")
            // Only the exception's message survives this rethrow; its original type and stack are
            // gone by the time the outer catch logs it.
            val assignedWorkOrders = try {
                callAssignedOrders.execute().body()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage.orEmpty())
            }

            // Orders with no worker are matched by the literal text 'null' inside the filter
            // expression.
            val callUnassignedOrders = client.workOrderService().getWorkOrders(
                    applicationDataSource.getUserToken(),
                    applicationDataSource.getAppToken(),
                    "trabajador eq 'null'")
            val unassignedWorkOrders = try {
                callUnassignedOrders.execute().body()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage.orEmpty())
            }

            // Assigned orders come first, then unassigned ones; a null body from either call just
            // adds nothing.
            val allWorkOrders = mutableListOf<WorkOrder>().apply {
                assignedWorkOrders?.let { this.addAll(it) }
                unassignedWorkOrders?.let { this.addAll(it) }
            }

            // An empty merged list is handled like a failure, so a server that really has no
            // orders still hands over to the default implementation. E.g. bodies [] and null give
            // an empty list and take this branch.
            if (allWorkOrders.isNullOrEmpty()) { super.loadWorkOrders(contentOwnerId, state, onResult) }
            else { onResult(Response.Success(allWorkOrders)) }
        } catch (exception: Exception) {
            // The printed stack trace is the only record of the failure; the caller just receives
            // whatever the fallback reports.
            exception.printStackTrace()
            super.loadWorkOrders(contentOwnerId, state, onResult)
        }
    }

    override fun loadWorkOrder(workOrderId: String,
                               onResult: (Response<WorkOrder>) -> Unit
    ) {
        try {
            val callWorkOrder = client.workOrderService().getWorkOrder(
                    applicationDataSource.getUserToken(),
                    applicationDataSource.getAppToken(),
                    workOrderId)
            val workOrder = try {
                callWorkOrder.execute().body()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage.orEmpty())
            }
            // A null body falls back to the default loadWorkOrder for the same id.
            if (workOrder == null) { super.loadWorkOrder(workOrderId, onResult)}
            else { onResult(Response.Success(workOrder)) }
        } catch (exception: Exception) {
            exception.printStackTrace()
            super.loadWorkOrder(workOrderId, onResult)
        }
    }

    override fun loadWorkOrderStates(onResult: (Response<List<OrderState>>) -> Unit
    ) {
        try {
            val callWorkOrderStates = client.workOrderService().getWorkOrderStates(
                    applicationDataSource.getUserToken(),
                    applicationDataSource.getAppToken())
            val states = try {
                callWorkOrderStates.execute().body()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage.orEmpty())
            }
            // Null and empty lists both fall back, as they do for templates, customers and task
            // templates below.
            if (states.isNullOrEmpty()) { super.loadWorkOrderStates(onResult) }
            else { onResult(Response.Success(states)) }
        } catch (exception: Exception) {
            exception.printStackTrace()
            super.loadWorkOrderStates(onResult)
        }
    }

    override fun loadWorkOrderTemplates(onResult: (Response<List<WorkOrderTemplate>>) -> Unit
    ) {
        try {
            val callWorkOrderTemplates = client.workOrderService().getWorOderTemplates(
                    applicationDataSource.getUserToken(),
                    applicationDataSource.getAppToken())
            val templates = try {
                callWorkOrderTemplates.execute().body()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage.orEmpty())
            }
            if (templates.isNullOrEmpty()) { super.loadWorkOrderTemplates(onResult)}
            else { onResult(Response.Success(templates)) }
        } catch (exception: Exception) {
            exception.printStackTrace()
            super.loadWorkOrderTemplates(onResult)
        }
    }

    override fun loadWorkOrderTemplate(templateId: Int,
                                       onResult: (Response<WorkOrderTemplate>) -> Unit
    ) {
        // There is no service call for a single template here; the request goes straight to the
        // default implementation.
        super.loadWorkOrderTemplate(templateId, onResult)
    }

    override fun loadCustomers(onResult: (Response<List<Customer>>) -> Unit) {
        try {
            val callCustomers = client.workOrderService().getCustomers(applicationDataSource.getUserToken(),
                                                                       applicationDataSource.getAppToken())
            val customers = try {
                callCustomers.execute().body()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage.orEmpty())
            }
            if (customers.isNullOrEmpty()) { super.loadCustomers(onResult) }
            else { onResult(Response.Success(customers)) }
        } catch (exception: Exception) {
            exception.printStackTrace()
            super.loadCustomers(onResult)
        }
    }

    override fun loadTaskTemplates(onResult: (Response<List<TaskTemplate>>) -> Unit) {
        try {
            val callTaskTemplates = client.workOrderService().getTaskTemplates(applicationDataSource.getUserToken(),
                                                                               applicationDataSource.getAppToken())
            val templates = try {
                callTaskTemplates.execute().body()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage.orEmpty())
            }
            if (templates.isNullOrEmpty()) { super.loadTaskTemplates(onResult) }
            else { onResult(Response.Success(templates)) }
        } catch (exception: Exception) {
            exception.printStackTrace()
            super.loadTaskTemplates(onResult)
        }
    }

    /**
     * isDraft is not sent to the service; it is only passed to the fallback when the create call
     * fails or returns no body.
     */
    override fun saveWorkOrder(isDraft: Boolean,
                               workOrder: WorkOrder,
                               onResult: (Response<WorkOrder>) -> Unit) {
        try {
            // Building the tasks JSON changes each task's form inputs in place (see
            // buildJsonInputs). The request carries the optional text fields, the full task list
            // as one JSON text part, and one image part per readable multimedia item.
            val callSaveWorkOrder = client.workOrderService().createWorkOrder(applicationDataSource.getUserToken(),
                    applicationDataSource.getAppToken(),
                    createWorkOrderOptionalFields(workOrder),
                    createStringPart(buildTasksJson(workOrder.tasks)),
                    createWorkOrderFilesParts(workOrder.originData.multimedia))

            val createdWorkOrder = try {
                callSaveWorkOrder.execute().body()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage.orEmpty())
            }

            if (createdWorkOrder == null) { super.saveWorkOrder(isDraft, workOrder, onResult) }
            else { onResult(Response.Success(createdWorkOrder)) }
        } catch (exception: Exception) {
            exception.printStackTrace()
            super.saveWorkOrder(isDraft, workOrder, onResult)
        }
    }

    override fun openWorkOrder(workOrder: WorkOrder,
                               onResult: (Response<WorkOrder>) -> Unit) {
        // Opening sends the same request as any other update, so whatever open date, worker and
        // GPS the caller has set on workOrder go out as optional fields.
        updateWorkOrder(workOrder, onResult)
    }

    override fun updateWorkOrder(workOrder: WorkOrder,
                                 onResult: (Response<WorkOrder>) -> Unit) {
        try {
            // Unlike saveWorkOrder, tasks go out only as a JSON array of their ids, e.g.
            // ["a","b"]. Task contents are not part of this request; closeWorkOrder pushes pending
            // ones first.
            val call = client.workOrderService().updateWorkOrder(
                    applicationDataSource.getUserToken(),
                    applicationDataSource.getAppToken(),
                    workOrder.id,
                    createWorkOrderOptionalFields(workOrder),
                    createStringPart(Gson().toJson(workOrder.tasks.map { it.id })),
                    createWorkOrderFilesParts(workOrder.originData.multimedia))

            val updatedWorkOrder = try {
                call.execute().body()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage.orEmpty())
            }
            // A null body or any failure hands over to the default closeWorkOrder, not the default
            // updateWorkOrder. This also holds when this method is reached through openWorkOrder.
            if (updatedWorkOrder == null) {
                super.closeWorkOrder(workOrder, onResult)
            } else {
                onResult(Response.Success(updatedWorkOrder))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            super.closeWorkOrder(workOrder, onResult)
        }
    }

    override fun closeWorkOrder(workOrder: WorkOrder,
                                onResult: (Response<WorkOrder>) -> Unit) {
        // Only when every pending task update succeeds is the work order, now holding the returned
        // tasks, sent through updateWorkOrder. An Error goes straight to onResult; any other
        // Response subtype leaves onResult uncalled.
        updatePendingTasks(workOrder) { response ->
            when (response) {
                is Response.Success -> { updateWorkOrder(response.data, onResult) }
                is Response.Error -> { onResult(response) }
                else -> { /* Ignored */ }
            }
        }
    }

    /**
     * Collects one task per original task: the server's copy for tasks marked UPDATE whose
     * updateTask call succeeds, and the task itself otherwise. Success needs the counts to match.
     * E.g. three tasks, two marked UPDATE, one of them failing, gives 2 of 3 and an Error, and
     * workOrder.tasks is left untouched.
     */
    private fun updatePendingTasks(workOrder: WorkOrder,
                                   onResult: (Response<WorkOrder>) -> Unit
    ) {
        val updatedTasks = mutableListOf<Task>()
        workOrder.tasks.forEach { task ->
            when (task.syncAction) {
                SyncAction.Action.UPDATE -> {
                    // The count check below only sees results delivered before forEach ends. The
                    // remote path of updateTask calls onResult before returning, which also keeps
                    // the collected tasks in their original order.
                    updateTask(workOrder.id, task) { response ->
                        if (response is Response.Success<Task>) { updatedTasks.add(response.data) }
                    }
                }
                else -> { updatedTasks.add(task) }
            }
        }
        if (updatedTasks.size == workOrder.tasks.size) {
            // workOrder is changed in place, so the caller's object keeps the returned tasks even
            // if the following update fails.
            workOrder.tasks = updatedTasks
            onResult(Response.Success(workOrder))
        } else {
            onResult(Response.Error())
        }
    }

    /**
     * A field is put in the map only when it has a value. Empty strings, EMPTY sentinels, null
     * dates or lists, and durations or prices of zero or below are simply absent from the request.
     * Keys are the service's multipart field names.
     */
    private fun createWorkOrderOptionalFields(workOrder: WorkOrder): MutableMap<String, RequestBody> {
        val fields = mutableMapOf<String, RequestBody>()
        with(workOrder) {
            type.takeIf { it.isNotEmpty() }?.let { fields["tipo"] = createStringPart(it) }
            identity.takeIf { it.isNotEmpty() }?.let { fields["identificador"] = createStringPart(it) }
            creator.takeIf { it.isNotEmpty() }?.let { fields["creador"] = createStringPart(it) }
            // A set customer is sent as its id plus its name, cif, fiscalAddress, phone and email
            // in the _str fields.
            customer.takeIf { it != Customer.EMPTY }?.let {
                fields["cliente"] = createStringPart(it.id)
                fields["cliente_denominacion_str"] = createStringPart(it.name)
                fields["cliente_c_i_f_str"] = createStringPart(it.cif)
                fields["cliente_direccion_fiscal_str"] = createStringPart(it.fiscalAddress)
                fields["cliente_telefono_str"] = createStringPart(it.phone)
                fields["cliente_email_str"] = createStringPart(it.email)
            }
            // Every worker role uses the same six fields under its own prefix; see
            // createWorkerFields.
            worker.takeIf { it != Worker.EMPTY }?.let { fields.putAll(createWorkerFields(it, "trabajador")) }
            openWorker.takeIf { it != Worker.EMPTY }?.let { fields.putAll(createWorkerFields(it, "trabajador_apertura")) }
            closeWorker.takeIf { it != Worker.EMPTY }?.let { fields.putAll(createWorkerFields(it, "trabajador_cierre")) }
            // Dates use API_DATE_TIME_FORMAT, whose quoted T and Z are literal characters in the
            // output.
            date?.let { fields["fecha"] = createStringPart(TimeFormatter.formatDate(it, API_DATE_TIME_FORMAT)) }
            assignmentDate?.let { fields["fecha_asignacion"] = createStringPart(TimeFormatter.formatDate(it, API_DATE_TIME_FORMAT)) }
            openDate?.let { fields["fecha_apertura"] = createStringPart(TimeFormatter.formatDate(it, API_DATE_TIME_FORMAT)) }
            closeDate?.let { fields["fecha_cierre"] = createStringPart(TimeFormatter.formatDate(it, API_DATE_TIME_FORMAT)) }
            // Coordinates go out as a single text part with latitude first, then a comma, then
            // longitude.
            assignmentGps.takeIf { it != Coordinates.EMPTY }?.let { fields["gps_asignacion"] = createStringPart("${it.latitude},${it.longitude}") }
            openGps.takeIf { it != Coordinates.EMPTY }?.let { fields["gps_apertura"] = createStringPart("${it.latitude},${it.longitude}") }
            closeGps.takeIf { it != Coordinates.EMPTY }?.let { fields["gps_cierre"] = createStringPart("${it.latitude},${it.longitude}") }
            location.takeIf { it != Location.EMPTY }?.let {
                fields["ubicacion"] = createStringPart(it.id)
                fields["ubicacion_denominacion_str"] = createStringPart(it.name)
                fields["ubicacion_direccion_str"] = createStringPart(it.address)
                fields["ubicacion_c_p_str"] = createStringPart(it.postalCode)
                fields["ubicacion_poblacion_str"] = createStringPart(it.locality)
                fields["ubicacion_c_c_a_a_str"] = createStringPart(it.region)
                // A null coordinate on the location is sent as an empty string rather than left
                // out.
                fields["ubicacion_longitud_str"] = createStringPart(it.longitude?.toString().orEmpty())
                fields["ubicacion_latitud_str"] = createStringPart(it.latitude?.toString().orEmpty())
            }
            // Inspector and responsable lists are each JSON-encoded by a default Gson into one
            // text part.
            inspectors?.takeIf { it.isNotEmpty() }?.let { fields["inspectores"] = createStringPart(Gson().toJson(it)) }
            responsables?.takeIf { it.isNotEmpty() }?.let { fields["responsables"] = createStringPart(Gson().toJson(it)) }
            observations.takeIf { it.isNotEmpty() }?.let { fields["observaciones"] = createStringPart(it) }
            // Zero and negative values are dropped the same way as null.
            estimatedDuration?.takeIf { it > 0 }?.let { fields["duracion_estimada"] = createStringPart(it.toString()) }
            price?.takeIf { it > 0 }?.let { fields["importe"] = createStringPart(it.toString()) }
            // These values live on originData but are sent as top-level fields beside the others.
            with(originData) {
                reference.takeIf { it.isNotEmpty() }?.let { fields["referencia"] = createStringPart(it) }
                entityStr.takeIf { it.isNotEmpty() }?.let { fields["entidad_do_str"] = createStringPart(it) }
                reportedDate?.let { fields["fecha_comunicacion"] = createStringPart(TimeFormatter.formatDate(it, API_DATE_TIME_FORMAT)) }
                detail.takeIf { it.isNotEmpty() }?.let { fields["detalle"] = createStringPart(it) }
            }
        }
        return fields
    }

    /**
     * Produces a JSON array with one object per task, in list order. id is included only when
     * non-empty, so a task without one is sent without an id key. name, entity, description,
     * detail, both durations and price are always put in the map, whatever their value.
     */
    private fun buildTasksJson(tasks: List<Task>): String {
        val adaptedTasks = mutableListOf<Any>()
        tasks.forEach { task ->
            val adaptedTask = mutableMapOf<String, Any?>()
            with(task) {
                id.takeIf { it.isNotEmpty() }?.let { adaptedTask["id"] = id }
                code.takeIf { it.isNotEmpty() }?.let { adaptedTask["codigo"] = it }
                startDate?.let { adaptedTask["fecha_inicio"] = TimeFormatter.formatDate(it, API_DATE_TIME_FORMAT) }
                endDate?.let { adaptedTask["fecha_fin"] = TimeFormatter.formatDate(it, API_DATE_TIME_FORMAT) }
                adaptedTask["nombre"] = name
                adaptedTask["entidad"] = entity
                adaptedTask["descripcion"] = description
                adaptedTask["detalle"] = detail
                adaptedTask["duracion_estimada"] = estimatedDuration
                adaptedTask["duracion"] = duration
                adaptedTask["importe"] = price
                // buildJsonInputs changes the task's form inputs as it encodes them. The
                // formulario value is a JSON string nested inside the task object, not a nested
                // object.
                buildJsonInputs(forms)?.let { adaptedTask["formulario"] = it }
            }
            adaptedTasks.add(adaptedTask)
        }
        return Gson().toJson(adaptedTasks)
    }

    /**
     * The type argument is both the id field's name and the start of each _str field. E.g.
     * trabajador_cierre gives trabajador_cierre, trabajador_cierre_nombre_str and so on. Empty
     * values are sent as they are, unlike in createWorkOrderOptionalFields.
     */
    private fun createWorkerFields(worker: Worker, type: String): MutableMap<String, RequestBody> {
        val fields = mutableMapOf<String, RequestBody>()
        fields[type] = createStringPart(worker.id)
        fields["${type}_nombre_str"] = createStringPart(worker.name)
        fields["${type}_apellidos_str"] = createStringPart(worker.lastName)
        fields["${type}_telefono_str"] = createStringPart(worker.phone)
        fields["${type}_email_str"] = createStringPart(worker.email)
        fields["${type}_d_n_i_str"] = createStringPart(worker.dni)
        return fields
    }

    /**
     * Every plain field and every JSON payload is sent as a text/plain body.
     */
    private fun createStringPart(input: String): RequestBody = RequestBody.create(MediaType.parse("text/plain"), input)

    /**
     * The part index is the item's position in multimedia, so an item that cannot be read or
     * decoded leaves a gap. E.g. parts images[0] and images[2] remain when item 1 fails. A failure
     * on one item does not stop the others.
     */
    private fun createWorkOrderFilesParts(multimedia: List<Multimedia>): List<MultipartBody.Part> {
        return mutableListOf<MultipartBody.Part>().apply {
            multimedia.forEachIndexed { index, item ->
                try {
                    createFilePart(index, Uri.parse(item.link))?.let { this.add(it) }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
    }

    @Throws(FileNotFoundException::class)
    private fun createFilePart(index: Int, uri: Uri): MultipartBody.Part? {
        // The picture is decoded, scaled down when large and re-encoded as JPEG before upload, so
        // the part is image/jpeg whatever the source format.
        saveFile(uri)?.let {
            val requestFile = RequestBody.create(MediaType.parse("image/jpeg"), it)
            return MultipartBody.Part.createFormData("images[$index]", it.name, requestFile)
        }

        return null
    }

    @Throws(FileNotFoundException::class)
    private fun saveFile(uri: Uri): File? = context.contentResolver.openInputStream(uri)?.use {
        BufferedInputStream(it).use { buffered -> scaleDownFile(buffered) }?.let { bitmap -> saveBitmap(bitmap) }
    }

    /**
     * Decodes twice: first only the bounds to choose inSampleSize, then the pixels. The stream is
     * marked without a practical limit and reset between passes, so the bytes read by the bounds
     * pass stay buffered. Any exception here yields null, and the item is not uploaded.
     */
    private fun scaleDownFile(inputStream: BufferedInputStream): Bitmap? {
        return try {
            BitmapFactory.Options().run {
                inputStream.mark(Int.MAX_VALUE)
                inJustDecodeBounds = true
                BitmapFactory.decodeStream(inputStream, null, this)
                inSampleSize = calculateInSampleSize(this)
                inputStream.reset()
                inJustDecodeBounds = false
                // This return leaves scaleDownFile directly with the second pass's bitmap, which
                // can be null.
                return BitmapFactory.decodeStream(inputStream, null, this)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
    }

    /**
     * Returns a power of two that keeps both halved sides at or above LIMIT_GALLERY_SIZE. E.g.
     * 4000x3000 has halves 2000x1500: size 1 and then 2 pass, and at 4 the halves are 500x375,
     * below 512, so 4 is returned and the image decodes to about 1000x750.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options): Int {
        val (width, height) = Pair(options.outWidth, options.outHeight)
        var inSampleSize = 1

        // One side over the limit is enough to consider scaling, but the loop needs both halves to
        // stay large. So 600x400 (halves 300x200) and 2000x300 (halves 1000x150) both return 1 and
        // decode at full size.
        if (height > LIMIT_GALLERY_SIZE || width > LIMIT_GALLERY_SIZE) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            while ((halfHeight / inSampleSize) >= LIMIT_GALLERY_SIZE && (halfWidth / inSampleSize) >= LIMIT_GALLERY_SIZE) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     * The file in filesDir is named from the current millisecond only. Quality 100 asks compress
     * for its highest JPEG quality. Any exception yields null, and the item is then not uploaded.
     */
    private fun saveBitmap(bitmap: Bitmap): File? {
        return try {
            val file = File(context.filesDir, "File_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { oss ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, oss)
            }
            file
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
    }

    /**
     * workOrderId is not part of the request; the task is addressed by task.id, and workOrderId
     * only reaches the fallback.
     */
    override fun updateTask(workOrderId: String,
                            task: Task,
                            onResult: (Response<Task>) -> Unit
    ) {
        try {
            // createTaskOptionalFields runs before createTaskFilesParts, so the form inputs are
            // already changed by buildJsonInputs when file parts are built. Neither step changes
            // answer, which the file parts are built from.
            val callUpdateTask = client.workOrderService().updateTask(
                    applicationDataSource.getUserToken(),
                    applicationDataSource.getAppToken(),
                    task.id,
                    createTaskOptionalFields(task),
                    createTaskFilesParts(task.forms))
            val updatedTask = try {
                callUpdateTask.execute().body()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage.orEmpty())
            }
            if (updatedTask == null) { super.updateTask(workOrderId, task, onResult) }
            else { onResult(Response.Success(updatedTask)) }
        } catch (exception: Exception) {
            exception.printStackTrace()
            super.updateTask(workOrderId, task, onResult)
        }
    }

    /**
     * Same omission rules as createWorkOrderOptionalFields. Unlike buildTasksJson, an empty name,
     * description or detail and a duration of zero or below are left out here.
     */
    private fun createTaskOptionalFields(task: Task): MutableMap<String, RequestBody> {
        val fields = mutableMapOf<String, RequestBody>()
        with(task) {
            name.takeIf { it.isNotEmpty() }?.let { fields["nombre"] = createStringPart(it) }
            description.takeIf { it.isNotEmpty() }?.let { fields["descripcion"] = createStringPart(it) }
            detail.takeIf { it.isNotEmpty() }?.let { fields["detalle"] = createStringPart(it) }
            code.takeIf { it.isNotEmpty() }?.let { fields["codigo"] = createStringPart(it) }
            startDate?.let { fields["fecha_inicio"] = createStringPart(TimeFormatter.formatDate(it, API_DATE_TIME_FORMAT)) }
            endDate?.let { fields["fecha_fin"] = createStringPart(TimeFormatter.formatDate(it, API_DATE_TIME_FORMAT)) }
            estimatedDuration?.takeIf { it > 0 }?.let { fields["duracion_estimada"] = createStringPart(it.toString()) }
            duration?.takeIf { it > 0 }?.let { fields["duracion"] = createStringPart(it.toString()) }
            price?.takeIf { it > 0 }?.let { fields["importe"] = createStringPart(it.toString()) }
            // Left out only when buildJsonInputs returns null, which happens just for null forms;
            // an empty list still sends {}.
            buildJsonInputs(forms)?.let { fields["formulario"] = createStringPart(it) }
        }

        return fields
    }

    private fun buildJsonInputs(inputs: List<HermesFormInput>?): String? {
        if (inputs == null) return null

        inputs.forEach {
            when (it.type) {
                // FIRMA, IMAGE and FILE inputs record which answer items are to be uploaded. Every
                // other type copies its answer into results under key "0", replacing any earlier
                // "0", so repeated calls give the same content. A null results map stays null.
                InputType.FIRMA, InputType.IMAGE, InputType.FILE -> { addedCreatedItems(it) }
                else -> { it.results = it.results?.plus("0" to it.answer.orEmpty()) }
            }
        }

        val oldJson = mutableMapOf<Int, Any?>()
        val gson = GsonBuilder().disableHtmlEscaping()
                .create()
        // Each input is encoded through deepCopy(), and Gson writes the Int map keys as JSON
        // strings.
        inputs.forEachIndexed { index, hermesFormInput -> oldJson[index] = hermesFormInput.deepCopy() }
        return gson.toJson(oldJson)
    }

    /**
     * Rebuilds create as a map from answer position to that same position, for each item that is
     * non-empty and does not start with http. E.g. answer "remote,,local", where remote starts
     * with http, gives {"2":2}. A null create stays null and records nothing.
     */
    private fun addedCreatedItems(it: HermesFormInput) {
        it.create = it.create?.let { mutableMapOf() }

        val oldImages = it.answer?.split(",")
        oldImages?.forEachIndexed { index, item ->
            if (item.isNotEmpty() && !item.startsWith("http")) {
                it.create = it.create?.plus(index.toString() to index)
            }
        }
    }

    /**
     * The part name follows the input type, and an input with a null type is skipped through
     * return@forEach. An exception on one input drops that input's remaining items but not the
     * other inputs.
     */
    private fun createTaskFilesParts(inputs: List<HermesFormInput>): List<MultipartBody.Part> {
        return mutableListOf<MultipartBody.Part>().apply {
            inputs.forEach {
                try {
                    when (it.type ?: return@forEach) {
                        InputType.IMAGE -> { this.addAll(createFilePartIfRequired(it, "images")) }
                        InputType.FILE -> { this.addAll(createFilePartIfRequired(it, "files")) }
                        InputType.FIRMA -> { this.addAll(createFilePartIfRequired(it, "firms")) }
                        else -> { /* Ignored */ }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun createFilePartIfRequired(it: HermesFormInput, partName: String): MutableList<MultipartBody.Part> {
        return mutableListOf<MultipartBody.Part>().apply {
            it.answer?.split(",")?.forEachIndexed { itemIndex, item ->
                if (item.isNotEmpty() && !item.startsWith("http")) {
                    createFilePart(itemIndex, item, partName)?.let { filePart -> this.add(filePart) }
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun createFilePart(index: Int,
                               fileName: String,
                               partName: String): MultipartBody.Part? {
        // Each item must read uri|mediaType. An item without a bar makes this destructuring throw,
        // which ends the current input in createTaskFilesParts. Text after a second bar is
        // ignored.
        var (uri, mediaType) = fileName.split("|")
        // A file already in filesDir named after the uri's last path segment is reused. Otherwise
        // the content is copied into file_<millis>_<counter>.<ext>, where ext is the media type
        // after its last slash, or jpg when there is none: image/png gives png, jpeg gives jpg.
        val file = File(context.filesDir, "${uri.substringAfterLast("/")}").takeIf { it.exists() }
                   ?: FileUtils.createFileFromInputStream(context,
                                                          "file_${System.currentTimeMillis()}_${fileCounter.getAndIncrement()}.${mediaType.substringAfterLast("/", "jpg")}",
                                                          context.contentResolver.openInputStream(Uri.parse(uri)),
                                                          context.filesDir)

        file?.let {
            // The part's content type is the media type from the item, not one derived from the
            // file's extension.
            val requestFile = RequestBody.create(MediaType.parse(mediaType), it)
            return MultipartBody.Part.createFormData("$partName[$index]", it.name, requestFile)
        }

        return null
    }

    override fun filterWorkOrders(filters: Map<String, String>,
                                  onResult: (Response<List<WorkOrder>>) -> Unit
    ) {
        try {
            val callWorkOrders = client.workOrderService().filterWorkOrders(
                    applicationDataSource.getUserToken(),
                    applicationDataSource.getAppToken(),
                    buildFilters(filters))
            val workOrders = try {
                callWorkOrders.execute().body()
            } catch (exception: Exception) {
                throw IllegalStateException(exception.localizedMessage.orEmpty())
            }
            // Empty results fall back just like failures do.
            if (workOrders.isNullOrEmpty()) { super.filterWorkOrders(filters, onResult) }
            else { onResult(Response.Success(workOrders)) }
        } catch (exception: Exception) {
            exception.printStackTrace()
            super.filterWorkOrders(filters, onResult)
        }
    }

    /**
     * Each known key becomes one query entry. The first $ is literal text and ${"filter"} inserts
     * filter, so the key reads $filter[i], with i the entry's position in the map's iteration
     * order. Unknown keys produce nothing, and dates always uses 5 and 6. E.g. {worker=7, type=A}
     * gives $filter[0] = trabajador eq '7' and $filter[1] = tipo like '%A%'.
     */
    private fun buildFilters(filters: Map<String, String>): Map<String, String> {
        val query = mutableMapOf<String, String>()
        filters.onEachIndexed { index, item ->
            when (item.key) {
                "worker" -> { query["$${"filter"}[$index]"] = "trabajador eq '${item.value}'" }
                "type" -> { query["$${"filter"}[$index]"] = "tipo like '%${item.value}%'" }
                "dates" -> { query.putAll(getDateFilters(item.value)) }
                "customer" -> { query["$${"filter"}[$index]"] = "cliente_denominacion_str like '%${item.value}%'" }
                "location" -> { query["$${"filter"}[$index]"] = "ubicacionDireccionStr like '%${item.value}%'" }
            }
        }

        return query
    }

    /**
     * Expects from|to as epoch milliseconds, and either side may be empty. Each present bound goes
     * through atStartOfDay and is sent as fecha ge or fecha le. Without a bar the whole string is
     * the lower bound. A non-numeric part makes toLong throw, which ends in filterWorkOrders'
     * fallback.
     */
    private fun getDateFilters(dates: String): Map<String, String> {
        val query = mutableMapOf<String, String>()
        val parts = dates.split("|")
        val from = parts.getOrNull(0).takeIf { !it.isNullOrEmpty() }?.let { Date(it.toLong()).atStartOfDay() }
        val to = parts.getOrNull(1).takeIf { !it.isNullOrEmpty() }?.let { Date(it.toLong()).atStartOfDay() }

        from?.let {
            query["$${"filter"}[5]"] = "fecha ge '${TimeFormatter.formatDate(from, API_DATE_TIME_FORMAT)}'"
        }
        to?.let {
            query["$${"filter"}[6]"] = "fecha le '${TimeFormatter.formatDate(to, API_DATE_TIME_FORMAT)}'"
        }

        return query
    }

    companion object {
        /**
         * Pixel threshold that calculateInSampleSize compares the image's sides and halved sides
         * against.
         */
        private const val LIMIT_GALLERY_SIZE = 512
        /**
         * Pattern passed to TimeFormatter for every date sent in fields, task JSON and filters.
         */
        private const val API_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    }

}
