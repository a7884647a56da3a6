/*
 * Reads and writes watches and their photos, expenses, monitorings, uses and sync actions through
 * the DAOs of one AppDatabase, and derives statistics from the stored rows. Each DAO call runs
 * directly on the calling thread. Every override that takes onResult reports through it with
 * Response.Success or Response.Error, and null or empty query results are reported as errors.
 * Watch rows come back bare and are then filled with photos, expenses and monitorings from their
 * own DAOs, keyed by watch id. Saving a child list first deletes that watch's existing rows, so a
 * list save replaces rather than merges.
 */
package com.seltalio.icairos.watch.data.datasources

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.base.data.local.AppDatabase
import com.seltalio.icairos.util.isNullOrEmpty
import com.seltalio.icairos.watch.domain.model.Economics
import com.seltalio.icairos.watch.domain.model.Expense
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.seltalio.icairos.watch.domain.model.MonitoringResult
import com.seltalio.icairos.watch.domain.model.Photo
import com.seltalio.icairos.watch.domain.model.SyncAction
import com.seltalio.icairos.watch.domain.model.Watch
import java.io.File

/**
 * Holds no state besides the database, so every call goes straight to the DAOs and nothing is
 * cached between calls.
 */
class LocalRoomWatchDataSource(private val database: AppDatabase) :
    WatchDataSource {

    override fun loadCollectionWatches(onResult: (Response<List<Watch>>) -> Unit) {
        val outdatedWatches = database.watchDao().loadCollectionWatches()
        // ArrayList(it) makes a shallow copy, so the children that getWatchesData assigns land on
        // the same Watch objects passed to onResult below. The list it maps to is not used.
        outdatedWatches?.let { getWatchesData(ArrayList(it)) }
        // Null and empty results both produce Error("No Items"). The !! below is only reached
        // after this check has ruled out null.
        if (isNullOrEmpty(outdatedWatches)) {
            onResult.invoke(Response.Error("No Items"))
        } else {
            onResult.invoke(Response.Success(outdatedWatches!!))
        }
    }

    override fun loadDesiredWatches(onResult: (Response<List<Watch>>) -> Unit) {
        // Same flow as loadCollectionWatches, but reads the desired-watch query instead.
        val outdatedWatches = database.watchDao().loadDesiredWatches()
        outdatedWatches?.let { getWatchesData(ArrayList(it)) }
        if (isNullOrEmpty(outdatedWatches)) {
            onResult.invoke(Response.Error("No Items"))
        } else {
            onResult.invoke(Response.Success(outdatedWatches!!))
        }
    }

    /**
     * Mutates each watch in place with three extra queries per watch, so ten watches cost thirty
     * child queries. It returns the same instances it received.
     */
    private fun getWatchesData(outdatedWatches: List<Watch>): List<Watch> {
        return outdatedWatches.map {
            it.photos = database.photoDao().loadPhotosFrom(it.id)
            it.expenses = database.expenseDao().loadWatchExpenses(it.id)
            it.monitorings = database.monitoringDao().loadWatchMonitorings(it.id)
            return@map it
        }
    }

    override fun updateWatchesOrder(watches: List<Watch>, onResult: (Response<List<Watch>>) -> Unit) {
        // Watches whose order is null are skipped. The callback echoes the input list and always
        // reports success, whether or not any row matched.
        watches.forEach{
                it.order?.let { order ->
                    database.watchDao().updateWatchOrder(it.id, order)
                }
        }
        onResult.invoke(Response.Success(watches))
    }

    override fun saveDesiredWatches(watches: List<Watch>, onResult: (Response<List<Watch>>) -> Unit) {
        // Deletes every desired watch before saving the new list. The lambda below ignores
        // saveWatches' result and always reloads, so an empty input clears the table and the
        // reload then reports Error("No Items").
        database.watchDao().deleteDesiredWatches()
        saveWatches(watches) {
            loadDesiredWatches(onResult)
        }
    }

    override fun saveCollectionWatches(watches: List<Watch>, onResult: (Response<List<Watch>>) -> Unit) {
        // Same replace-then-reload sequence as saveDesiredWatches, applied to the collection
        // table.
        database.watchDao().deleteCollectionWatches()
        saveWatches(watches) {
            loadCollectionWatches(onResult)
        }
    }

    private fun saveWatches(watches: List<Watch>, onResult: (Response<Unit>) -> Unit) {
        // saveWatch is called with only the watch, so the result of each individual save is not
        // inspected here.
        watches.forEach{
            saveWatch(it)
        }
        // The reported outcome depends only on whether the input was empty, not on whether the
        // individual saves succeeded.
        if (watches.isEmpty()) {
            onResult.invoke(Response.Error("No Items"))
        } else {
            onResult.invoke(Response.Success(Unit))
        }
    }

    override fun saveWatch(watch: Watch, onResult: (Response<Watch>) -> Unit) {
        // A result of zero or less counts as a failed save. The children below are still written
        // in either case.
        val addResult = database.watchDao().saveItem(watch) > 0
        // Each child list that is non-null replaces the stored rows for this watch. A null list
        // leaves the existing rows untouched.
        watch.photos?.let { savePhotos(watch.id, it) }
        watch.expenses?.let { saveWatchExpenses(watch.id, it) }
        watch.monitorings?.let { saveWatchMonitorings(watch.id, it) }
        when {
            // On success the watch is reloaded with its children, so the caller gets the stored
            // state rather than the object it passed in.
            addResult -> loadCollectionWatch(watch.id, onResult)
            !addResult -> {
                onResult.invoke(Response.Error("Unable to save Watch from DataSource"))
            }
        }
    }

    override fun savePhotos(watchId: String, photos: List<Photo>, onResult: (Response<List<Photo>>) -> Unit) {
        // Deletes before inserting, so an empty photos list clears the watch's photos and then
        // reports Error because saveItems returns an empty list.
        database.photoDao().deletePhotos(watchId)
        val addResult = database.photoDao().saveItems(photos).isNotEmpty()
        when {
            addResult -> onResult.invoke(Response.Success(photos))
            !addResult -> onResult.invoke(Response.Error("Unable to save Watch_Photos from DataSource"))
        }
    }

    override fun deletePhotos(watchId: String, photos: List<Photo>, onResult: (Response<List<Photo>>) -> Unit) {
        // Rows are deleted by url. The matching file is removed only for urls with the prefix
        // checked below, and the callback always reports success with the input list.
        photos.forEach {
            database.photoDao().deletePhotoFromUrl(it.url)
            if (it.url.startsWith("/data")) { //Only delete file from local file system
                deleteFileFromStorage(it.url)
            }
        }
        onResult.invoke(Response.Success(photos))
    }

    /**
     * Any exception is printed and swallowed, and the Boolean returned by delete() is ignored, so
     * a missing or locked file does not stop the loop in deletePhotos.
     */
    private fun deleteFileFromStorage(path: String) {
        try {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun loadCollectionWatch(watchId: String, onResult: (Response<Watch>) -> Unit) {
        // loadWatchDetail is queried by id alone. The method then attaches photos, expenses and
        // monitorings the same way getWatchesData does.
        val outdatedWatch = database.watchDao().loadWatchDetail(watchId)
        when {
            outdatedWatch == null -> onResult(Response.Error("Unable to load "
                    + "Watch from DataSource"))
            else -> {
                outdatedWatch.photos = database.photoDao().loadPhotosFrom(watchId)
                outdatedWatch.expenses = database.expenseDao().loadWatchExpenses(watchId)
                outdatedWatch.monitorings = database.monitoringDao().loadWatchMonitorings(watchId)
                onResult.invoke(Response.Success(outdatedWatch))
            }
        }
    }

    override fun deleteWatch(watch: Watch, onResult: (Response<Watch>) -> Unit) {
        // The expense, monitoring and photo rows are deleted even when the watch row was not
        // removed. Photo files on disk are not deleted here, unlike in deletePhotos.
        val removeResult = database.watchDao().deleteItem(watch) > 0
        database.expenseDao().deleteExpenses(watch.id)
        database.monitoringDao().deleteAllMonitoringsFrom(watch.id)
        database.photoDao().deletePhotos(watch.id)
        when {
            removeResult -> onResult.invoke(Response.Success(watch))
            !removeResult -> onResult.invoke(Response.Error("Unable to delete "
                    + "Watch from DataSource"))
        }
    }

    override fun loadWatchExpenses(watchId: String, onResult: (Response<List<Expense>>) -> Unit) {
        val outdatedWatchExpenses = database.expenseDao().loadWatchExpenses(watchId)
        when {
            // An empty expense list counts as an error. saveWatchExpenses inherits this, because
            // it reloads through this method.
            isNullOrEmpty(outdatedWatchExpenses) -> onResult(Response.Error("Unable to "
                    + "load Watch Expenses from DataSource"))
            else -> {
                onResult.invoke(Response.Success(outdatedWatchExpenses!!))
            }
        }
    }

    override fun saveWatchExpenses(watchId: String, expenses: List<Expense>, onResult: (Response<List<Expense>>) -> Unit) {
        // Clears all expenses of the watch first, so saving an empty list leaves none stored and
        // reports Error.
        database.expenseDao().deleteExpenses(watchId)
        val addResult = database.expenseDao().saveItems(expenses).isNotEmpty()
        when {
            addResult -> {
                loadWatchExpenses(watchId, onResult)
            }
            !addResult -> onResult.invoke(Response.Error("Unable to save " +
                    "Watch Expenses to DataSource"))
        }
    }

    override fun loadWatchExpense(expenseId: String, onResult: (Response<Expense>) -> Unit) {
        val outdatedWatchExpense = database.expenseDao().loadExpenseDetail(expenseId)
        when {
            outdatedWatchExpense == null -> onResult(Response.Error("Unable to "
                    + "load Watch Expenses from DataSource"))
            else -> {
                onResult.invoke(Response.Success(outdatedWatchExpense))
            }
        }
    }

    override fun saveWatchExpense(expense: Expense, onResult: (Response<Expense>) -> Unit) {
        // Saves a single expense without deleting the others. On success it returns the input
        // object, not a reloaded row.
        val addResult = database.expenseDao().saveItem(expense) > 0
        when {
            addResult -> onResult.invoke(Response.Success(expense))
            !addResult -> onResult.invoke(Response.Error("Unable to load " +
                    "Watch Expenses from DataSource"))
        }
    }

    override fun loadWatchMonitorings(watchId: String,
                                      onResult: (Response<List<Monitoring>>) -> Unit) {
        // Null and empty lists both produce the same Error.
        val outdatedWatchMonitorings = database.monitoringDao().loadWatchMonitorings(watchId)
        when {
            isNullOrEmpty(outdatedWatchMonitorings) -> onResult(Response.Error("Unable to "
                    + "load Watch Monitorings from DataSource"))
            else -> onResult.invoke(Response.Success(outdatedWatchMonitorings!!))
        }
    }

    override fun loadClosedMonitorings(watchId: String, onResult: (Response<List<Monitoring>>) -> Unit) {
        // Same error contract as loadWatchMonitorings, but reads only the monitorings the DAO
        // treats as closed.
        val outdatedWatchMonitorings = database.monitoringDao().loadClosedWatchMonitorings(watchId)
        when {
            isNullOrEmpty(outdatedWatchMonitorings) -> onResult(Response.Error("Unable to "
                    + "load Watch Monitorings from DataSource"))
            else -> onResult.invoke(Response.Success(outdatedWatchMonitorings!!))
        }
    }

    override fun saveWatchMonitorings(watchId: String, monitorings: List<Monitoring>, onResult: (Response<List<Monitoring>>) -> Unit) {
        // Replaces every stored monitoring of the watch. On success it reloads, so the callback
        // carries the stored rows.
        database.monitoringDao().deleteAllMonitoringsFrom(watchId)
        val addResult = database.monitoringDao().saveItems(monitorings).isNotEmpty()
        when {
            addResult -> {
                loadWatchMonitorings(watchId, onResult)
            }
            !addResult -> onResult.invoke(Response.Error("Unable to save " +
                    "Watch Monitoring to DataSource"))
        }
    }

    override fun saveWatchMonitoring(watchId: String, monitoring: Monitoring,
                                     onResult: (Response<Monitoring>) -> Unit) {
        // Any state below Monitoring.CLOSED counts as open. The watch's monitoring flag is written
        // before the monitoring itself, so it changes even if the save below fails.
        val isOpen = monitoring.state < Monitoring.CLOSED
        database.watchDao().setMonitoring(watchId, isOpen)
        val addResult = database.monitoringDao().saveItem(monitoring) > 0
        when {
            addResult -> onResult.invoke(Response.Success(monitoring))
            !addResult -> onResult.invoke(Response.Error("Unable to save " +
                    "Watch Monitoring to DataSource"))
        }
    }

    override fun loadStartedWatchMonitoring(watchId: String, onResult: (Response<Monitoring>) -> Unit) {
        // Returns Error when the DAO finds no started monitoring for the watch.
        val outdatedWatchMonitoring = database.monitoringDao().loadStartedWatchMonitoring(watchId)
        when {
            outdatedWatchMonitoring == null -> onResult(Response.Error("Unable to "
                    + "load Watch Monitorings from DataSource"))
            else -> onResult.invoke(Response.Success(outdatedWatchMonitoring))
        }
    }

    override fun deleteWatchMonitoring(watchId: String,
                                       monitoringId: String, onResult: (Response<Unit>) -> Unit) {
        // The watch's monitoring flag is cleared only after a row was really deleted, whatever the
        // state of the deleted monitoring.
        val deleteResult = database.monitoringDao().deleteWatchMonitoring(monitoringId) > 0
        when {
            deleteResult -> {
                database.watchDao().setMonitoring(watchId, false)
                onResult.invoke(Response.Success(Unit))
            }
            !deleteResult -> onResult.invoke(Response.Error("Unable to delete Watch "
                    + "Monitoring from DataSource"))
        }
    }

    override fun loadWatchMonitoring(monitoringId: String, onResult: (Response<Monitoring>) -> Unit) {
        val outdatedWatchMonitoring = database.monitoringDao().loadWatchMonitoring(monitoringId)
        when {
            outdatedWatchMonitoring == null -> onResult(Response.Error("Unable to "
                    + "load Watch Monitorings from DataSource"))
            else -> onResult.invoke(Response.Success(outdatedWatchMonitoring))
        }
    }

    override fun loadWatchUses(watchId: String, onResult: (Response<List<Long>>) -> Unit) {
        // A missing watch and a watch without uses both end in Error. Success returns the values
        // in descending order, so the largest value comes first.
        val outdatedWatchUses = database.watchDao().loadWatchDetail(watchId)?.uses
        when {
            isNullOrEmpty(outdatedWatchUses) -> onResult(Response.Error("Unable to "
                    + "load Watch uses from DataSource"))
            else -> onResult.invoke(Response.Success(outdatedWatchUses!!.sortedByDescending { it }))
        }
    }

    override fun saveWatchUses(watchId: String, uses: List<Long>, onResult: (Response<List<Long>>) -> Unit) {
        // Overwrites the whole uses list. The saveItem result is not checked, and the callback
        // returns the input list in its original order.
        val existingWatch = database.watchDao().loadWatchDetail(watchId)
        existingWatch?.uses = uses.toMutableList()
        when {
            existingWatch != null -> {
                database.watchDao().saveItem(existingWatch)
                onResult.invoke(Response.Success(uses))
            }
            else -> {
                onResult.invoke(Response.Error("Unable to save Watch "
                        + "uses to DataSource"))
            }
        }
    }

    override fun loadUnsynchronizedWatches(onResult: (Response<List<Watch>>) -> Unit) {
        val outdatedWatches = database.watchDao().loadUnsynchronizedWatches()
        // Fills children in place, the same way getWatchesData does, before the emptiness check.
        outdatedWatches?.forEach{
            it.photos = database.photoDao().loadPhotosFrom(it.id)
            it.expenses = database.expenseDao().loadWatchExpenses(it.id)
            it.monitorings = database.monitoringDao().loadWatchMonitorings(it.id)
        }
        when {
            isNullOrEmpty(outdatedWatches) -> onResult(Response.Error("Unable to load "
                    + "Watch from DataSource"))
            else -> onResult.invoke(Response.Success(outdatedWatches!!))
        }
    }

    override fun loadUnsynchronizedExpenses(onResult: (Response<List<Expense>>) -> Unit) {
        // Null and empty lists both produce Error.
        val outdatedExpenses = database.expenseDao().loadUnsynchronizedExpenseWatches()
        when {
            isNullOrEmpty(outdatedExpenses) -> onResult(Response.Error("Unable to load "
                    + "Watch Expenses from DataSource"))
            else -> onResult.invoke(Response.Success(outdatedExpenses!!))
        }
    }

    override fun loadUnsynchronizedMonitorings(onResult: (Response<List<Monitoring>>) -> Unit) {
        // Null and empty lists both produce Error.
        val outdatedMonitorings = database.monitoringDao().loadUnsynchronizedMonitoringWatches()
        when {
            isNullOrEmpty(outdatedMonitorings) -> onResult(Response.Error("Unable to load "
                    + "Watch Monitorings from DataSource"))
            else -> onResult.invoke(Response.Success(outdatedMonitorings!!))
        }
    }

    override fun loadUnsynchronizedPhotos(onResult: (Response<List<Photo>>) -> Unit) {
        // Null and empty lists both produce Error.
        val outdatedPhotos = database.photoDao().loadUnsynchronizedPhotoWatches()
        when {
            isNullOrEmpty(outdatedPhotos) -> onResult(Response.Error("Unable to load "
                    + "Watch_Photos from DataSource"))
            else -> onResult.invoke(Response.Success(outdatedPhotos!!))
        }
    }

    /**
     * This method and the next two take no callback, so the caller learns nothing about whether
     * the update matched a row.
     */
    override fun updateWatchSynchronizationStatus(watchId: String, action: SyncAction) {
        database.watchDao().updateWatchSynchronizationAction(watchId, action)
    }

    override fun updateWatchExpenseSynchronizationStatus(id: String, action: SyncAction) {
        database.expenseDao().updateWatchExpensesSynchronizationAction(id, action)
    }

    override fun updateWatchMonitoringSynchronizationStatus(id: String, action: SyncAction) {
        database.monitoringDao().updateWatchMonitorizationSynchronizationAction(id, action)
    }

    override fun loadMonitorings(onResult: (Response<Map<MonitoringResult, List<Watch>>>) -> Unit) {
        // Groups collection watches into buckets keyed by the result of getMonitoringResult.
        val watchList = mutableMapOf<MonitoringResult, MutableList<Watch>>()

        val outdatedWatches = database.watchDao().loadCollectionWatches()
        // The children must be loaded before grouping, because getMonitoringResult reads
        // watch.monitorings.
        outdatedWatches?.let { getWatchesData(ArrayList(it)) }

        outdatedWatches?.forEach { watch ->
            val result = getMonitoringResult(watch)
            // Creates the bucket on first use. Every watch gets some result, at least UNKNOWN, so
            // the map is empty only when there are no collection watches.
            if (watchList[result] == null) watchList[result] = mutableListOf()
            watchList[result]?.add(watch)
        }

        when {
            isNullOrEmpty(watchList) -> onResult(Response.Error("Unable to load "
                    + "Watch Monitorings from DataSource"))
            else -> onResult.invoke(Response.Success(watchList))
        }
    }

    private fun getMonitoringResult(watch: Watch): MonitoringResult {
        // UNKNOWN is kept when the watch has no monitorings, is currently being monitored, or its
        // first monitoring has a null difference.
        var result = MonitoringResult.UNKNOWN

        if (!isNullOrEmpty(watch.monitorings) && !watch.isMonitoring) {
            // Takes the first monitoring in the order the DAO returned them.
            val monitoring = watch.monitorings?.first()
            val difference = monitoring?.difference ?: return result

            // Buckets the difference by absolute value in doubling bands: up to 2 is PERFECT, 3 to
            // 4 EXCELLENT, 5 to 8 VERY_GOOD, and so on up to 128. For example, -6 gives VERY_GOOD
            // and 200 gives INCORRECT.
            result = when (difference) {
                in -2..+2 -> {
                    MonitoringResult.PERFECT
                }
                in -4..-3, in 3..4 -> {
                    MonitoringResult.EXCELLENT
                }
                in -8..-5, in 5..8 -> {
                    MonitoringResult.VERY_GOOD
                }
                in -16..-9, in 9..16 -> {
                    MonitoringResult.CORRECT
                }
                in -32..-17, in 17..32 -> {
                    MonitoringResult.LOW
                }
                in -64..-33, in 33..64 -> {
                    MonitoringResult.VERY_LOW
                }
                in -128..-65, in 65..128 -> {
                    MonitoringResult.DEFICIENT
                }
                else -> {
                    MonitoringResult.INCORRECT
                }
            }
        }

        return result
    }

    override fun loadEconomicData(range: Int, year: Int, onResult: (Response<Economics>) -> Unit) {
        // Only watches that pass the isNullOrEmpty check on purchasePrice take part. If none
        // remain, Error is reported instead of an empty Economics.
        val outdatedWatches = database.watchDao().loadCollectionWatches()
            ?.filter {
                !isNullOrEmpty(it.purchasePrice)
            }
        when {
            isNullOrEmpty(outdatedWatches) -> onResult(Response.Error("Unable to load Watch from DataSource"))
            else -> {
                onResult.invoke(Response.Success(calculateEconomicData(outdatedWatches, range, year)))
            }
        }
    }

    /**
     * Sold watches add their salePrice to salesData. Unsold watches add purchasePrice and
     * marketValue and update the price bounds, so a sold watch's purchase price is never counted.
     */
    private fun calculateEconomicData(data: List<Watch>?, range: Int, selectedYear: Int): Economics {
        val salesData = mutableMapOf<Int, Float>()
        val purchaseData = mutableMapOf<Int, Float>()
        val marketData = mutableMapOf<Int, Float>()
        var minPriceValue = Double.MAX_VALUE
        // Double.MIN_VALUE is the smallest positive double, so any positive price replaces it.
        // Both bounds are reported as 0.0 when no watch fell in the period.
        var maxPriceValue = Double.MIN_VALUE

        data?.forEach watches@{ watch ->
            when {
                watch.sold == true -> {
                    // A missing soldDate falls back to creationDate, so the sale is still placed
                    // in a period.
                    val saleDate = if (!isNullOrEmpty(watch.soldDate)) watch.soldDate else {
                        watch.creationDate
                    }

                    checkIfDateFromSamePeriod(saleDate, selectedYear, range) { value ->
                        addDataToCollection(salesData, value, watch.salePrice)
                    }
                }
                else -> {
                    // A missing purchaseDate falls back to creationDate, the same way as for
                    // sales.
                    val purchaseDate = if (!isNullOrEmpty(watch.purchaseDate)) {
                        watch.purchaseDate
                    } else { watch.creationDate }

                    checkIfDateFromSamePeriod(purchaseDate, selectedYear, range) { value ->
                        minPriceValue = updateMinValue(minPriceValue, watch.purchasePrice)
                        // The min and max bounds use only watches inside the selected period, not
                        // the whole collection.
                        maxPriceValue = updateMaxValue(maxPriceValue, watch.purchasePrice)
                        addDataToCollection(purchaseData, value, watch.purchasePrice)
                        addDataToCollection(marketData, value, watch.marketValue)
                    }
                }
            }
        }
        // Each map is sorted by its period key before it is handed to Economics.
        return Economics(purchaseData.toSortedMap(), salesData.toSortedMap(),
            purchaseData.toSortedMap(), marketData.toSortedMap(),
            if (minPriceValue == Double.MAX_VALUE) 0.0 else minPriceValue,
            if (maxPriceValue == Double.MIN_VALUE) 0.0 else maxPriceValue
        )
    }

    private fun checkIfDateFromSamePeriod(date: String?, selectedYear: Int,
                                          range: Int, onSamePeriod: (Int) -> Unit) {
        // Dates are read as slash-separated, with the month in the second field and the year in
        // the last. For a date whose month field is 7 and whose year is selectedYear, MONTH yields
        // key 7, TRIMESTER yields ceil(7/3) = 3, and YEAR yields the year itself. Any other range
        // value yields no key, so the watch is skipped.
        when (range) {
            MONTH -> {
                // Walks months 1 to 12, but at most one of them matches, so each date adds once.
                getPeriodValuesFromSelectedYear(date, selectedYear, 1..12) { value ->
                    if (isDateFromSameMonth(date, value)) {
                        onSamePeriod(value)
                    }
                }
            }
            TRIMESTER -> {
                getPeriodValuesFromSelectedYear(date, selectedYear, 1..4) { value ->
                    if (isDateFromSameTrimester(date, value)) {
                        onSamePeriod(value)
                    }
                }
            }
            YEAR -> {
                // selectedYear is not applied here, so every year in the data becomes its own key.
                getYearFrom(date)?.let { onSamePeriod(it) }
            }
        }
    }

    private fun getPeriodValuesFromSelectedYear(date: String?, selectedYear: Int,
                                                period: IntRange, onValue: (Int) -> Unit) {
        // The whole range is walked only when the date's year equals selectedYear. Otherwise the
        // date contributes nothing.
        if (getYearFrom(date) == selectedYear) {
            period.forEach {
                onValue(it)
            }
        }
    }

    private fun isDateFromSameMonth(date: String?, month: Int): Boolean {
        return try {
            // A month field that is not a number throws, and the exception is turned into false. A
            // null date gives null, which never equals the month.
            val dateMonth = date?.split("/")?.getOrNull(1)?.toInt()
            dateMonth == month
        } catch (e: Exception) { false }
    }

    private fun isDateFromSameTrimester(date: String?, trimester: Int): Boolean {
        return try {
            val dateMonth = date?.split("/")?.getOrNull(1)
            // ceil(month / 3) maps months 1 to 3 to 1, 4 to 6 to 2, 7 to 9 to 3, and 10 to 12 to
            // 4. A missing month makes the !! throw, which is caught as false.
            Math.ceil((dateMonth?.toInt()!!.toFloat() / 3)
                .toDouble()).toFloat() == trimester.toFloat()
        } catch (e: Exception) { false }
    }

    private fun getYearFrom(date: String?): Int? {
        // A string without a slash becomes "" and then null, so such a date is dropped from every
        // range.
        return date?.substringAfterLast("/", "")?.toIntOrNull()
    }

    internal fun addDataToCollection(collection: MutableMap<Int, Float>, key: Int, data: Double?) {
        // The key is created with 0 even when data is null, so the period still shows up with a
        // zero total.
        if (collection[key] == null)
            collection[key] = 0.0F
        if (data != null) {
            // Sums are kept as Float. Adding 1200.0 and then 800.0 to the same key gives 2000.0f.
            collection[key] = collection[key]?.plus(data.toFloat()) ?: 0.0F
        }
    }

    internal fun updateMinValue(minValue: Double, data: Double?): Double {
        // A null price leaves the current minimum unchanged.
        return if (data != null &&
            data < minValue) data else minValue
    }

    internal fun updateMaxValue(maxValue: Double, data: Double?): Double {
        // A null price leaves the current maximum unchanged.
        return if (data != null &&
            data > maxValue) data else maxValue
    }

    override fun filterWatchesByPrice(
        minPrice: Float?,
        maxPrice: Float?,
        onResult: (Response<List<Watch>>) -> Unit
    ) {
        // A null bound is passed to the DAO as 0.0.
        val outdatedWatches = database.watchDao().loadCollectionWatchesByPrice(minPrice?.toDouble() ?: 0.0, maxPrice?.toDouble() ?: 0.0)
        // Fills children in place before the emptiness check, as in loadCollectionWatches.
        outdatedWatches?.let { getWatchesData(ArrayList(it)) }
        when {
            isNullOrEmpty(outdatedWatches) -> onResult(Response.Error("Unable to load "
                    + "Watch from DataSource"))
            else -> {
                onResult.invoke(Response.Success(outdatedWatches!!))
            }
        }
    }

    override fun loadUsesData(from: Long, to: Long, onResult: (Response<List<Watch>>) -> Unit) {
        var allUses = 0
        // The filter also replaces each watch's uses with only those inside the window, so the
        // returned watches carry trimmed lists. Watches with no use in the window are dropped.
        val outDatedUses = database.watchDao().loadCollectionWatches()
            ?.filter {
                it.uses = it.uses.filterUsesByDates(from, to)
                !isNullOrEmpty(it.uses)
            }

        when {
            isNullOrEmpty(outDatedUses) -> onResult(Response.Error("Unable to load Watch from DataSource"))
            else -> {
                // Only photos are attached here, not expenses or monitorings. allUses counts the
                // trimmed uses across all returned watches.
                outDatedUses?.forEach {
                    it.photos = database.photoDao().loadPhotosFrom(it.id)
                    allUses += it.uses?.size ?: 0
                }
                outDatedUses?.forEach {
                    // Every watch receives the same total. For example, with 3 and 1 uses in the
                    // window, both get 4.0.
                    it.setUsePercentage(allUses.toDouble())
                }
                // The result is ordered by the value getUsePercentage returns, highest first.
                onResult.invoke(Response.Success(outDatedUses?.sortedByDescending { it.getUsePercentage() } ?: emptyList()))
            }
        }
    }

    // Uses are stored in seconds, the range bounds are in milliseconds
    private fun List<Long>?.filterUsesByDates(from: Long, to: Long): MutableList<Long>? {
        // Both bounds are inclusive. A null list stays null, which loadUsesData then rejects
        // through isNullOrEmpty.
        return this?.filter {
            val filterDate = it * 1000
            from <= filterDate && to >= filterDate
        }?.toMutableList()
    }


    /**
     * These are the range codes accepted by loadEconomicData. Their values do not follow period
     * length (YEAR is 2 and TRIMESTER is 3), so callers must pass the constants, not literals.
     */
    companion object {
        const val MONTH = 1
        const val TRIMESTER = 3
        const val YEAR = 2
    }
}
