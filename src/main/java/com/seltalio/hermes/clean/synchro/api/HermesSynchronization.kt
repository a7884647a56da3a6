/*
 * Keeps local data in step with the server by running a set of synchronization use cases, each
 * guarded by its own atomic flag so that a call made while the same step is still running is
 * dropped. startSynchronization hooks up a network monitor and a broadcast receiver. After the
 * network is lost, the next availability reruns every step except the Firebase token step. Channel
 * sync always chains into channel-message sync, and only that second step releases the channel
 * flag. Results go to the registered listeners and to a per-call callback as timestamped log
 * lines; stopSynchronization clears the listeners and removes both hooks.
 */
package com.seltalio.hermes.clean.synchro.api

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.seltalio.hermes.clean.base.domain.Response
import com.seltalio.hermes.clean.base.utils.TimeFormatter
import com.seltalio.hermes.clean.di.KodeinInjection
import com.seltalio.hermes.clean.fcm.data.repository.FCMRepository
import com.seltalio.hermes.clean.forms.data.repository.FormRepository
import com.seltalio.hermes.clean.inbox.data.repository.InboxRepository
import com.seltalio.hermes.clean.incidences.data.repository.IncidencesRepository
import com.seltalio.hermes.clean.session.data.datasources.Module
import com.seltalio.hermes.clean.synchro.domain.usecases.SynchronizeChannelMessages
import com.seltalio.hermes.clean.synchro.domain.usecases.SynchronizeChannels
import com.seltalio.hermes.clean.synchro.domain.usecases.SynchronizeFirebaseToken
import com.seltalio.hermes.clean.synchro.domain.usecases.SynchronizeFormRequests
import com.seltalio.hermes.clean.synchro.domain.usecases.SynchronizeIncidences
import com.seltalio.hermes.clean.synchro.domain.usecases.SynchronizeMessages
import com.seltalio.hermes.clean.synchro.domain.usecases.SynchronizeUser
import com.seltalio.hermes.clean.synchro.domain.usecases.SynchronizeWorkOrders
import com.seltalio.hermes.clean.user.data.repository.UserRepository
import com.seltalio.hermes.clean.workorders.data.repository.WorkOrderRepository
import com.melbebex.skynet.ConnectionStateMonitor
import com.melbebex.skynet.ConnectionStateMonitorFactory
import org.kodein.di.generic.instance
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The context is used both to build the dependency container and to register and unregister the
 * broadcast receiver.
 */
class HermesSynchronization(private val context: Context) {

    /**
     * The repositories below are resolved through this container's kodein instance by delegation.
     */
    private val injector = KodeinInjection(context)

    /**
     * Set to true by onLost and checked by onAvailable; synchronizeRequiredData clears it after
     * launching its steps.
     */
    private val requireSynchronization = AtomicBoolean(false)
    /**
     * A plain list shared by the receiver and the use-case callbacks; stopSynchronization empties
     * it.
     */
    private val listeners = mutableListOf<OnSynchronizationChange>()
    /**
     * Reused by startSynchronization when it is already present, and set back to null by
     * stopSynchronization.
     */
    private var connectionStateMonitor: ConnectionStateMonitor? = null
    /**
     * A non-null value means a receiver has been built and registered; registerBroadcastReceiver
     * relies on this to avoid registering a second one.
     */
    private var onMessageReceiver: BroadcastReceiver? = null

    //Repositories
    private val inboxRepository by injector.kodein.instance<InboxRepository>()
    private val formRepository by injector.kodein.instance<FormRepository>()
    private val incidencesRepository by injector.kodein.instance<IncidencesRepository>()
    private val userRepository by injector.kodein.instance<UserRepository>()
    private val fcmRepository by injector.kodein.instance<FCMRepository>()
    private val workOrderRepository by injector.kodein.instance<WorkOrderRepository>()

    //Synchronizing flags
    private var synchronizingChannels = AtomicBoolean(false)
    private var synchronizingMessages = AtomicBoolean(false)
    private var synchronizingForms = AtomicBoolean(false)
    private var synchronizingIncidences = AtomicBoolean(false)
    private var synchronizingUser = AtomicBoolean(false)
    private var synchronizingFirebaseToken = AtomicBoolean(false)
    private var synchronizingWorkOrders = AtomicBoolean(false)

    fun startSynchronization() {
        // The monitor is built only once per start/stop cycle.
        connectionStateMonitor = connectionStateMonitor ?: ConnectionStateMonitorFactory(context).build()
        connectionStateMonitor?.registerNetworkListener(object : com.melbebex.skynet.ConnectionStateMonitor.OnNetworkConnectionChange {
            override fun onAvailable() {
                // Synchronization runs on reconnection only if onLost ran first; an initial
                // availability event with no prior loss does nothing.
                if (requireSynchronization.get()) {
                    synchronizeRequiredData()
                }
            }

            override fun onLost() {
                // The old value returned here is ignored, so this acts as a plain set.
                requireSynchronization.getAndSet(true)
            }

        })

        registerBroadcastReceiver()
    }

    /**
     * For the channel-message action, each listener receives a Pair of the "channelId" and
     * "message" extras under CHANNEL_MESSAGES. Either element is null when the extras lack it, and
     * any other action is ignored.
     */
    private fun createReceiver() {
        onMessageReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    "com.seltalio.hermes.ACTION_CHANNEL_MESSAGE_RECEIVED" -> listeners.forEach { listener ->
                        listener.onSuccess(
                            Module.CHANNEL_MESSAGES,
                            intent.extras?.get("channelId") to intent.extras?.get(
                                "message"
                            )
                        )
                    }

                }
            }
        }
    }

    /**
     * Listeners are cleared first, so callbacks from steps still in flight notify no one but still
     * reach their onResult.
     */
    fun stopSynchronization() {
        this.listeners.clear()

        this.connectionStateMonitor?.unregisterNetworkListener()
        this.connectionStateMonitor = null

        unregisterBroadcastReceiver()
    }

    private fun registerBroadcastReceiver() {
        // A new receiver is built only when none is stored yet. That stored one is the one
        // stopSynchronization unregisters.
        if (onMessageReceiver != null) return
        createReceiver()
        val filter = IntentFilter("com.seltalio.hermes.ACTION_CHANNEL_MESSAGE_RECEIVED")
        // On API 33 and above the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(onMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(onMessageReceiver, filter)
        }
    }

    /**
     * Clearing the field lets the next startSynchronization build and register a fresh receiver.
     */
    private fun unregisterBroadcastReceiver() {
        context.unregisterReceiver(onMessageReceiver)
        onMessageReceiver = null
    }

    /**
     * Duplicates are not checked, so a listener added twice is notified twice.
     */
    fun addOnSynchronizationChangeListener(listener: OnSynchronizationChange) {
        listeners.add(listener)
    }

    /**
     * Removes only the first matching occurrence.
     */
    fun removeOnSynchronizationChangeListener(listener: OnSynchronizationChange) {
        listeners.remove(listener)
    }

    /**
     * Launches six steps in order, all sharing onResult. When every step is idle and every
     * callback fires, onResult runs seven times, because channels adds a channel-messages result;
     * a step already running contributes nothing.
     */
    internal fun synchronizeRequiredData(onResult: (Response<String>) -> Unit = { }) {
        synchronizeChannels(onResult)
        synchronizeMessages(onResult)
        synchronizeFormRequests(onResult)
        synchronizeIncidences(onResult)
        synchronizeUser(onResult)
        synchronizeWorkOrders(onResult)

        requireSynchronization.getAndSet(false)
    }

    /**
     * This is the only path that also synchronizes the Firebase token, and it does so before the
     * other steps.
     */
    internal fun synchronizeData(onResult: (Response<String>) -> Unit = { }) {
        synchronizeFirebaseToken(onResult)
        synchronizeRequiredData(onResult)
    }

    /**
     * On success, listeners get CHANNELS with the use case's data. On error, they get the error
     * text.
     */
    private fun synchronizeChannels(onResult: (Response<String>) -> Unit = { }) {
        if (!synchronizingChannels.compareAndSet(false, true)) return

        SynchronizeChannels(inboxRepository).execute(Unit) { result ->
            when (result) {
                is Response.Success -> {
                    listeners.forEach {
                        it.onSuccess(
                            Module.CHANNELS,
                            result.data
                        )
                    }
                    onResult(Response.Success(getLog(Module.CHANNELS, "updated")))
                }

                is Response.Error -> {
                    listeners.forEach { it.onError(result.error) }
                    onResult(Response.Error(getLog(Module.CHANNELS, result.error)))
                }
            }
            // Runs on both outcomes, so the channel flag is released even when channel sync fails.
            synchronizeChannelMessages(onResult)
        }
    }

    /**
     * This step has no flag of its own; it runs under synchronizingChannels, which its caller
     * already holds.
     */
    private fun synchronizeChannelMessages(onResult: (Response<String>) -> Unit = { }) {
        SynchronizeChannelMessages(inboxRepository).execute(Unit) { result ->
            when (result) {
                is Response.Success -> {
                    // Only the first item's channelId is reported. An empty result notifies no
                    // listener but still logs "updated".
                    if (result.data.isNotEmpty()) listeners.forEach {
                        it.onSuccess(
                            Module.CHANNEL_MESSAGES,
                            result.data.get(0).channelId
                        )
                    }
                    onResult(Response.Success(getLog(Module.CHANNEL_MESSAGES, "updated")))

                }

                is Response.Error -> {
                    listeners.forEach { it.onError(result.error) }
                    onResult(Response.Error(getLog(Module.CHANNEL_MESSAGES, result.error)))
                }
            }
            // Releasing the flag here keeps the two channel steps under one guard.
            synchronizingChannels.getAndSet(false)
        }
    }

    /**
     * Listeners are not told about this step; only onResult gets it. The data is joined into one
     * string, so a result of "a" and "b" becomes "a, b".
     */
    private fun synchronizeMessages(onResult: (Response<String>) -> Unit = { }) {
        if (!synchronizingMessages.compareAndSet(false, true)) return

        SynchronizeMessages(inboxRepository).execute(Unit) { result ->
            when (result) {
                is Response.Success -> {
                    onResult(Response.Success(getLog(Module.INBOX, result.data.joinToString())))
                }

                is Response.Error -> {
                    onResult(Response.Error(getLog(Module.INBOX, result.error)))
                }
            }
            synchronizingMessages.getAndSet(false)
        }
    }

    /**
     * Follows the same pattern as synchronizeMessages, logged under FORM_REQUESTS.
     */
    private fun synchronizeFormRequests(onResult: (Response<String>) -> Unit = { }) {
        if (!synchronizingForms.compareAndSet(false, true)) return

        SynchronizeFormRequests(formRepository).execute(Unit) { result ->
            when (result) {
                is Response.Success -> {
                    onResult(Response.Success(getLog(Module.FORM_REQUESTS, result.data.joinToString())))
                }

                is Response.Error -> {
                    onResult(Response.Error(getLog(Module.FORM_REQUESTS, result.error)))
                }
            }
            synchronizingForms.getAndSet(false)
        }
    }

    /**
     * Follows the same pattern as synchronizeMessages, logged under INCIDENCES.
     */
    private fun synchronizeIncidences(onResult: (Response<String>) -> Unit = { }) {
        if (!synchronizingIncidences.compareAndSet(false, true)) return

        SynchronizeIncidences(incidencesRepository).execute(Unit) { result ->
            when (result) {
                is Response.Success -> {
                    onResult(Response.Success(getLog(Module.INCIDENCES, result.data.joinToString())))
                }

                is Response.Error -> {
                    onResult(Response.Error(getLog(Module.INCIDENCES, result.error)))
                }
            }
            synchronizingIncidences.getAndSet(false)
        }
    }

    /**
     * The success data is passed as-is into the log line, without joining.
     */
    private fun synchronizeUser(onResult: (Response<String>) -> Unit = { }) {
        if (!synchronizingUser.compareAndSet(false, true)) return

        SynchronizeUser(userRepository).execute(Unit) { result ->
            when (result) {
                is Response.Success -> {
                    onResult(Response.Success(getLog(Module.USER_PROFILE, result.data)))
                }

                is Response.Error -> {
                    onResult(Response.Error(getLog(Module.USER_PROFILE, result.error)))
                }
            }
            synchronizingUser.getAndSet(false)
        }
    }

    /**
     * Reached only through synchronizeData, never on reconnection.
     */
    private fun synchronizeFirebaseToken(onResult: (Response<String>) -> Unit = { }) {
        if (!synchronizingFirebaseToken.compareAndSet(false, true)) return

        SynchronizeFirebaseToken(fcmRepository).execute(Unit) { result ->
            when (result) {
                is Response.Success -> {
                    onResult(Response.Success(getLog(Module.FCM, result.data)))
                }

                is Response.Error -> {
                    onResult(Response.Error(getLog(Module.FCM, result.error)))
                }
            }
            synchronizingFirebaseToken.getAndSet(false)
        }
    }

    /**
     * Follows the same pattern as synchronizeMessages, logged under WORK_ORDERS.
     */
    private fun synchronizeWorkOrders(onResult: (Response<String>) -> Unit = { }) {
        if (!synchronizingWorkOrders.compareAndSet(false, true)) return

        SynchronizeWorkOrders(workOrderRepository).execute(Unit) { result ->
            when (result) {
                is Response.Success -> {
                    onResult(Response.Success(getLog(Module.WORK_ORDERS, result.data.joinToString())))
                }

                is Response.Error -> {
                    onResult(Response.Error(getLog(Module.WORK_ORDERS, result.error)))
                }
            }
            synchronizingWorkOrders.getAndSet(false)
        }
    }

    /**
     * Builds the current time in the given pattern, with weekday, day, month name, year, the
     * quoted literal "de" between date parts, a comma and 24-hour time. It then appends the module
     * name, the message and a trailing space and newline, so a channel success ends with "CHANNELS
     * updated \n".
     */
    private fun getLog(module: Module, message: String): String =
        "${
            TimeFormatter.formatDate(
                Date(),
                "EEEE dd 'de' MMMM 'de' yyyy',' HH:mm"
            )
        } ${module.name} $message \n"

    /**
     * Both methods default to doing nothing, so implementers override only what they need. The
     * type of data in onSuccess depends on its source: CHANNELS carries the use case's data, and
     * CHANNEL_MESSAGES carries either a channelId from sync or a Pair from a broadcast. onError is
     * called only by the two channel steps.
     */
    interface OnSynchronizationChange {

        fun onSuccess(module: Module, data: Any) {
            //DO nothing
        }

        fun onError(error: String) {
            //DO nothing
        }
    }
}
