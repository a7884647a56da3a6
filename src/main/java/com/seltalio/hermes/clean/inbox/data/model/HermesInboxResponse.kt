/*
 * Gson shape of the inbox reply: field 'str' becomes result and 'info' the message list.
 */
package com.seltalio.hermes.clean.inbox.data.model

import com.seltalio.hermes.clean.inbox.domain.model.HermesMessage
import com.google.gson.annotations.SerializedName

class HermesInboxResponse(@SerializedName("str") val result: String = "",
                          @SerializedName("info") val entities: List<HermesMessage> = emptyList())
