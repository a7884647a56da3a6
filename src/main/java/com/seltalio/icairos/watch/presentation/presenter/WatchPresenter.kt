/*
 * Exposes the watch feature's operations to the presentation layer by turning each call into one
 * use case run. Each method except isMonitoring creates a new use case object and, where that use
 * case takes it, passes in the shared repository. Calls with several inputs are bundled into that
 * use case's Params type, and the caller's callback is handed to execute, so results come back
 * only through onResult as a Response. The repository is the only state held, and isMonitoring
 * reads it directly instead of going through a use case.
 */
package com.seltalio.icairos.watch.presentation.presenter

import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.icairos.watch.data.repository.WatchesRepository
import com.seltalio.icairos.watch.domain.model.Economics
import com.seltalio.icairos.watch.domain.model.Expense
import com.seltalio.icairos.watch.domain.model.Monitoring
import com.seltalio.icairos.watch.domain.model.MonitoringResult
import com.seltalio.icairos.watch.domain.model.Watch
import com.seltalio.icairos.watch.domain.model.WatchFilter
import com.seltalio.icairos.watch.domain.model.WatchType
import com.seltalio.icairos.watch.domain.usecases.DeleteWatch
import com.seltalio.icairos.watch.domain.usecases.DeleteWatchMonitoring
import com.seltalio.icairos.watch.domain.usecases.FilterWatches
import com.seltalio.icairos.watch.domain.usecases.FilterWatchesByPrice
import com.seltalio.icairos.watch.domain.usecases.LoadClosedWatchMonitorings
import com.seltalio.icairos.watch.domain.usecases.LoadEconomicData
import com.seltalio.icairos.watch.domain.usecases.LoadMonitorings
import com.seltalio.icairos.watch.domain.usecases.LoadStartedWatchMonitoring
import com.seltalio.icairos.watch.domain.usecases.LoadUsesData
import com.seltalio.icairos.watch.domain.usecases.LoadWatchDetail
import com.seltalio.icairos.watch.domain.usecases.LoadWatchExpense
import com.seltalio.icairos.watch.domain.usecases.LoadWatchExpenses
import com.seltalio.icairos.watch.domain.usecases.LoadWatchMonitoring
import com.seltalio.icairos.watch.domain.usecases.LoadWatchUses
import com.seltalio.icairos.watch.domain.usecases.LoadWatches
import com.seltalio.icairos.watch.domain.usecases.SaveWatch
import com.seltalio.icairos.watch.domain.usecases.SaveWatchExpense
import com.seltalio.icairos.watch.domain.usecases.SaveWatchMonitoring
import com.seltalio.icairos.watch.domain.usecases.SaveWatchUses
import com.seltalio.icairos.watch.domain.usecases.UpdateWatchesOrder

/**
 * Keeps no per-call state: a use case object is built inside each method and dropped after
 * execute, so nothing carries from one call to the next except what the repository itself keeps.
 */
class WatchPresenter(
    private val repository: WatchesRepository
) {

    fun loadWatches(
        type: WatchType,
        onResult: (response: Response<@JvmSuppressWildcards List<Watch>>) -> Unit = {  }
    ) {
        LoadWatches(repository)
            .execute(type, onResult)
    }

    fun saveWatch(
        watch: Watch,
        onResult: (response: Response<@JvmSuppressWildcards Watch>) -> Unit = {  }
    ) {
        SaveWatch(repository)
            .execute(watch, onResult)
    }

    fun loadWatchDetail(
        itemId: String,
        onResult: (response: Response<@JvmSuppressWildcards Watch>) -> Unit = {  }
    ) {
        LoadWatchDetail(repository)
            .execute(itemId, onResult)
    }

    fun loadExpenses(
        watchId: String,
        onResult: (response: Response<@JvmSuppressWildcards List<Expense>>) -> Unit = {  }
    ) {
        LoadWatchExpenses(repository)
            .execute(watchId, onResult)
    }

    fun saveExpense(
        expense: Expense,
        onResult: (response: Response<Expense>) -> Unit = {  }
    ) {
        SaveWatchExpense(repository)
            .execute(expense, onResult)
    }

    fun loadExpenseDetail(
        expenseId: String,
        onResult: (response: Response<Expense>) -> Unit = {  }
    ) {
        LoadWatchExpense(repository)
            .execute(expenseId, onResult)
    }

    fun loadWatchUses(
        watchId: String,
        onResult: (response: Response<@JvmSuppressWildcards List<Long>>) -> Unit = {  }
    ) {
        LoadWatchUses(repository)
            .execute(watchId, onResult)
    }

    fun saveWatchUses(
        watchId: String,
        uses: List<Long>,
        onResult: (response: Response<@JvmSuppressWildcards List<Long>>) -> Unit = {  }
    ) {
        // The watch id and the uses list are wrapped in SaveWatchUses.Params because execute takes
        // a single parameter, and the list is passed as given, with empty or repeated values left
        // to the use case.
        SaveWatchUses(repository)
            .execute(SaveWatchUses.Params(watchId, uses), onResult)
    }

    fun loadWatchMonitorings(
        watchId: String,
        onResult: (response: Response<@JvmSuppressWildcards List<Monitoring>>) -> Unit = {  }
    ) {
        // Delegates to LoadClosedWatchMonitorings, a different use case from the one behind
        // loadMonitorings below, and is scoped to the one watch id given.
        LoadClosedWatchMonitorings(repository)
            .execute(watchId, onResult)
    }

    /**
     * The Response holds a nullable Monitoring, so a successful result may still carry null and
     * callers need to check for it.
     */
    fun loadWatchMonitoring(
        monitoringId: String,
        onResult: (response: Response<Monitoring?>) -> Unit = {  }
    ) {
        LoadWatchMonitoring(repository)
            .execute(monitoringId, onResult)
    }

    fun loadStartedWatchMonitoring(
        watchId: String,
        onResult: (response: Response<Monitoring?>) -> Unit = {  }
    ) {
        LoadStartedWatchMonitoring(repository)
            .execute(watchId, onResult)
    }

    fun saveWatchMonitoring(
        monitoring: Monitoring,
        onResult: (response: Response<Monitoring?>) -> Unit = {  }
    ) {
        SaveWatchMonitoring(repository)
            .execute(monitoring, onResult)
    }

    /**
     * Both ids travel together in DeleteWatchMonitoring.Params, since execute accepts only one
     * argument.
     */
    fun deleteWatchMonitoring(
        watchId: String,
        monitoringId: String,
        onResult: (response: Response<Unit>) -> Unit = {  }
    ) {
        DeleteWatchMonitoring(repository)
            .execute(DeleteWatchMonitoring.Params(watchId, monitoringId), onResult)
    }

    fun deleteWatch(
        watch: Watch,
        onResult: (response: Response<Watch?>) -> Unit = {  }
    ) {
        // The result type is Watch?, so the callback may receive a response whose value is null.
        DeleteWatch(repository)
            .execute(watch, onResult)
    }

    fun updateWatchesOrder(
        watches: List<Watch>,
        onResult: (response: Response<@JvmSuppressWildcards List<Watch>>) -> Unit = {  }
    ) {
        UpdateWatchesOrder(repository)
            .execute(watches, onResult)
    }

    fun filterWatches(
        filter: WatchFilter,
        watches: List<Watch>,
        onResult: (response: Response<@JvmSuppressWildcards List<Watch>>) -> Unit = {  }
    ) {
        // Of the methods here, only this one builds its use case without the repository: it
        // filters the list passed in, so the result reflects that list rather than stored data.
        FilterWatches()
            .execute(FilterWatches.Params(filter, watches), onResult)
    }

    /**
     * Shares the name filterWatches with the overload above but takes nullable price bounds, which
     * are passed unchanged to FilterWatchesByPrice for that use case to interpret, including when
     * either is null.
     */
    fun filterWatches(
        minPrice: Float?,
        maxPrice: Float?,
        onResult: (response: Response<@JvmSuppressWildcards List<Watch>>) -> Unit = {  }
    ) {
        FilterWatchesByPrice(repository)
            .execute(FilterWatchesByPrice.Params(minPrice, maxPrice), onResult)
    }

    fun loadMonitorings(
        onResult: (response: Response<@JvmSuppressWildcards Map<MonitoringResult, List<Watch>>>) -> Unit = { }
    ) {
        // The use case takes no input, so Unit fills its parameter slot, and the result maps each
        // MonitoringResult to a list of watches.
        LoadMonitorings(repository).execute(Unit, onResult)
    }

    fun loadEconomicData(
        range: Int,
        year: Int,
        onResult: (response: Response<Economics>) -> Unit = { }
    ) {
        // Range and year are forwarded as given in Params, with no bounds check done here.
        LoadEconomicData(repository)
            .execute(LoadEconomicData.Params(range, year), onResult)
    }

    fun loadUsesData(
        minDate: Long,
        maxDate: Long,
        onResult: (response: Response<@JvmSuppressWildcards List<Watch>>) -> Unit = { }
    ) {
        // Both timestamps go into Params unchecked, so nothing at this level ensures minDate is
        // not after maxDate.
        LoadUsesData(repository)
            .execute(LoadUsesData.Params(minDate, maxDate), onResult)
    }

    /**
     * This asks the repository on every call rather than caching it, so callers always
     * get its current value.
     */
    fun isMonitoring() = repository.isMonitoring()

}
