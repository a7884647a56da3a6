/*
 * Builds a WorkOrder from a flat work-order object. Reflection fills the plain fields, then the
 * worker, opening worker, closing worker, location and customer are assembled from prefixed keys
 * such as cliente_email_str, each with an id taken from the "id" of a nested object under the bare
 * prefix. Missing keys become empty strings, and missing coordinates become 0.0. Any exception is
 * logged, and the parts assigned before it are kept.
 */
package com.seltalio.hermes.clean.base.data.remote

import com.seltalio.hermes.clean.base.data.remote.Converters.getItemDataAsString
import com.seltalio.hermes.clean.base.data.remote.Converters.getItemId
import com.seltalio.hermes.clean.base.data.remote.Converters.getWorkerData
import com.seltalio.hermes.clean.workorders.domain.model.Customer
import com.seltalio.hermes.clean.workorders.domain.model.Location
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

internal object WorkOrderDeserializer: JsonDeserializer<WorkOrder> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): WorkOrder {

        var workOrder = WorkOrder()

        try {
            val jsonObject: JsonObject? = json?.asJsonObject

            jsonObject?.let {

                // workOrderGson carries only the Date adapter, so this fills the directly mapped
                // fields without calling this deserializer again. The result replaces the blank
                // WorkOrder created above.
                workOrder = Converters.workOrderGson.fromJson(jsonObject, WorkOrder::class.java)

                // The three workers use the same key pattern with different prefixes, such as
                // trabajador_apertura_nombre_str for the opening worker.
                workOrder.worker = getWorkerData("trabajador", jsonObject)

                workOrder.openWorker = getWorkerData("trabajador_apertura", jsonObject)

                workOrder.closeWorker = getWorkerData("trabajador_cierre", jsonObject)

                // Coordinates arrive as strings. An empty one gives 0.0, while text that is not a
                // number throws, which skips both the location and the customer.
                workOrder.location = Location(
                    id = getItemId("ubicacion", jsonObject),
                    name = getItemDataAsString("ubicacion_denominacion_str", jsonObject),
                    address = getItemDataAsString("ubicacion_direccion_str", jsonObject),
                    postalCode = getItemDataAsString("ubicacion_c_p_str", jsonObject),
                    locality = getItemDataAsString("ubicacion_poblacion_str", jsonObject),
                    province = getItemDataAsString("ubicacion_provincia_str", jsonObject),
                    region = getItemDataAsString("ubicacion_c_c_a_a_str", jsonObject),
                    country = getItemDataAsString("ubicacion_pais_str", jsonObject),
                    longitude = getItemDataAsString("ubicacion_longitud_str", jsonObject)
                        .let {
                            if (it.isNotEmpty()) {
                                it.toDouble()
                            } else {
                                0.0
                            }
                        },
                    latitude = getItemDataAsString("ubicacion_latitud_str", jsonObject)
                        .let {
                            if (it.isNotEmpty()) {
                                it.toDouble()
                            } else {
                                0.0
                            }
                        }
                )

                // Customer keys follow the same pattern with the cliente prefix, and the id is
                // taken from the nested cliente object.
                workOrder.customer = Customer(
                    id = getItemId("cliente", jsonObject),
                    name = getItemDataAsString("cliente_denominacion_str", jsonObject),
                    cif = getItemDataAsString("cliente_c_i_f_str", jsonObject),
                    fiscalAddress = getItemDataAsString("cliente_direccion_fiscal_str", jsonObject),
                    phone = getItemDataAsString("cliente_telefono_str", jsonObject),
                    email = getItemDataAsString("cliente_email_str", jsonObject)
                )

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // After an error, the result may hold the reflective fields and the workers but lack the
        // location or customer.
        return workOrder
    }
}
