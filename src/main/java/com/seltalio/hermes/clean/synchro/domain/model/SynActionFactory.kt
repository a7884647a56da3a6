package com.seltalio.hermes.clean.synchro.domain.model

import com.seltalio.hermes.clean.synchro.domain.model.SyncAction.Action
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction.Action.CREATE
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction.Action.DELETE
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction.Action.NONE
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction.Action.READ
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction.Action.UPDATE
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction.Create
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction.Delete
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction.Read
import com.seltalio.hermes.clean.synchro.domain.model.SyncAction.Update

/**
 * A factory to create a [SyncAction]. Hands out an object depending on the passed [action] and
 * contains the [items] to modify.
 */
class SynActionFactory<Item> {

    /**
     * Returns an [action object][SyncAction] - which action to execute for the passed [wrapped data][Item]
     * ([items]).
     *
     * @param action The action to perform.
     * @param items All the items which should be modified depending on [action]
     * @return [SyncAction.Create] if the action is [Action.CREATE], [SyncAction.Read] if action
     *         is [Action.READ], [SyncAction.Update] if the action is [Action.UPDATE],
     *         [SyncAction.Delete] if the action is [Action.DELETE] or `null` if action is
     *         [Action.NONE].
     */
    fun create(action: Action, items: List<Item>): SyncAction<Item>? {
        // The when has no else branch, so adding a value to Action fails compilation until it is
        // mapped here.
        return when (action) {
            // NONE means nothing awaits synchronization, so callers must handle null rather than
            // expect an action.
            NONE -> null
            // The list is wrapped as given; an empty list still yields an action object.
            CREATE -> Create(items)
            READ -> Read(items)
            UPDATE -> Update(items)
            DELETE -> Delete(items)
        }
    }
}
