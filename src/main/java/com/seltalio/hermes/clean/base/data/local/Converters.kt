/*
 * Converts the non-primitive field types of the Room entities to and from single column values,
 * with one @TypeConverter method for each direction, so Room picks a method by matching its
 * parameter and return types to a field. Dates become epoch-millisecond Longs, enums become their
 * constant names, string lists become comma-joined text and file items become pipe-joined text.
 * The remaining models become JSON, written and read by a new Gson instance on every call. The
 * class holds no state, so the converters can run in any order. A pair only round-trips when the
 * writer's output is what its reader expects, and several readers turn null, empty or unreadable
 * text into a default instead of null.
 */
package com.seltalio.hermes.clean.base.data.local

import androidx.room.TypeConverter
import com.seltalio.hermes.clean.appointments.domain.model.Doctor
import com.seltalio.hermes.clean.content_owners.domain.model.HermesContentOwner
import com.seltalio.hermes.clean.entities.domain.model.HermesCenter
import com.seltalio.hermes.clean.entities.domain.model.HermesEntity
import com.seltalio.hermes.clean.forms.domain.model.HermesFormInput
import com.seltalio.hermes.clean.forms.domain.model.HermesFormReceiver
import com.seltalio.hermes.clean.forms.domain.model.HermesFormValidation
import com.seltalio.hermes.clean.forms.domain.model.InputType
import com.seltalio.hermes.clean.forms.domain.model.RequestState
import com.seltalio.hermes.clean.forms.domain.model.RequestType
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProfile
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentProvider
import com.seltalio.hermes.clean.incidences.domain.model.HermesIncidentState
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction
import com.seltalio.hermes.clean.workorders.domain.model.Coordinates
import com.seltalio.hermes.clean.workorders.domain.model.Customer
import com.seltalio.hermes.clean.workorders.domain.model.Location
import com.seltalio.hermes.clean.workorders.domain.model.Multimedia
import com.seltalio.hermes.clean.workorders.domain.model.OrderState
import com.seltalio.hermes.clean.workorders.domain.model.OriginData
import com.seltalio.hermes.clean.workorders.domain.model.Responsable
import com.seltalio.hermes.clean.workorders.domain.model.Task
import com.seltalio.hermes.clean.workorders.domain.model.TaskTemplate
import com.seltalio.hermes.clean.workorders.domain.model.Worker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melbebex.narciso.FileItem
import java.util.Date

/**
 * Conversores de Room para gestionar los tipos de datos complejos
 */
class Converters {

    @TypeConverter
    fun fromTimestampToDate(value: Long?): Date? {
        // Treats the Long as milliseconds since the epoch, the same unit that Date.time gives in
        // the writer below, so a stored value reads back as an equal Date; a null column stays
        // null.
        return value?.let { Date(value) }
    }

    @TypeConverter
    fun fromDateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun fromStringToDoctor(value: String?): Doctor? {
        // There is no try here: Gson returns null for a null string, but malformed JSON throws out
        // of this converter into the Room query that called it.
        return Gson().fromJson(value, Doctor::class.java)
    }

    @TypeConverter
    fun fromDoctorToString(value: Doctor?): String? {
        // A null Doctor is stored as a null column, not as the JSON text "null", and the reader
        // above maps that column back to null.
        return value?.let { Gson().toJson(it).toString() }
    }

    @TypeConverter
    fun fromStringToHermesIncidentProfile(value: String?): HermesIncidentProfile? {
        // Like the Doctor reader, it returns null for a null column and lets a parse error
        // propagate.
        return Gson().fromJson(value, HermesIncidentProfile::class.java)
    }

    @TypeConverter
    fun fromHermesIncidenceStateToString(value: HermesIncidentState?): String? {
        // Only the constant name is stored, so the reader below can rebuild a row only while a
        // constant with that exact name exists.
        return value?.name
    }

    @TypeConverter
    fun fromStringToHermesIncidenceState(value: String?): HermesIncidentState? {
        // Null or empty text reads as null. Any other text must match a constant name exactly,
        // because valueOf throws IllegalArgumentException otherwise and nothing here catches it.
        return if (value.isNullOrEmpty()) null
        else HermesIncidentState.valueOf(value)
    }

    @TypeConverter
    fun fromHermesIncidentProfileToString(value: HermesIncidentProfile?): String? {
        return value?.let { Gson().toJson(it).toString() }
    }

    @TypeConverter
    fun fromStringToHermesIncidentProvider(value: String?): HermesIncidentProvider? {
        return Gson().fromJson(value, HermesIncidentProvider::class.java)
    }

    @TypeConverter
    fun fromHermesIncidentProviderToString(value: HermesIncidentProvider?): String? {
        return value?.let { Gson().toJson(it).toString() }
    }

    @TypeConverter
    fun fromStringArrayToString(value: List<String?>?): String? {
        // joinToString uses the ", " separator by default, with no prefix or suffix. A null
        // element is written as the text "null", so it reads back as the string "null", not as
        // null.
        return value?.joinToString()
    }

    @TypeConverter
    fun fromStringToStringArray(value: String?): List<String>? {
        // Inverse of the list writer. joinToString separates items with ", ", so the text is
        // split on ", " and "" reads back as an empty list. For example, ["a", "b"] is stored as
        // "a, b" and read back as ["a", "b"].
        return value?.let { if (it.isEmpty()) emptyList() else it.split(", ") }
    }

    @TypeConverter
    fun fromHermesInputTypeToString(value: InputType?): String? {
        return value?.name
    }

    @TypeConverter
    fun fromStringToHermesInputType(value: String?): InputType {
        // Unlike the incident-state reader, this never yields null: a null or empty column becomes
        // InputType.NONE, so a field written from null reads back as NONE.
        return if (value.isNullOrEmpty()) InputType.NONE
        else InputType.valueOf(value)
    }

    @TypeConverter
    fun fromRequestStateToString(value: RequestState?): String? {
        return value?.name
    }

    @TypeConverter
    fun fromStringToRequestState(value: String?): RequestState? {
        // Follows the same pattern as the input type. Null or empty reads as RequestState.INITIAL
        // even though the return type is nullable, and unknown names still throw from valueOf.
        return if (value.isNullOrEmpty()) RequestState.INITIAL
        else RequestState.valueOf(value)
    }

    @TypeConverter
    fun fromRequestTypeToString(value: RequestType?): String? {
        return value?.name
    }

    @TypeConverter
    fun fromStringToRequestType(value: String?): RequestType? {
        // Null or empty defaults to RequestType.NONE, so a null written by the method above does
        // not come back as null.
        return if (value.isNullOrEmpty()) RequestType.NONE
        else RequestType.valueOf(value)
    }

    @TypeConverter
    fun fromHermesFormInputListToString(value: List<HermesFormInput?>?): String? {
        return try {
            // The takeIf lambda is true only for a non-null, non-empty list, so both null and an
            // empty list are stored as "" instead of JSON. The paired reader turns "" into an
            // empty list, so null does not round-trip. Any Gson failure is printed and also stored
            // as "".
            value.takeIf { it.isNullOrEmpty()?.not() ?: false }?.let { Gson().toJson(it).toString() }
            ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToHermesFormInputList(value: String?): List<HermesFormInput> {
        return try {
            value.takeIf { it.isNullOrEmpty()?.not() ?: false }?.let {
                // The anonymous TypeToken subclass keeps the list's element type at runtime, so
                // Gson builds HermesFormInput objects rather than generic maps.
                val type = object : TypeToken<List<HermesFormInput?>?>() {}.type
                // If the stored text is the JSON literal null, Gson returns null, and the elvis
                // below replaces it with an empty mutable list.
                Gson().fromJson(value, type)
            } ?: mutableListOf<HermesFormInput>()
        } catch (e: Exception) {
            // Malformed JSON is printed and swallowed, so the caller gets an empty list that looks
            // the same as a row with no inputs.
            e.printStackTrace()
            mutableListOf<HermesFormInput>()
        }
    }

    @TypeConverter
    fun fromHermesFormValidationListToString(value: List<HermesFormValidation?>?): String? {
        return try {
            // Follows the same rule as the form input writer: null or empty becomes "" and a Gson
            // failure also becomes "".
            value.takeIf { it.isNullOrEmpty()?.not() ?: false }?.let {
                Gson().toJson(it).toString()
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToHermesFormValidationList(value: String?): MutableList<HermesFormValidation> {
        return try {
            // Both "" and null skip parsing and produce a new empty mutable list, so a validation
            // list written as empty or null reads back empty.
            value.takeIf { it.isNullOrEmpty()?.not() ?: false }?.let {
                val type = object : TypeToken<List<HermesFormValidation?>?>() {}.type
                Gson().fromJson(value, type)
            } ?: mutableListOf<HermesFormValidation>()
        } catch (e: Exception) {
            e.printStackTrace()
            mutableListOf<HermesFormValidation>()
        }
    }

    @TypeConverter
    fun fromHermesFormReceiverListToString(value: List<HermesFormReceiver?>?): String? {
        return try {
            // Stores receivers the same way as validations, using "" for null or empty.
            value.takeIf { it.isNullOrEmpty()?.not() ?: false }?.let {
                Gson().toJson(it).toString()
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToHermesFormReceiverList(value: String?): MutableList<HermesFormReceiver> {
        return try {
            // Gson parses into the receiver type that the TypeToken carries, and a failure falls
            // back to an empty mutable list as in the other list readers.
            value.takeIf { it.isNullOrEmpty()?.not() ?: false }?.let {
                val type = object : TypeToken<List<HermesFormReceiver>>() {}.type
                Gson().fromJson(value, type)
            } ?: mutableListOf<HermesFormReceiver>()
        } catch (e: Exception) {
            e.printStackTrace()
            mutableListOf<HermesFormReceiver>()
        }
    }

    @TypeConverter
    fun fromHermesContentOwnerToString(value: HermesContentOwner?): String {
        return value?.let {
            // A null owner is stored as "", not as the JSON text "null".
            Gson().toJson(it, HermesContentOwner::class.java)
        } ?: ""
    }

    @TypeConverter
    fun fromStringToHermesContentOwner(value: String?): HermesContentOwner {
        // This local extension lambda lets value?.json() run Gson on the receiver text, so Gson is
        // skipped entirely when the column is null.
        val json: String.() -> HermesContentOwner? = {
            Gson().fromJson(this, HermesContentOwner::class.java)
        }
        // A null column, and "" which Gson reads as null, both end at HermesContentOwner.EMPTY, so
        // the writer's "" for null comes back as EMPTY. Malformed JSON is not caught here and
        // throws.
        return value?.json() ?: HermesContentOwner.EMPTY
    }

    @TypeConverter
    fun fromHermesContentOwnerListToString(value: List<HermesContentOwner?>?): String? {
        return try {
            // Uses the same null-or-empty-to-"" rule as the other list writers.
            value.takeIf { it.isNullOrEmpty()?.not() ?: false }?.let {
                Gson().toJson(it).toString()
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToHermesContentOwnerList(value: String?): MutableList<HermesContentOwner> {
        return try {
            // "" or null returns an empty mutable list, and a parse failure does the same after
            // printing the trace.
            value.takeIf { it.isNullOrEmpty()?.not() ?: false }?.let {
                val type = object : TypeToken<List<HermesContentOwner>?>() {}.type
                Gson().fromJson(value, type)
            } ?: mutableListOf<HermesContentOwner>()
        } catch (e: Exception) {
            e.printStackTrace()
            mutableListOf<HermesContentOwner>()
        }
    }

    @TypeConverter
    fun fromCenterListToString(value: List<HermesCenter?>?): String? {
        return try {
            // Centers are stored like the other JSON lists: "" stands for both null and empty.
            value.takeIf { it.isNullOrEmpty()?.not() ?: false }?.let {
                Gson().toJson(it).toString()
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToCenterList(value: String?): MutableList<HermesCenter> {
        return try {
            // Reads centers back through the TypeToken; null, "" and malformed text all give an
            // empty mutable list.
            value.takeIf { it.isNullOrEmpty()?.not() ?: false }?.let {
                val type = object : TypeToken<List<HermesCenter>?>() {}.type
                Gson().fromJson(value, type)
            } ?: mutableListOf<HermesCenter>()
        } catch (e: Exception) {
            e.printStackTrace()
            mutableListOf<HermesCenter>()
        }
    }

    @TypeConverter
    fun fromSyncActionToString(value: SyncAction.Action?): String? {
        return value?.name
    }

    @TypeConverter
    fun fromStringToSyncAction(value: String?): SyncAction.Action? {
        // Behaves like the incident-state reader: null or empty gives null, and unknown names
        // throw.
        return if (value.isNullOrEmpty()) null
        else SyncAction.Action.valueOf(value)
    }

    @TypeConverter
    fun fromFileItemArrayToString(value: List<FileItem?>?): String? {
        return try {
            value.takeIf { it.isNullOrEmpty()?.not() ?: false }?.let {
                // Each element is written through its toString and the results are joined with
                // "|". The reader can therefore rebuild only items whose text contains no "|" and
                // that FileItem.fromString accepts. For example, items whose text is a and b are
                // stored as "a|b".
                it.joinToString(separator = "|")
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToFileItemArray(value: String?): MutableList<FileItem> {
        // The list is created before parsing and filled inside apply. If FileItem.fromString
        // throws on the third piece, the first two items are still returned.
        return mutableListOf<FileItem>().apply {
            try {
                value.takeIf { it.isNullOrEmpty()?.not() ?: false }?.let {
                    // Text without "|" splits into a single piece, so a one-item list round-trips
                    // as one FileItem.
                    it.split("|").forEach { item -> add(FileItem.fromString(item)) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @TypeConverter
    fun fromLocationToString(value: Location?): String? {
        return try {
            // Gson writes a null Location as the text "null", which the reader parses back to
            // null. Null therefore round-trips here, unlike the list writers that use "".
            Gson().toJson(value, Location::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToLocation(value: String?): Location? {
        return try {
            // A null column also gives null from Gson; only a parse failure falls back to
            // Location.EMPTY.
            Gson().fromJson(value, Location::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            Location.EMPTY
        }
    }

    @TypeConverter
    fun fromHermesEntityToString(value: HermesEntity?): String? {
        return try {
            // Works like the Location writer: null is stored as "null" and a failure is stored as
            // "".
            Gson().toJson(value, HermesEntity::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToHermesEntity(value: String?): HermesEntity? {
        return try {
            // Null text gives null, and malformed JSON gives HermesEntity.EMPTY instead of
            // throwing.
            Gson().fromJson(value, HermesEntity::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            HermesEntity.EMPTY
        }
    }

    @TypeConverter
    fun fromTaskListToString(value: List<Task>?): String? {
        return try {
            // Null is written as "" explicitly, while an empty list is written as "[]" and reads
            // back empty.
            if (value == null) ""
            else Gson().toJson(value)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    }

    @TypeConverter
    fun fromStringToTaskList(value: String?): List<Task>? {
        return try {
            // Only a parse failure yields an empty list; the JSON literal null returns null.
            Gson().fromJson(value, object : TypeToken<List<Task?>?>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList<Task>()
        }
    }

    @TypeConverter
    fun fromOrderStateToString(value: OrderState?): String? {
        return try {
            // The same pattern as Location applies: the explicit class is used for serialization,
            // and a failure is stored as "".
            Gson().toJson(value, OrderState::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToOrderState(value: String?): OrderState? {
        return try {
            // Null text gives null, and a parse failure gives OrderState.EMPTY.
            Gson().fromJson(value, OrderState::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            OrderState.EMPTY
        }
    }

    @TypeConverter
    fun fromCustomerToString(value: Customer?): String? {
        return try {
            // A null customer is written as "null" and reads back as null.
            Gson().toJson(value, Customer::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToCustomer(value: String?): Customer? {
        return try {
            // Malformed text falls back to Customer.EMPTY rather than null.
            Gson().fromJson(value, Customer::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            Customer.EMPTY
        }
    }

    @TypeConverter
    fun fromOriginDataToString(value: OriginData?): String? {
        return try {
            // Follows the same pattern as the other single-object writers.
            Gson().toJson(value, OriginData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToOriginData(value: String?): OriginData? {
        return try {
            // A parse failure gives OriginData.EMPTY.
            Gson().fromJson(value, OriginData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            OriginData.EMPTY
        }
    }

    @TypeConverter
    fun fromResponsableListToString(value: List<Responsable>?): String {
        return try {
            // Gson.toJson(null) returns "null", so a null list round-trips through the reader as
            // null, while an empty list is stored as "[]" and reads back empty.
            Gson().toJson(value)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToResponsableList(value: String?): List<Responsable>? {
        return try {
            // The TypeToken keeps the Responsable element type, and malformed text gives an empty
            // list.
            Gson().fromJson(value, object : TypeToken<List<Responsable>?>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList<Responsable>()
        }
    }

    @TypeConverter
    fun fromTaskTemplateListToString(value: List<TaskTemplate>?): String {
        return try {
            // Uses the same JSON array form as the responsable list writer.
            Gson().toJson(value)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToTaskTemplateList(value: String?): List<TaskTemplate>? {
        return try {
            // Malformed text gives an empty list, and JSON null gives null.
            Gson().fromJson(value, object : TypeToken<List<TaskTemplate>?>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList<TaskTemplate>()
        }
    }

    @TypeConverter
    fun fromLocationListToString(value: List<Location>?): String {
        return try {
            // Writes a list of locations as one JSON array in a single column, separate from the
            // single-Location converter above.
            Gson().toJson(value)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToLocationList(value: String?): List<Location>? {
        return try {
            // The result is empty only on a parse failure.
            Gson().fromJson(value, object : TypeToken<List<Location>?>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList<Location>()
        }
    }

    @TypeConverter
    fun fromMultimediaListToString(value: List<Multimedia>?): String {
        return try {
            // Multimedia lists use the same JSON array form.
            Gson().toJson(value)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToMultimediaList(value: String?): List<Multimedia>? {
        return try {
            // A parse failure falls back to an empty list.
            Gson().fromJson(value, object : TypeToken<List<Multimedia>?>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList<Multimedia>()
        }
    }

    @TypeConverter
    fun fromWorkerToString(value: Worker?): String {
        return try {
            // Without an explicit type, Gson serializes by the runtime class of value, and null
            // becomes "null".
            Gson().toJson(value)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToWorker(value: String?): Worker? {
        return try {
            // Malformed text gives Worker.EMPTY, and null text gives null.
            Gson().fromJson(value, Worker::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            Worker.EMPTY
        }
    }

    @TypeConverter
    fun fromCoordinatesToString(value: Coordinates?): String {
        return try {
            // Coordinates are written as JSON by runtime class, just like Worker.
            Gson().toJson(value)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @TypeConverter
    fun fromStringToCoordinates(value: String?): Coordinates? {
        return try {
            // A parse failure falls back to Coordinates.EMPTY; null text still returns null.
            Gson().fromJson(value, Coordinates::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            Coordinates.EMPTY
        }
    }

}
