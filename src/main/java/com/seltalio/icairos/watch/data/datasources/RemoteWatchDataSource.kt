/*
 * Keeps a signed-in user's watches in a Firebase Realtime Database tree and their photo files in
 * Firebase Storage, under paths keyed by the token from applicationDataSource. Each public method
 * passes its work to connected, which checks the network and hands every answer on through
 * execute. A private worker then reads or writes one subtree and turns Firebase's success, failure
 * or cancel callbacks into Response values. Reads go through a Gson round trip into Watch, Expense
 * or Monitoring objects, and entries that fail to parse are skipped or become Watch.EMPTY. Batch
 * saves and deletes send a single answer only after every item's own callback has come back.
 */
package com.seltalio.icairos.watch.data.datasources

import android.content.Context
import android.net.Uri
import com.seltalio.hermes.clean.app.data.local.ApplicationDataSource
import com.seltalio.hermes.clean.base.domain.ErrorDomain
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.util.execute
import com.seltalio.icairos.watch.domain.model.Expense
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.seltalio.icairos.watch.domain.model.Photo
import com.seltalio.icairos.watch.domain.model.Watch
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.GsonBuilder
import java.util.UUID

/**
 * The context goes only to NetworkDataSource, which supplies checkNetworkConnection, and
 * applicationDataSource is read again on every call, so each request uses the token current at
 * that moment.
 */
class RemoteWatchDataSource(context: Context, private val applicationDataSource: ApplicationDataSource) :
    NetworkDataSource(context), WatchDataSource {

    /**
     * Node and folder names in the database and storage trees; DESIRED and COLLECTION are the two
     * watch lists, and a watch's isDesired flag picks between them on writes.
     */
    companion object {
        private const val COLLECTION = "relojes"
        private const val DESIRED = "deseados"
        private const val IMAGES = "imagenes"

        private const val EXPENSES = "gastos"
        private const val MONITORING = "monitorizaciones"
        private const val PHOTOS = "fotos"
        private const val USERS = "usuarios"
        private const val USES = "usos"
    }

    /**
     * Every database path built below adds the user token as its next child, so one user's lists,
     * expenses and monitorings sit under their own node.
     */
    private val databaseReference = FirebaseDatabase.getInstance().reference.child(USERS)
    private val storageReference = FirebaseStorage.getInstance().reference
    /**
     * Snapshot values arrive as plain maps, lists and primitives, and serializing them to JSON and
     * back is how they become typed model objects.
     */
    private val jsonConverter = GsonBuilder().setLenient().create()

    /**
     * Runs call only when connected, else reports "No connection". Firebase answers on the main
     * thread and callers go on to Room, so every answer is handed on off the main thread.
     */
    private fun <T> connected(onResult: (Response<T>) -> Unit, call: ((Response<T>) -> Unit) -> Unit) =
        checkNetworkConnection { connection ->
            when (connection) {
                is Response.Success -> call { execute { onResult(it) } }
                is Response.Error -> execute { onResult(Response.Error(connection.error)) }
            }
        }

    /**
     * Reads the DESIRED list once; the same loadWatches code serves both lists, so the two loaders
     * differ only in the node name.
     */
    override fun loadDesiredWatches(onResult: (Response<List<Watch>>) -> Unit) {
        connected(onResult) {
            loadWatches(DESIRED, it)
        }
    }

    override fun loadCollectionWatches(onResult: (Response<List<Watch>>) -> Unit) {
        connected(onResult) {
            loadWatches(COLLECTION, it)
        }
    }

    /**
     * Reads the list a single time instead of listening for changes, so onResult fires once per
     * call, whether the read succeeds or is cancelled.
     */
    private fun loadWatches(filter: String, onResult: (Response<List<Watch>>) -> Unit = {}) {
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(filter)
            .orderByChild("orden")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Positions are handed out in the order the query returns, which orderByChild
                    // sorts by each child's stored order value, so stored values 5, 9 and 12
                    // become 0, 1 and 2.
                    var orderPosition = 0
                    val watches = snapshot.children.mapNotNull {
                        // A child with no value cannot be parsed, so it is left out entirely
                        // instead of turning into Watch.EMPTY.
                        if (it.value == null) return@mapNotNull null
                        val watch = parseWatchDataSnapshot(filter, it)
                        // An entry that fails to parse still stays in the result as Watch.EMPTY
                        // but takes no position, so the next good watch gets the number it would
                        // have had without it.
                        if (watch != Watch.EMPTY) {
                            watch.order = orderPosition++
                        }
                        return@mapNotNull watch
                    }
                    onResult(Response.Success(watches))
                }

                // Any cancellation, whatever its cause, is reported as SERVER_ERROR, and no
                // partial list is sent.
                override fun onCancelled(error: DatabaseError) {
                    onResult(Response.Error(ErrorDomain.SERVER_ERROR))
                }
            })
    }

    override fun updateWatchesOrder(watches: List<Watch>, onResult: (Response<List<Watch>>) -> Unit) {
        connected(onResult) { updateOrder(watches, it) }
    }

    /**
     * Writes only the order field of each watch, as one multi-path update, so the other fields and
     * any watches missing from the list stay as they are.
     */
    private fun updateOrder(watches: List<Watch>, onResult: (Response<List<Watch>>) -> Unit = {}) {
        if (watches.isEmpty()) {
            // An empty list makes no request, and the answer still goes through execute so it
            // leaves the main thread like the Firebase answers do.
            execute { onResult(Response.Success(emptyList())) }
        } else {
            val children = mutableMapOf<String, Any>()
            // Keys such as "id/orden" address the order child of each watch, and a watch whose
            // order is null takes its index, so [A(null), B(3)] gives A 0 and B 3.
            watches.forEachIndexed { index, watch ->
                children["${watch.id}/orden"] = watch.order ?: index
            }
            // The list is picked from the first watch alone, so every watch in one call must
            // belong to the same list.
            val filter = if (watches[0].isDesired) DESIRED else COLLECTION
            databaseReference
                .child(applicationDataSource.getUserToken())
                .child(filter)
                .updateChildren(children)
                .addOnSuccessListener { onResult(Response.Success(watches)) }
                .addOnFailureListener { onResult(Response.Error(ErrorDomain.SERVER_ERROR)) }
        }
    }

    override fun saveWatch(watch: Watch, onResult: (Response<Watch>) -> Unit) {
        connected(onResult) { saveWatchToFirebase(watch, it) }
    }

    /**
     * setValue replaces the whole node at the watch id, so any child not present in the Watch
     * object is removed, and the answer echoes back the same watch that was passed in.
     */
    private fun saveWatchToFirebase(watch: Watch, onResult: (Response<Watch>) -> Unit = {}) {
        val filter = if (watch.isDesired) DESIRED else COLLECTION
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(filter)
            .child(watch.id)
            .setValue(watch)
            .addOnSuccessListener { onResult(Response.Success(watch)) }
            .addOnFailureListener { onResult(Response.Error(ErrorDomain.SERVER_ERROR)) }
    }

    override fun savePhotos(watchId: String, photos: List<Photo>, onResult: (Response<List<Photo>>) -> Unit) {
        connected(onResult) { savePhotosToFirebase(photos, it) }
    }

    /**
     * Uploads run in parallel, and success is reported even when some fail: with three photos of
     * which one fails, the answer after the third callback holds two copies.
     */
    private fun savePhotosToFirebase(photos: List<Photo>, onResult: (Response<List<Photo>>) -> Unit = {}) {
        if (photos.isEmpty()) {
            execute { onResult(Response.Success(emptyList())) }
        } else {
            // successPhotos and index are shared by all upload callbacks, and the answer is sent
            // once index reaches the number of photos, with entries in completion order and not in
            // input order.
            val successPhotos = mutableListOf<Photo>()
            var index = 0
            photos.forEach { photo ->
                savePhoto(photo) {
                    when (it) {
                        is Response.Error -> {
                        }
                        is Response.Success -> {
                            // A copy holds the storage path, so isPhotoUploaded recognizes it on
                            // later saves and deletes, and the local entry sent can be replaced.
                            successPhotos.add(photo.copy(url = it.data))
                        }
                    }
                    // The counter goes up on failure as well, so the answer is still sent after
                    // the last callback even if no upload worked.
                    ++index
                    if (index == photos.size) onResult(Response.Success(successPhotos))
                }
            }
        }
    }

    /**
     * Answers with a storage path: a photo whose url already starts with the images folder is
     * returned unchanged without uploading, and any other url is parsed as a local Uri and
     * uploaded.
     */
    private fun savePhoto(
        photo: Photo,
        onResult: (Response<String>) -> Unit = {}
    ) {
        if (isPhotoUploaded(photo.url)) onResult(Response.Success(photo.url)) else {
            // A random name keeps two uploads from the same user from overwriting each other in
            // the user's folder.
            val photoName = UUID.randomUUID().toString()
            storageReference
                .child(IMAGES)
                .child(applicationDataSource.getUserToken())
                .child(photoName)
                .putFile(Uri.parse(photo.url))
                .addOnSuccessListener { onResult(Response.Success("$IMAGES/${applicationDataSource.getUserToken()}/${photoName}")) }
                .addOnFailureListener { onResult(Response.Error(ErrorDomain.SERVER_ERROR)) }
        }
    }

    /**
     * The test is only a prefix check on the images folder name, so any url stored by savePhoto
     * counts as uploaded and a local Uri does not.
     */
    private fun isPhotoUploaded(url: String): Boolean {
        return url.startsWith(IMAGES)
    }

    override fun deletePhotos(watchId: String, photos: List<Photo>, onResult: (Response<List<Photo>>) -> Unit) {
        connected(onResult) { deletePhotosFromFirebase(photos, it) }
    }

    /**
     * Works like savePhotosToFirebase: deletions run in parallel, failed ones are left out of the
     * answer, and the answer comes after every photo's callback.
     */
    private fun deletePhotosFromFirebase(photos: List<Photo>, onResult: (Response<List<Photo>>) -> Unit = {}) {
        if (photos.isEmpty()) {
            execute { onResult(Response.Success(emptyList())) }
        } else {
            val successPhotos = mutableListOf<Photo>()
            var index = 0
            photos.forEach { photo ->
                deletePhoto(photo) {
                    when (it) {
                        is Response.Error -> {
                        }
                        is Response.Success -> {
                            // The original photo object is kept as it is, because a delete changes
                            // nothing that the caller would need to store.
                            successPhotos.add(photo)
                        }
                    }
                    ++index
                    if (index == photos.size) onResult(Response.Success(successPhotos))
                }
            }
        }
    }

    /**
     * Only photos stored by savePhoto are deleted in storage; a photo still holding a local url
     * was never uploaded, so there is nothing remote to remove.
     */
    private fun deletePhoto(
        photo: Photo,
        onResult: (Response<Photo>) -> Unit = {}
    ) {
        if (isPhotoUploaded(photo.url)) {
            storageReference
                .child(photo.url)
                .delete()
                .addOnSuccessListener { onResult(Response.Success(photo)) }
                .addOnFailureListener { onResult(Response.Error(ErrorDomain.SERVER_ERROR)) }
        } else {
            // Counts a local-only photo as deleted so that the batch count in
            // deletePhotosFromFirebase still reaches the number of photos.
            onResult(Response.Success(photo))
        }
    }

    override fun updateWatchPhotos(watch: Watch, photos: List<String>, onResult: (Response<List<Photo>>) -> Unit) {
        connected(onResult) { updatePhotos(watch, photos, it) }
    }

    /**
     * Replaces the watch's whole photos child with the given url strings, and the success answer
     * carries an empty list, not the photos that were written.
     */
    private fun updatePhotos(watch: Watch, photos: List<String>, onResult: (Response<List<Photo>>) -> Unit = {}) {
        val filter = if (watch.isDesired) DESIRED else COLLECTION
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(filter)
            .child(watch.id)
            .child(PHOTOS)
            .setValue(photos)
            .addOnSuccessListener { onResult(Response.Success(emptyList())) }
            .addOnFailureListener { onResult(Response.Error(ErrorDomain.SERVER_ERROR)) }
    }

    override fun loadCollectionWatch(watchId: String, onResult: (Response<Watch>) -> Unit) {
        connected(onResult) {
            loadDetail(COLLECTION, watchId, it)
        }
    }

    override fun loadDesiredWatch(watchId: String, onResult: (Response<Watch>) -> Unit) {
        connected(onResult) {
            loadDetail(DESIRED, watchId, it)
        }
    }

    /**
     * A missing node or an entry that cannot be parsed comes out of parseWatchDataSnapshot as
     * Watch.EMPTY, which this method reports as SERVER_ERROR and not as an empty result.
     */
    private fun loadDetail(filter: String, watchId: String, onResult: (Response<Watch>) -> Unit = {}) {
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(filter)
            .child(watchId)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val watch = parseWatchDataSnapshot(filter, snapshot)
                    when (watch) {
                        Watch.EMPTY -> onResult(Response.Error(ErrorDomain.SERVER_ERROR))
                        else -> onResult(Response.Success(watch))
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    onResult(Response.Error(ErrorDomain.SERVER_ERROR))
                }
            })
    }

    /**
     * Parses one watch node; any exception thrown while parsing is caught and turns into
     * Watch.EMPTY, so callers only have to test for that one value.
     */
    private fun parseWatchDataSnapshot(filter: String, snapshot: DataSnapshot): Watch {
        return try {
            // A null snapshot value serializes to the JSON literal null, which Gson reads back as
            // null, so a missing node also reaches the Watch.EMPTY branch.
            val watchJson = jsonConverter.toJson(snapshot.value)
            val watch =
                if (watchJson.isNotEmpty()) jsonConverter.fromJson(watchJson, Watch::class.java) else null
            if (watch != null) {
                // isDesired is not read from the stored data but set from the list the node was
                // read from, so the saved value has no effect on the loaded flag.
                watch.isDesired = filter == DESIRED
                watch
            } else {
                Watch.EMPTY
            }
        } catch (error: Exception) {
            Watch.EMPTY
        }
    }

    override fun deleteWatch(watch: Watch, onResult: (Response<Watch>) -> Unit) {
        connected(onResult) { deleteWatchFromFirebase(watch, it) }
    }

    private fun deleteWatchFromFirebase(watch: Watch, onResult: (Response<Watch>) -> Unit = {}) {
        // The watch is removed from both lists because the caller's copy may not say which list
        // holds it. Both removals go in one update, so onResult runs once with its outcome.
        databaseReference
            .child(applicationDataSource.getUserToken())
            .updateChildren(mapOf<String, Any?>("$COLLECTION/${watch.id}" to null, "$DESIRED/${watch.id}" to null))
            .addOnSuccessListener { onResult(Response.Success(watch)) }
            .addOnFailureListener { onResult(Response.Error(ErrorDomain.SERVER_ERROR)) }
    }

    override fun loadWatchExpenses(watchId: String, onResult: (Response<List<Expense>>) -> Unit) {
        connected(onResult) { loadExpenses(watchId, it) }
    }

    /**
     * Expenses are read only from the COLLECTION list, so a watch in the DESIRED list always loads
     * an empty expense list.
     */
    private fun loadExpenses(watchId: String, onResult: (Response<List<Expense>>) -> Unit = {}) {
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(COLLECTION)
            .child(watchId)
            .child(EXPENSES)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // Children without a value or that fail to parse are skipped, so one bad
                    // expense does not make the whole read fail.
                    val expenses = mutableListOf<Expense>()
                    snapshot.children.forEach {
                        if (it.value != null) {
                            val expense = parseExpenseDataSnapshot(it)
                            if (expense != null) {
                                // The stored expense has no watch id: it is the node it is under.
                                expenses.add(expense.apply { this.watchId = watchId })
                            }
                        }
                    }
                    onResult(Response.Success(expenses))
                }

                override fun onCancelled(error: DatabaseError) {
                    onResult(Response.Error(ErrorDomain.SERVER_ERROR))
                }
            })
    }

    override fun saveWatchExpenses(watchId: String, expenses: List<Expense>, onResult: (Response<List<Expense>>) -> Unit) {
        connected(onResult) { saveExpenses(watchId, expenses, it) }
    }

    /**
     * Saves each expense in parallel through saveWatchExpense and answers with the ones that
     * succeeded once every callback has come back; the counting works like savePhotosToFirebase.
     */
    private fun saveExpenses(watchId: String, expenses: List<Expense>, onResult: (Response<List<Expense>>) -> Unit = {}) {
        val successExpenses = mutableListOf<Expense>()
        var index = 0
        expenses.forEach { expense ->
            saveWatchExpense(expense) {
                when (it) {
                    is Response.Error -> {
                    }
                    is Response.Success -> {
                        // The id is copied from the answered expense, and saveExpense answers with
                        // the same object it wrote.
                        successExpenses.add(expense.apply { expense.id = it.data.id })
                    }
                }
                ++index
                if (index == expenses.size) onResult(Response.Success(successExpenses))
            }
        }
    }

    override fun saveWatchExpense(expense: Expense, onResult: (Response<Expense>) -> Unit) {
        connected(onResult) { saveExpense(expense, it) }
    }

    /**
     * Each expense is written under the watch named by its own watchId field and under its own id,
     * so both must be set before saving, and setValue replaces any expense already stored with
     * that id.
     */
    private fun saveExpense(expense: Expense, onResult: (Response<Expense>) -> Unit = {}) {
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(COLLECTION)
            .child(expense.watchId)
            .child(EXPENSES)
            .child(expense.id)
            .setValue(expense)
            .addOnSuccessListener { onResult(Response.Success(expense)) }
            .addOnFailureListener { onResult(Response.Error(ErrorDomain.SERVER_ERROR)) }
    }

    /**
     * Returns null on an empty JSON string or on any exception thrown while parsing, and
     * loadExpenses drops that entry.
     */
    private fun parseExpenseDataSnapshot(snapshot: DataSnapshot): Expense? {
        return try {
            val expenseJson = jsonConverter.toJson(snapshot.value)
            if (expenseJson.isNotEmpty()) jsonConverter.fromJson(expenseJson, Expense::class.java) else null
        } catch (error: Exception) {
            null
        }
    }

    override fun loadWatchMonitorings(watchId: String, onResult: (Response<List<Monitoring>>) -> Unit) {
        connected(onResult) { loadMonitorings(watchId, it) }
    }

    /**
     * Reads a watch's monitorings from the COLLECTION list once; children without a value or that
     * fail to parse are dropped, as they are for expenses.
     */
    private fun loadMonitorings(watchId: String, onResult: (Response<List<Monitoring>>) -> Unit = {}) {
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(COLLECTION)
            .child(watchId)
            .child(MONITORING)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val monitorings = mutableListOf<Monitoring>()
                    snapshot.children.forEach {
                        if (it.value != null) {
                            val monitoring = parseMonitoringDataSnapshot(it)
                            if (monitoring != null) {
                                monitorings.add(monitoring)
                            }
                        }
                    }
                    onResult(Response.Success(monitorings))
                }

                override fun onCancelled(error: DatabaseError) {
                    onResult(Response.Error(ErrorDomain.SERVER_ERROR))
                }
            })
    }

    override fun saveWatchMonitorings(watchId: String, monitorings: List<Monitoring>, onResult: (Response<List<Monitoring>>) -> Unit) {
        connected(onResult) { saveMonitorings(watchId, monitorings, it) }
    }

    /**
     * Each monitoring goes through saveWatchMonitoring, so each one makes its own connection check
     * and its own two writes; the answer comes after every callback and holds only the ones that
     * succeeded.
     */
    private fun saveMonitorings(watchId: String, monitorings: List<Monitoring>, onResult: (Response<List<Monitoring>>) -> Unit = {}) {
        val successMonitorings = mutableListOf<Monitoring>()
        var index = 0
        monitorings.forEach { monitoring ->
            saveWatchMonitoring(watchId, monitoring) {
                when (it) {
                    is Response.Error -> {
                    }
                    is Response.Success -> {
                        // The id is copied from the answered monitoring, which saveMonitoring
                        // returns as the same object it wrote.
                        successMonitorings.add(monitoring.apply { monitoring.id = it.data.id; })
                    }
                }
                ++index
                if (index == monitorings.size) onResult(Response.Success(successMonitorings))
            }
        }
    }

    override fun saveWatchMonitoring(watchId: String, monitoring: Monitoring, onResult: (Response<Monitoring>) -> Unit) {
        connected(onResult) { saveMonitoring(watchId, monitoring, it) }
    }

    private fun saveMonitoring(watchId: String, monitoring: Monitoring, onResult: (Response<Monitoring>) -> Unit = {}) {
        // A state below CLOSED counts as still running, and that result is stored as a true or
        // false flag on the watch itself.
        val isMonitoring = monitoring.state < Monitoring.CLOSED
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(COLLECTION)
            .child(watchId)
            .child(MONITORING)
            .child(monitoring.id)
            .setValue(monitoring)
            .addOnSuccessListener { onResult(Response.Success(monitoring)) }
            .addOnFailureListener { onResult(Response.Error(ErrorDomain.SERVER_ERROR)) }
        // This flag write is sent right after the monitoring write without waiting for it, and its
        // outcome is not passed to onResult, which answers only for the monitoring node.
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(COLLECTION)
            .child(watchId)
            .child("monitorizando")
            .setValue(isMonitoring)
    }

    override fun deleteWatchMonitoring(watchId: String, monitoringId: String, onResult: (Response<Unit>) -> Unit) {
        connected(onResult) { deleteMonitoring(watchId, monitoringId, it) }
    }

    /**
     * Removes one monitoring node, and onResult answers only for that removal.
     */
    private fun deleteMonitoring(watchId: String, monitoringId: String, onResult: (Response<Unit>) -> Unit = {}) {
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(COLLECTION)
            .child(watchId)
            .child(MONITORING)
            .child(monitoringId)
            .removeValue()
            .addOnSuccessListener { onResult(Response.Success(Unit)) }
            .addOnFailureListener { onResult(Response.Error(ErrorDomain.SERVER_ERROR)) }
        // Sets the watch's flag to false after any deletion, whatever state the other monitorings
        // of that watch are in.
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(COLLECTION)
            .child(watchId)
            .child("monitorizando")
            .setValue(false)
    }

    override fun saveWatchUses(watchId: String, uses: List<Long>, onResult: (Response<List<Long>>) -> Unit) {
        // The whole uses list is replaced.
        connected(onResult) { saveUses(watchId, uses, it) }
    }

    /**
     * setValue stores the list of Long values as the uses child, replacing what was there, and the
     * success answer echoes back the same list.
     */
    private fun saveUses(watchId: String, uses: List<Long>, onResult: (Response<List<Long>>) -> Unit) {
        databaseReference
            .child(applicationDataSource.getUserToken())
            .child(COLLECTION)
            .child(watchId)
            .child(USES)
            .setValue(uses)
            .addOnSuccessListener { onResult(Response.Success(uses)) }
            .addOnFailureListener { onResult(Response.Error(ErrorDomain.SERVER_ERROR)) }
    }

    /**
     * Returns null on an empty JSON string or on any exception thrown while parsing, and
     * loadMonitorings then skips that child.
     */
    private fun parseMonitoringDataSnapshot(snapshot: DataSnapshot): Monitoring? {
        return try {
            val monitoringJson = jsonConverter.toJson(snapshot.value)
            if (monitoringJson.isNotEmpty()) jsonConverter.fromJson(monitoringJson, Monitoring::class.java) else null
        } catch (error: Exception) {
            null
        }
    }

}
