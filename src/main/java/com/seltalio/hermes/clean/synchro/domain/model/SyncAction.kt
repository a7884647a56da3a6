package com.seltalio.hermes.clean.synchro.domain.model

/**
 * A wrapper class for all the synchronization actions. It wraps a list of modified [Item]s along
 * that action which is performed on those [items].
 */
sealed class SyncAction<Item> {
    /**
     * The item which has been created. An item can be everything such as an [HermesIncidence] or a
     * [FormRequest].
     */
    data class Create<Item>(val items: List<Item>) : SyncAction<Item>()

    /**
     * The item which has been read / fetched from the server. An item can be everything such as an
     * [HermesIncidence] or a [FormRequest].
     */
    data class Read<Item>(val items: List<Item>) : SyncAction<Item>()

    /**
     * The item which has been updated. An item can be everything such as an [HermesIncidence] or a
     * [FormRequest].
     */
    data class Update<Item>(val items: List<Item>) : SyncAction<Item>()

    /**
     * The item which has been deleted. An item can be everything such as an [HermesIncidence] or a
     * [FormRequest].
     */
    data class Delete<Item>(val items: List<Item>) : SyncAction<Item>()

    /**
     * The possible types of [SyncAction].
     */
    enum class Action {
        /**
         * NONE must stay a distinct value: isSynchronized and the factory's null result both
         * depend on it alone.
         */
        NONE, CREATE, READ, UPDATE, DELETE;

        /**
         * Checks if there is no action associated (= nothing is waiting for the synchronization).
         *
         * @return `true` if there is no action [NONE]. `false` otherwise.
         */
        fun isSynchronized(): Boolean {
            // Only NONE counts as synchronized; every other value, READ included, returns false
            // and marks the entry as pending.
            return this == NONE
        }
    }
}
