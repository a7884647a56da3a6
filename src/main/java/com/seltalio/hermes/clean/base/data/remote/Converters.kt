/*
 * Gathers the Gson pieces that turn the server's JSON into the app's models and, for some types,
 * back again. It holds deserializer objects exposed as fields, a polymorphic factory for menu
 * items, TypeAdapter classes for loosely typed values, and helper functions that the standalone
 * deserializers in this package call on an already parsed JsonObject or JsonArray. Several readers
 * catch exceptions, log them and return null, an empty list or a default, so one bad value does
 * not fail the whole parse. The fields and adapters only take effect once they are registered on a
 * GsonBuilder.
 */
package com.seltalio.hermes.clean.base.data.remote

import com.seltalio.hermes.clean.app.api.HermesApp
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.forms.data.model.HermesFormRequestsResponse
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.hermes.clean.forms.domain.model.HermesFormRequest
import com.seltalio.hermes.clean.forms.domain.model.HermesFormValidation
import com.seltalio.hermes.clean.forms.domain.model.InputType
import com.seltalio.hermes.clean.forms.domain.model.RequestState
import com.seltalio.hermes.clean.forms.domain.model.RequestType
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentState
import com.seltalio.hermes.clean.menu.domain.model.Appointments
import com.seltalio.hermes.clean.menu.domain.model.AssociateContentOwner
import com.seltalio.hermes.clean.menu.domain.model.Bills
import com.seltalio.hermes.clean.menu.domain.model.Budget
import com.seltalio.hermes.clean.menu.domain.model.ContentOwner
import com.seltalio.hermes.clean.menu.domain.model.Entity
import com.seltalio.hermes.clean.menu.domain.model.Events
import com.seltalio.hermes.clean.menu.domain.model.Files
import com.seltalio.hermes.clean.menu.domain.model.Forms
import com.seltalio.hermes.clean.menu.domain.model.HermesMenuItem
import com.seltalio.hermes.clean.menu.domain.model.Incidents
import com.seltalio.hermes.clean.menu.domain.model.Information
import com.seltalio.hermes.clean.menu.domain.model.LogOut
import com.seltalio.hermes.clean.menu.domain.model.Messages
import com.seltalio.hermes.clean.menu.domain.model.News
import com.seltalio.hermes.clean.menu.domain.model.SensorReader
import com.seltalio.hermes.clean.menu.domain.model.Sensors
import com.seltalio.hermes.clean.menu.domain.model.Treatments
import com.seltalio.hermes.clean.menu.domain.model.UserProfile
import com.seltalio.hermes.clean.resource_repository.domain.model.HermesResource
import com.seltalio.hermes.clean.weather.domain.model.SkyState
import com.seltalio.hermes.clean.weather.domain.model.Weather
import com.seltalio.hermes.clean.workorders.domain.model.Coordinates
import com.seltalio.hermes.clean.workorders.domain.model.WorkOrder
import com.seltalio.hermes.clean.workorders.domain.model.Worker
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.melbebex.narciso.FileItem
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory
import java.lang.reflect.Type
import java.net.URLDecoder
import java.util.Date
import java.util.Locale

object Converters {

    /**
     * Parses date strings through DateDeserializer; the same object is registered for Date on
     * workOrderGson below.
     */
    val toDate: JsonDeserializer<Date> = DateDeserializer

    /**
     * Picks the HermesMenuItem subtype from the value of the "nombre" field, so {"nombre":"citas"}
     * becomes Appointments. A label not registered below makes the factory throw instead of
     * falling back to the base type.
     */
    val toHermesMenuItem: RuntimeTypeAdapterFactory<HermesMenuItem> =
        RuntimeTypeAdapterFactory.of(HermesMenuItem::class.java, "nombre")
            .registerSubtype(Entity::class.java, "entidad")
            .registerSubtype(AssociateContentOwner::class.java, "asociarPaciente")
            .registerSubtype(ContentOwner::class.java, "paciente")
            .registerSubtype(Appointments::class.java, "citas")
            .registerSubtype(Treatments::class.java, "tratamientos")
            .registerSubtype(UserProfile::class.java, "perfilUsuario")
            .registerSubtype(Messages::class.java, "mensajes")
            .registerSubtype(LogOut::class.java, "desconectar")
            .registerSubtype(Information::class.java, "informacion")
            .registerSubtype(News::class.java, "noticias")
            .registerSubtype(Forms::class.java, "formularios")
            .registerSubtype(Events::class.java, "eventos")
            .registerSubtype(Sensors::class.java, "sensores")
            .registerSubtype(SensorReader::class.java, "lectorSensores")
            .registerSubtype(Budget::class.java, "presupuestos")
            .registerSubtype(Bills::class.java, "facturas")
            .registerSubtype(Incidents::class.java, "incidencias")
            .registerSubtype(Files::class.java, "ficheros")

    /**
     * These deserializer objects are exposed as fields so a GsonBuilder can register them with
     * registerTypeAdapter.
     */
    val toWeather: JsonDeserializer<Weather> = WeatherDeserializer

    val toHermesIncidentState: JsonDeserializer<HermesIncidentState> = HermesIncidentStateDeserializer

    val toHermesFormRequestsResponse: JsonDeserializer<HermesFormRequestsResponse> =
        HermesFormRequestsResponseDeserializer

    val toHermesFormRequest: JsonDeserializer<HermesFormRequest> = HermesFormRequestDeserializer

    /**
     * A lenient Gson with only the Date adapter. WorkOrderDeserializer uses it to fill the plain
     * WorkOrder fields by reflection, and because no WorkOrder adapter is registered here, that
     * call does not loop back into WorkOrderDeserializer.
     */
    internal val workOrderGson: Gson = GsonBuilder()
        .setLenient()
        .registerTypeAdapter(Date::class.java, toDate)
        .create()

    val toWorOrder: JsonDeserializer<WorkOrder> = WorkOrderDeserializer

    // Uses the first period whose value matches one of the known sky states.
    internal fun getSkyValues(json: JsonArray, weather: Weather): Weather {
        // Periods are checked in array order. The return inside the inline forEach leaves the
        // whole function, so the first matching period wins and later ones are ignored.
        val size = json.size()
        (0 until size).forEach {
            // A period without "value", or with an empty one, is skipped. The description becomes
            // null when the matching period has no "descripcion".
            val value = json[it].asJsonObject.get("value")?.asString
            val description = json[it].asJsonObject.get("descripcion")?.asString
            if (!value.isNullOrEmpty()) {
                // If a value appears in the skyValues of more than one SkyState, the first in
                // declaration order is used. With no match at all, the passed Weather comes back
                // unchanged.
                SkyState.values()
                    .filter { it.skyValues.contains(value) }
                    .forEach {
                        weather.sky = it
                        weather.description = description
                        return weather
                    }
            }
        }
        return weather
    }

    /**
     * Both keys are required: a missing one makes get return null and the asFloat call throw,
     * which WeatherDeserializer catches.
     */
    internal fun getTemperature(json: JsonObject, weather: Weather): Weather {
        weather.maxTemperature = json.get("maxima").asFloat
        weather.minTemperature = json.get("minima").asFloat
        return weather
    }

    // The first array holds the sent requests, the following ones the received requests.
    internal fun deserializeHermesFormRequests(jsonForms: JsonArray, context: JsonDeserializationContext) = jsonForms
        .let {
            // The outer array holds groups of request objects. For example, [[a, b], [c]] gives a
            // and b as SENT, then c as RECEIVED. Each object goes through the context, so the
            // calling Gson's HermesFormRequest adapter applies, and an inner element that is not
            // an array throws out of this function.
            mutableListOf<HermesFormRequest>().apply {
                val size = it.size()
                (0 until size).forEach { index ->
                    it[index].asJsonArray.forEach { form ->
                        val hermesFormRequest =
                            context.deserialize<HermesFormRequest>(form, HermesFormRequest::class.java)
                        hermesFormRequest.type =
                            if (index == 0) RequestType.SENT
                            else RequestType.RECEIVED
                        add(hermesFormRequest)
                    }
                }
            }
        }

    /**
     * Reads up to three approval phases from keys suffixed 1 to 3, such as id_aprobador2, in phase
     * order. A phase whose values all equal HermesFormValidation.EMPTY is dropped, so with only
     * estado_aprobacion2 present the result is one validation with phase 2.
     */
    internal fun deserializeHermesFormValidations(
        jsonFormRequest: JsonObject,
        context: JsonDeserializationContext
    ): List<HermesFormValidation> {

        return (1..3).mapNotNull {
            deserializeHermesFormValidation(jsonFormRequest, context, it)
        }
    }

    private fun deserializeHermesFormValidation(
        jsonFormRequest: JsonObject,
        context: JsonDeserializationContext,
        phase: Int): HermesFormValidation? {

        // Starts blank; each key that is present overwrites one field.
        val hermesFormValidation = HermesFormValidation()

        if (jsonFormRequest.has("id_aprobador$phase")) {
            val id = jsonFormRequest.get("id_aprobador$phase")
            // asLong also reads a numeric string such as "15".
            hermesFormValidation.validatorId = id.asLong
        }

        if (jsonFormRequest.has("nombre_aprobador$phase")) {
            val name = jsonFormRequest.get("nombre_aprobador$phase")
            hermesFormValidation.validatorName = name.asString
        }

        if (jsonFormRequest.has("estado_aprobacion$phase")) {
            // The state goes through the context, so the calling Gson's RequestState adapter, if
            // any, maps the raw value.
            val state =
                context.deserialize<RequestState>(
                    jsonFormRequest.get("estado_aprobacion$phase"),
                    RequestState::class.java
                )
            hermesFormValidation.state = state
        }

        if (jsonFormRequest.has("fechaestado$phase")) {
            hermesFormValidation.date =
                context.deserialize(jsonFormRequest.get("fechaestado$phase"), Date::class.java)
        }

        // The comparison happens before phase is set. That way a phase with no approver data still
        // equals EMPTY and is dropped, rather than surviving only because of its number.
        if (HermesFormValidation.EMPTY == hermesFormValidation)
            return null

        hermesFormValidation.phase = phase

        return hermesFormValidation
    }

    /**
     * Reads a worker spread over keys that share a prefix. For "trabajador" the name comes from
     * trabajador_nombre_str and the id from the nested object under trabajador. Missing keys give
     * empty strings.
     */
    internal fun getWorkerData(workerName: String, json: JsonObject) = Worker(
        id = getItemId(workerName, json),
        dni = getItemDataAsString("${workerName}_d_n_i_str", json),
        name = getItemDataAsString("${workerName}_nombre_str", json),
        lastName = getItemDataAsString("${workerName}_apellidos_str", json),
        phone = getItemDataAsString("${workerName}_telefono_str", json),
        email = getItemDataAsString("${workerName}_email_str", json)
    )

    /**
     * Looks up a nested object under itemName and returns its "id" as text, so {"cliente": {"id":
     * 12}} gives "12". An absent key gives an empty string.
     */
    internal fun getItemId(itemName: String, json: JsonObject) =
        if (json.has(itemName)) {
            val item: JsonObject = json.getAsJsonObject(itemName)
            getItemDataAsString("id", item)
        } else {
            ""
        }

    /**
     * Returns the value as text, so a number 5 becomes "5"; an absent key gives an empty string.
     */
    internal fun getItemDataAsString(itemName: String, json: JsonObject) =
        if (json.has(itemName))
            json.get(itemName).asString
        else
            ""

    // Takes the number after the ":" separator.
    class LongAdapter : JsonDeserializer<Long> {
        /**
         * Expects text like "x:42" and returns 42, the part after the first separator. An empty
         * string gives null. Text without ":" fails on index 1 and, like a non-number after the
         * separator, is logged and yields null.
         */
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): Long? =

            json?.let {
                try {
                    if (!it.asString.isNullOrEmpty()) {
                        it.asString
                            .split(":")[1].toLong()
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } ?: null

    }

    /**
     * Reads numbers and numeric strings through nextString, so both 2.5 and "2.5" give 2.5. Text
     * that is not a number is logged and gives null.
     */
    class DoubleAdapter : TypeAdapter<Double?>() {
        override fun write(out: JsonWriter?, value: Double?) {
            // Writes the value as a JSON string, so 2.5 is written as "2.5".
            out?.value(value.toString())
        }

        override fun read(input: JsonReader?): Double? =
            input?.let {
                try {
                    // A boolean is consumed before returning null, so the reader stays positioned
                    // after this value.
                    if (it.peek() == JsonToken.BOOLEAN) { it.skipValue(); return@let null }
                    it.nextString()
                        ?.toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }

    /**
     * Maps the value's text with toBoolean, which is true only for "true" in any letter case;
     * other text such as "1" gives false. Writing produces the string "true" or "false".
     */
    class BooleanAdapter : TypeAdapter<Boolean?>() {
        override fun write(out: JsonWriter?, value: Boolean?) {
            out?.value(value.toString())
        }

        override fun read(input: JsonReader?): Boolean? =
            input?.let {
                try {
                    it.nextString()
                        ?.toBoolean()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
    }

    // Accepts a single string or an array of strings; empty strings are dropped.
    class StringAdapter : TypeAdapter<List<String>>() {
        /**
         * Always writes an array, even for a single item, so a value read from a lone string is
         * written back as a one-element array.
         */
        override fun write(out: JsonWriter?, value: List<String>) {
            out?.beginArray()
            value.forEach { out?.value(it) }
            out?.endArray()
        }

        override fun read(input: JsonReader?): MutableList<String> {
            val list: MutableList<String> = mutableListOf()
            input?.apply {
                // Any other token, including null, is skipped and gives an empty list.
                when (peek()) {
                    JsonToken.STRING -> {
                        val item = nextString()
                        if (item.isNotEmpty())
                            list.add(item)
                    }
                    JsonToken.BEGIN_ARRAY -> {
                        beginArray()
                        while (hasNext()) {
                            // Array items are read with nextString, so numbers inside the array
                            // come back as their text.
                            val item = nextString()
                            if (!item.isNullOrEmpty()) {
                                list.add(item)
                            }
                        }
                        endArray()
                    }
                    else -> skipValue()
                }
            }
            return list
        }
    }

    /**
     * Maps a type name, in any letter case, to InputType, so "image" gives IMAGE. Unknown names
     * and non-string values give NONE.
     */
    class InputTypeAdapter : TypeAdapter<InputType?>() {
        override fun write(out: JsonWriter?, value: InputType?) {
            // Writes the lower-case name, and "none" for null, so a written value reads back as
            // the same type.
            out?.let { out.value(value?.name?.lowercase() ?: InputType.NONE.name.lowercase()) }
        }

        override fun read(input: JsonReader?): InputType =
            input?.let { jsonReader ->

                var inputType: InputType? = InputType.NONE

                when (jsonReader.peek()) {

                    JsonToken.STRING -> {
                        jsonReader.nextString()
                            .apply {
                                // Locale.ROOT keeps the upper-casing independent of the device
                                // language, so names containing "i" still match the enum names
                                // under a Turkish locale.
                                when (uppercase(Locale.ROOT)) {
                                    InputType.TEXT.name -> inputType = InputType.TEXT
                                    InputType.IMAGE.name -> inputType = InputType.IMAGE
                                    InputType.FILE.name -> inputType = InputType.FILE
                                    InputType.FIRMA.name -> inputType = InputType.FIRMA
                                    InputType.DATE.name -> inputType = InputType.DATE
                                    InputType.TIME.name -> inputType = InputType.TIME
                                    InputType.CHECKBOX.name -> inputType = InputType.CHECKBOX
                                    InputType.COMBO.name -> inputType = InputType.COMBO
                                    else -> InputType.NONE
                                }
                            }
                    }

                    else -> {
                        // Skipping keeps the reader in step for the next value when the token is
                        // not a string.
                        jsonReader.skipValue()
                    }
                }

                return inputType ?: InputType.NONE
            } ?: InputType.NONE
    }

    /**
     * Turns each non-empty file name in an array into a Picture whose URL is HermesApp.host +
     * "/uploads/" + name, so "a.jpg" becomes the host followed by /uploads/a.jpg. Any value other
     * than an array is skipped and gives an empty list.
     */
    class PictureAdapter : TypeAdapter<MutableList<HermesResource.Picture>>() {
        override fun write(out: JsonWriter?, value: MutableList<HermesResource.Picture>) {}

        override fun read(input: JsonReader?): MutableList<HermesResource.Picture> {
            val list = mutableListOf<HermesResource.Picture>()

            input?.let {
                when (it.peek()) {
                    JsonToken.BEGIN_ARRAY -> {
                        it.beginArray()
                        while (it.hasNext()) {
                            val item: String? = it.nextString()
                            if (!item.isNullOrEmpty()) {
                                list.add(
                                    HermesResource.Picture(
                                        picture = "" + HermesApp.host + "/uploads/" + item
                                    )
                                )
                            }
                        }
                        it.endArray()
                    }
                    else -> it.skipValue()
                }
            }

            return list
        }
    }

    /**
     * Wraps each non-empty string of an array into a FileItem with that name. Any other value is
     * skipped and gives an empty list.
     */
    class FileItemAdapter : TypeAdapter<MutableList<FileItem>>() {

        override fun read(input: JsonReader?): MutableList<FileItem> {
            val list: MutableList<FileItem> = mutableListOf()
            input?.apply {
                when (peek()) {
                    JsonToken.BEGIN_ARRAY -> {
                        beginArray()
                        while (hasNext()) {
                            val item = nextString()
                            if (!item.isNullOrEmpty()) {
                                list.add(
                                    FileItem(
                                        name = item
                                    )
                                )
                            }
                        }
                        endArray()
                    }
                    else -> skipValue()
                }
            }
            return list
        }

        override fun write(out: JsonWriter?, value: MutableList<FileItem>) {}
    }

    // Collects the "link" values of the objects in the array.
    class MultimediaAdapter : TypeAdapter<List<String>>() {
        /**
         * Writes one comma-separated string rather than an array, so ["a", "b"] is written as "a,
         * b".
         */
        override fun write(out: JsonWriter?, value: List<String>) {
            out?.value(value.joinToString())
        }

        override fun read(input: JsonReader?): List<String> {
            val list: MutableList<String> = mutableListOf()
            input?.apply {
                if (JsonToken.BEGIN_ARRAY == peek()) {
                    beginArray()
                    // Walks the array token by token instead of reading whole objects. Each object
                    // is opened and closed in place, only names equal to "link" keep their value,
                    // and every other value is skipped. For example,
                    // [{"link":"u1","t":1},{"link":"u2"}] gives [u1, u2].
                    while (peek() != JsonToken.END_ARRAY) {
                        when (peek()) {
                            JsonToken.BEGIN_OBJECT -> beginObject()
                            // When the name is not "link", the loop comes back around on a value
                            // token, which the else branch then skips.
                            JsonToken.NAME -> if ("link" == nextName()) list.add(nextString())
                            JsonToken.END_OBJECT -> endObject()
                            else -> skipValue()
                        }
                    }
                    endArray()
                } else {
                    skipValue()
                }
            }
            return list
        }
    }

    // Coordinates come as a "latitude,longitude" string.
    class CoordinatesAdapter : TypeAdapter<Coordinates>() {

        /**
         * For example, "40.4,-3.7" gives 40.4 and -3.7, and an empty part gives 0.0. Text without
         * a comma fails on index 1 before any field is set. A bad longitude fails after latitude
         * is set, so the latitude is kept. Failures are logged and the Coordinates object is still
         * returned.
         */
        override fun read(input: JsonReader?): Coordinates {
            val coordinates = Coordinates()
            input?.apply {
                try {
                    val list = nextString().split(",")
                    val latitude = list[0]
                    val longitude = list[1]
                    coordinates.latitude = if (latitude.isNotEmpty()) latitude.toDouble() else 0.0
                    coordinates.longitude = if (longitude.isNotEmpty()) longitude.toDouble() else 0.0
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return coordinates
        }

        override fun write(out: JsonWriter?, value: Coordinates) {
            // Writes the same "latitude,longitude" form that read expects.
            out?.value("${value.latitude},${value.longitude}")
        }
    }

    /**
     * Maps RequestState to numeric codes: 0 rejected, 1 waiting, 2 accepted, 3 info.
     */
    class RequestStateAdapter : TypeAdapter<RequestState>() {
        override fun write(out: JsonWriter?, value: RequestState) {
            val state =
                when (value) {
                    RequestState.WAITING -> 1L
                    RequestState.ACCEPTED -> 2L
                    RequestState.REJECTED -> 0L
                    RequestState.INFO -> 3L
                    else -> -1L
                }

            // Any other state is written as -1, which read turns into INITIAL.
            out?.value(state)

        }

        override fun read(input: JsonReader?): RequestState? =
            input?.let {

                var requestState: RequestState? = RequestState.INITIAL

                try {
                    // nextInt also accepts a quoted number such as "2". Unlisted numbers map to
                    // INITIAL, and an unreadable value is logged, skipped and gives INITIAL.
                    requestState =
                        when (it.nextInt()) {
                            1 -> RequestState.WAITING
                            2 -> RequestState.ACCEPTED
                            0 -> RequestState.REJECTED
                            3 -> RequestState.INFO
                            else -> RequestState.INITIAL
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                    it.skipValue()
                }

                requestState
            } ?: RequestState.INITIAL
    }

    // Reading does not parse the value and always yields the current date.
    class DateAdapter : TypeAdapter<Date>() {
        override fun write(out: JsonWriter?, value: Date) {
            // Uses a space-separated pattern, which differs from the T-separated pattern that
            // DateDeserializer reads.
            out?.value(TimeFormatter.formatDate(value, "yyyy-MM-dd HH:mm:ss"))
        }

        override fun read(input: JsonReader?): Date {
            // The value is skipped so the reader stays positioned after it.
            input?.skipValue()
            return Date()
        }
    }

    // Reads the "id" field of a nested object.
    class IdAdapter : TypeAdapter<Long>() {
        override fun write(out: JsonWriter?, value: Long?) {}

        /**
         * A JSON null is consumed and gives null. In an object, every member other than "id" is
         * skipped, so {"id": 7, "nombre": "x"} gives 7, and an object without "id" gives null.
         */
        override fun read(input: JsonReader?): Long? {
            var id: Long? = null
            input?.apply {
                if (peek() == JsonToken.NULL) {
                    nextNull()
                    return id
                }
                beginObject()

                while (hasNext()) {
                    val name = nextName()
                    when (name) {
                        "id" -> id = nextLong()
                        else -> skipValue()
                    }
                }

                endObject()
            }

            return id
        }
    }

    // The inputs travel as a JSON string holding an object keyed by position.
    class TaskHermesInputFormParser : JsonSerializer<List<HermesFormInput>>,
        JsonDeserializer<List<HermesFormInput>> {

        /**
         * HTML escaping is off so characters such as <, > and = in input values stay literal in
         * the nested JSON text.
         */
        private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

        override fun serialize(
            src: List<HermesFormInput>?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement {

            // Keys are list positions, so [a, b] becomes {"0": a, "1": b}; the linked map keeps
            // that order.
            val map = linkedMapOf<Int, HermesFormInput>()

            src?.forEachIndexed { index, it ->
                map[index] = it
            }

            // The JSON text is wrapped as a string primitive, so the field holds escaped JSON
            // rather than a nested object.
            return JsonPrimitive(gson.toJson(map))
        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): List<HermesFormInput> {

            json?.let {
                try {
                    val list = mutableListOf<HermesFormInput>()

                    // The element must be a string holding a JSON object. Each entry may be an
                    // object, or again a string holding an object, and both are deserialized
                    // through the context in entry order. With a null context, entries are
                    // skipped.
                    val tmp = JsonParser().parse(json.asString)
                    tmp.asJsonObject.entrySet().forEach {
                        if (it.value.isJsonObject)
                            context?.deserialize<HermesFormInput>(
                                it.value,
                                HermesFormInput::class.java
                            )?.let { item ->
                                list.add(item)
                            }

                        if (it.value.isJsonPrimitive) {
                            JsonParser()
                                .parse(it.value.asString)
                                .asJsonObject
                                .let { jsonElement ->
                                    context?.deserialize<HermesFormInput>(
                                        jsonElement,
                                        HermesFormInput::class.java
                                    )?.let { item ->
                                        list.add(item)
                                    }
                                }
                        }
                    }

                    return list
                } catch (e: Exception) {
                    // Any failure, such as the outer string not being JSON, discards the items
                    // read so far and returns an empty list.
                    e.printStackTrace()
                }
            }

            return emptyList()
        }
    }

    // The form comes URL-encoded; its inputs are listed under "campos".
    class HermesFormInputDeserializer : JsonDeserializer<List<HermesFormInput>> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext
        ) = mutableListOf<HermesFormInput>()
            .apply {

                try {
                    json?.let {
                        // URL decoding with UTF-8 turns %XX escapes back into characters and +
                        // into spaces before parsing, so %7B becomes {.
                        val form = URLDecoder.decode(it.asString.toString(), "UTF-8")

                        val jsonForForm = JsonParser().parse(form)

                        jsonForForm.asJsonObject.let {

                            // Without "campos" the result is an empty list.
                            if (!it.has("campos"))
                                return@let

                            val jsonInputs = it.get("campos").asJsonArray

                            (0 until jsonInputs.size()).forEach {
                                val jsonInput = jsonInputs[it]

                                // Each input goes through the context, so the calling Gson's
                                // HermesFormInput adapter, if any, applies.
                                context.deserialize<HermesFormInput>(
                                    jsonInput,
                                    HermesFormInput::class.java
                                ).let {
                                    this.add(it)
                                }
                            }
                        }
                    }

                } catch (e: Exception) {
                    // Items added before a failure stay in the returned list, because the list is
                    // the apply receiver and the exception is caught inside it.
                    e.printStackTrace()
                }
            }
    }
}
