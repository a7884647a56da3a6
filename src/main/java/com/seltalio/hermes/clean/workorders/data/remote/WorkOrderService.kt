/*
 * Declares the Retrofit HTTP endpoints for work orders, their tasks, states, customers and
 * templates, all under the api/v4 path prefix. Every method sends both a userToken and an appToken
 * header. Each returns a Call, so no request goes out until the caller executes or enqueues it.
 * Writes use multipart bodies: fixed parts plus a map of optional fields and a list of file parts.
 */
package com.seltalio.hermes.clean.workorders.data.remote

import com.seltalio.hermes.clean.workorders.domain.model.Customer
import com.seltalio.hermes.clean.workorders.domain.model.OrderState
import com.seltalio.hermes.clean.workorders.domain.model.Task
import com.seltalio.hermes.clean.workorders.domain.model.TaskTemplate
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrderTemplate
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface WorkOrderService {

    /**
     * The backslash stops Kotlin string templating, so the query parameter is literally named
     * $filter[] and carries the single filter string.
     */
    @GET("api/v4/partestrabajo/query")
    fun getWorkOrders(
        @Header("userToken") userToken: String,
        @Header("appToken") appToken: String,
        @Query("\$filter[]") filter: String,
    ): Call<List<WorkOrder>>

    @GET("api/v4/partestrabajo/{id}")
    fun getWorkOrder(
        @Header("userToken") userToken: String,
        @Header("appToken") appToken: String,
        @Path("id") workOrderId: String,
    ): Call<WorkOrder>

    @Multipart
    @POST("api/v4/partestrabajo/{workOrderId}")
    fun updateWorkOrder(
        @Header("userToken") userToken: String,
        @Header("appToken") appToken: String,
        @Path("workOrderId") workOrderId: String,
        @PartMap optionalFields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part("tareas[]") tasks: RequestBody,
        @Part files: List<MultipartBody.Part>
    ): Call<WorkOrder>

    /**
     * Each file part is a MultipartBody.Part that carries its own part name, and an empty list
     * adds no file parts.
     */
    @Multipart
    @POST("api/v4/partestrabajo")
    fun createWorkOrder(
        @Header("userToken") userToken: String,
        @Header("appToken") appToken: String,
        @PartMap optionalFields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part("tareas") tasks: RequestBody,
        @Part files: List<MultipartBody.Part>
    ): Call<WorkOrder>

    /**
     * Each map entry becomes one query parameter, so an empty map requests the query endpoint
     * unfiltered.
     */
    @GET("api/v4/partestrabajo/query")
    fun filterWorkOrders(
        @Header("userToken") userToken: String,
        @Header("appToken") appToken: String,
        @QueryMap optionalFilters: Map<String, @JvmSuppressWildcards String>
    ): Call<List<WorkOrder>>

    @GET("api/v4/estadopartestrabajo")
    fun getWorkOrderStates(
        @Header("userToken") userToken: String,
        @Header("appToken") appToken: String
    ): Call<List<OrderState>>

    @GET("api/v4/cliente")
    fun getCustomers(
        @Header("userToken") userToken: String,
        @Header("appToken") appToken: String
    ): Call<List<Customer>>

    @GET("api/v4/plantillapartestrabajo")
    fun getWorOderTemplates(
        @Header("userToken") userToken: String,
        @Header("appToken") appToken: String
    ): Call<List<WorkOrderTemplate>>

    @GET("api/v4/plantillatarea")
    fun getTaskTemplates(
        @Header("userToken") userToken: String,
        @Header("appToken") appToken: String
    ): Call<List<TaskTemplate>>

    /**
     * Sends no body or fields, only the two token headers.
     */
    @POST("api/v4/tarea")
    fun createTask(
        @Header("userToken") userToken: String,
        @Header("appToken") appToken: String,
    ): Call<Task>

    /**
     * Uses the same part-map and file-list shape as updateWorkOrder, but has no separate tasks
     * part.
     */
    @POST("api/v4/tarea/{taskId}")
    @Multipart
    fun updateTask(
        @Header("userToken") userToken: String,
        @Header("appToken") appToken: String,
        @Path("taskId") taskId: String,
        @PartMap optionalFields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part files: List<MultipartBody.Part>
    ): Call<Task>

    /**
     * Task states are parsed into the same OrderState model that getWorkOrderStates returns.
     */
    @GET("api/v4/estadotarea")
    fun getTaskStates(
        @Header("userToken") userToken: String,
        @Header("appToken") appToken: String
    ): Call<List<OrderState>>
}
